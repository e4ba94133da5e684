/*
 * Describes one album item, either an image or a video, which type tells apart by matching
 * TYPE_IMAGE or TYPE_VIDEO, and makes it Parcelable. writeToParcel writes the type int, then five
 * strings, then the is_check int. CREATOR.createFromParcel assigns the fields directly in the same
 * order, so both methods must change together.
 */
package com.brameno.mdyjh.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassPhoto implements Parcelable {
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_VIDEO = 2;
	public int type;// 1 图片 2 视频
	public String id;
	public String picture_url;// 视频首帧图或图片url
	public String resource_url;// 视频url
	public String picture_name;// 图片名称
	public String desc;// 照片描述
	public int is_check;// 是否被选中 0 否 1 是

	public static final Creator<ClassPhoto> CREATOR = new Creator<ClassPhoto>() {

		@Override
		public ClassPhoto createFromParcel(Parcel source) {
			ClassPhoto pw = new ClassPhoto();
			// The leading int is type and the trailing int is is_check; keep this order aligned
			// with writeToParcel.
			pw.type = source.readInt();
			pw.id = source.readString();
			pw.picture_url = source.readString();
			pw.resource_url = source.readString();
			pw.picture_name = source.readString();
			pw.desc = source.readString();
			pw.is_check = source.readInt();
			return pw;
		}

		@Override
		public ClassPhoto[] newArray(int size) {
			return new ClassPhoto[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeInt(type);
		arg0.writeString(id);
		arg0.writeString(picture_url);
		arg0.writeString(resource_url);
		arg0.writeString(picture_name);
		arg0.writeString(desc);
		arg0.writeInt(is_check);
	}
}
