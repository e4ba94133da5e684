/*
 * Renders course resource rows with the resource name and a short flag label picked from the
 * numeric type.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.TeachMaterialRes;

import java.util.List;

public class TeachMaterialCourseAdapter extends BaseQuickAdapter<TeachMaterialRes, BaseViewHolder> {
    public TeachMaterialCourseAdapter(Context mContext, List<TeachMaterialRes> data) {
        super(R.layout.layout_adapter_teach_material_res, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TeachMaterialRes teachMaterial) {
        baseViewHolder.setText(R.id.tv_title, teachMaterial.name);
        // Type 1 and type 2 each get their own fixed label. Every other value, including 0 or an
        // unknown code, falls through to the PPT label, so a recycled row never keeps a stale
        // flag.
        if (teachMaterial.type == 1) {
            baseViewHolder.setText(R.id.tv_flag, "视频");
        } else if (teachMaterial.type == 2) {
            baseViewHolder.setText(R.id.tv_flag, "音频");
        } else {
            baseViewHolder.setText(R.id.tv_flag, "PPT");
        }
    }
}
