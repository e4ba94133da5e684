/*
 * Carries an activation result, including its list of ActivatedWare items, and lets Android pass
 * it between components as a Parcelable. writeToParcel writes eleven scalar fields and then the
 * list. CREATOR.createFromParcel reads them back in that same sequence into a fresh instance,
 * using setters where they exist and direct field access for the rest. The sequence does not
 * follow the field declaration order, since it starts with pc_hardcode, so any edit must follow
 * the write method rather than the declarations.
 */
package com.brameno.mdyjh.model.actv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ActvWareResp implements Parcelable {

	public String extraction_code;
	public int active_type; // 1:二维码 2:激活码
	public String pc_hardcode;
	public int type; // 0：重新激活 1：已激活过此课件更新教材
	public String created_at;
	public String kindergarten_name;
	public String realname; // 激活人姓名
	public String pc_requesttag;//是否更新 1:是 2:否
	public String pc_ver;//课件版本号
	public String scan_status;
	public int endDate; //结束日期，如果结束日期小于当前时间则无法再次激活更新该课件，如输入正确的激活码会提示您的激活码不存在

	public List<ActivatedWare> course_list;

	public void setPc_hardcode(String pc_hardcode) {
		this.pc_hardcode = pc_hardcode;
	}

	public void setActive_type(int active_type) {
		this.active_type = active_type;
	}

	public void setExtraction_code(String extraction_code) {
		this.extraction_code = extraction_code;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setKindergarten_name(String kindergarten_name) {
		this.kindergarten_name = kindergarten_name;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPc_hardcode() {
		return pc_hardcode;
	}

	public int getActive_type() {
		return active_type;
	}

	public String getExtraction_code() {
		return extraction_code;
	}

	public int getType() {
		return type;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getKindergarten_name() {
		return kindergarten_name;
	}

	public String getRealname() {
		return realname;
	}

	public void setCourse_list(List<ActivatedWare> course_list) {
		this.course_list = course_list;
	}

	public List<ActivatedWare> getCourse_list() {
		return course_list;
	}

	public static final Creator<ActvWareResp> CREATOR = new Creator<ActvWareResp>() {

		@Override
		public ActvWareResp createFromParcel(Parcel source) {
			ActvWareResp actvResp = new ActvWareResp();
			actvResp.setPc_hardcode(source.readString());
			actvResp.setActive_type(source.readInt());
			actvResp.setExtraction_code(source.readString());
			actvResp.setType(source.readInt());
			actvResp.setCreated_at(source.readString());
			actvResp.setKindergarten_name(source.readString());
			actvResp.setRealname(source.readString());
			// These four fields have no setters, so they are assigned directly. Their position,
			// between realname and the list, must match the writes.
			actvResp.pc_requesttag = source.readString();
			actvResp.pc_ver = source.readString();
			actvResp.scan_status = source.readString();
			actvResp.endDate = source.readInt();
			// A new empty list is created first because readList appends into an existing list.
			// The class loader of the enclosing anonymous Creator class is used to resolve
			// ActivatedWare and its CREATOR for each element.
			actvResp.setCourse_list(new ArrayList<ActivatedWare>());
			source.readList(actvResp.getCourse_list(), getClass().getClassLoader());
			return actvResp;
		}

		@Override
		public ActvWareResp[] newArray(int size) {
			return new ActvWareResp[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(pc_hardcode);
		arg0.writeInt(active_type);
		arg0.writeString(extraction_code);
		arg0.writeInt(type);
		arg0.writeString(created_at);
		arg0.writeString(kindergarten_name);
		arg0.writeString(realname);
		arg0.writeString(pc_requesttag);
		arg0.writeString(pc_ver);
		arg0.writeString(scan_status);
		arg0.writeInt(endDate);
		// writeList writes each ActivatedWare as a Parcelable value and must stay last. A null
		// list is written as a count of -1, and after reading it comes back as an empty list.
		arg0.writeList(course_list);
	}
}
