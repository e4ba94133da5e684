/*
 * Binds one document resource per row: its title and a tag icon picked from its numeric type.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertDocumentRes;

import java.util.List;

public class ExpertHallSeriesDocumentAdapter extends BaseQuickAdapter<ExpertDocumentRes, BaseViewHolder> {

    public ExpertHallSeriesDocumentAdapter(Context context, List<ExpertDocumentRes> list) {
        super(R.layout.layout_adapter_experthall_document, list);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertDocumentRes item) {
        helper.setText(R.id.tv_title, item.title);
        ImageView ivResTag = helper.getView(R.id.iv_res_tag);
        // Types 1 to 4 each map to one icon. Any other type sets no image, so the icon stays as
        // the view last showed it.
        if (item.type == 1) { // 视频
            ivResTag.setImageResource(R.mipmap.md_yjh_zjjt_sp);
        } else if (item.type == 2) { // 音频
            ivResTag.setImageResource(R.mipmap.md_yjh_zjjt_yy);
        } else if (item.type == 3) { // PPT
            ivResTag.setImageResource(R.mipmap.md_yjh_zjjt_ppt);
        } else if (item.type == 4) { // 图片
            ivResTag.setImageResource(R.mipmap.md_yjh_zjjt_tp);
        }
    }
}
