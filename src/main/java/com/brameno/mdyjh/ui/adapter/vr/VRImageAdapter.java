/*
 * Binds VRImage items into rows whose content container is made as tall as the screen is wide.
 * Glide then loads each item's image URL into the row's ImageView.
 */
package com.brameno.mdyjh.ui.adapter.vr;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.vr.VRImage;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class VRImageAdapter extends BaseQuickAdapter<VRImage, BaseViewHolder> {
	public VRImageAdapter(Context context, List<VRImage> data) {
		super(R.layout.layout_adapter_vr_image, data);
		this.mContext = context;
	}

	@Override
	protected void convert(BaseViewHolder holder, VRImage item) {
		LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);
		ViewGroup.LayoutParams layoutParams =  ll_content.getLayoutParams();
		// The height is reset on every bind from the current screen width, so a 1080 px wide
		// screen gives a 1080 px tall row.
		layoutParams.height = DensityUtils.getScreenWidth(mContext);
		ll_content.setLayoutParams(layoutParams);

		ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
		// Glide ties the request to the view, so a recycled row's earlier load is replaced by this
		// one.
		Glide.with(mContext).load(item.image_url).into(iv_image);
	}
}
