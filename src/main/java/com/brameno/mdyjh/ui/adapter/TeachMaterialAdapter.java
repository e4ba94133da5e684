/*
 * Renders teaching-material rows with a title, a type name, a cover image loaded through Glide,
 * and at most one of two marker icons picked by the material's numeric type.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.TeachMaterial;

import java.util.List;

public class TeachMaterialAdapter extends BaseQuickAdapter<TeachMaterial, BaseViewHolder> {
    public TeachMaterialAdapter(Context mContext, List<TeachMaterial> data) {
        super(R.layout.layout_adapter_teach_material, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeachMaterial teachMaterial) {
        baseViewHolder.setText(R.id.tv_title, teachMaterial.name);
        baseViewHolder.setText(R.id.tv_desc, teachMaterial.type_name);

        // Both markers are hidden first because row views are recycled; in this library
        // setGone(id, false) means GONE and true means VISIBLE. Type 1 then shows iv_child, type 2
        // shows iv_teach, and any other type leaves both hidden.
        baseViewHolder.setGone(R.id.iv_child, false);
        baseViewHolder.setGone(R.id.iv_teach, false);
        if (teachMaterial.type == 1) {
            baseViewHolder.setGone(R.id.iv_child, true);
        } else if (teachMaterial.type == 2) {
            baseViewHolder.setGone(R.id.iv_teach, true);
        }
        ImageView img = baseViewHolder.getView(R.id.iv_image);
        Glide.with(mContext).load(teachMaterial.cover_image_url).into(img);
    }
}
