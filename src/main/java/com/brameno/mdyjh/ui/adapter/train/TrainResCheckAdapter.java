/*
 * Binds one checkable resource row with its file name, a check mark drawn from is_checked, and the
 * same extension-to-icon mapping as TrainResAdapter, which also writes file_type back onto the
 * item. The check mark and the title are enabled only when is_download equals 1. The toggling of
 * is_checked lives in TrainResCheckListAdapter, which builds this adapter and rebinds the changed
 * row.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainRes;

import java.util.List;

public class TrainResCheckAdapter extends BaseQuickAdapter<TrainRes, BaseViewHolder> {

    public TrainResCheckAdapter(Context mContext, List<TrainRes> data) {
        super(R.layout.layout_adapter_train_res_item_check, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainRes item) {
        holder.setText(R.id.tv_title, item.file_name);
        // The selected state is set from is_checked on every bind, so a recycled row never keeps
        // the previous item's mark.
        holder.getView(R.id.tv_checked).setSelected(item.is_checked);
        // Any value other than 1, including 0 or an unexpected code, disables both views.
        if(item.is_download == 1){
            holder.getView(R.id.tv_checked).setEnabled(true);
            holder.getView(R.id.tv_title).setEnabled(true);
        }else{
            holder.getView(R.id.tv_checked).setEnabled(false);
            holder.getView(R.id.tv_title).setEnabled(false);
        }
        // Trimmed as in TrainResAdapter. "b.MP4 " gives "mp4", which maps to the video icon with
        // file_type 1.
        String fileType = item.file_url.substring(item.file_url.lastIndexOf(".") + 1).toLowerCase().trim();
        int icon = -1;
        if("mp4".equals(fileType)){
            item.file_type = TrainRes.TYPE_VIDEO;
            icon = R.mipmap.md_yjh_zjjt_sp;
        }else if("mp3".equals(fileType)){
            item.file_type = TrainRes.TYPE_AUDIO;
            icon = R.mipmap.md_yjh_zjjt_yy;
        }else if("jpg".equals(fileType) || "jpeg".equals(fileType) ||
                "png".equals(fileType) || "bmp".equals(fileType)){
            item.file_type = TrainRes.TYPE_IMAGE;
            icon = R.mipmap.md_yjh_zjjt_tp;
        }else if("ppt".equals(fileType) || "pptx".equals(fileType)){
            item.file_type = TrainRes.TYPE_PPT;
            icon = R.mipmap.md_yjh_zjjt_ppt;
        }else if("pdf".equals(fileType)){
            item.file_type = TrainRes.TYPE_PDF;
            icon = R.mipmap.md_yjh_zjjt_pdf;
        } else if("txt".equals(fileType)){
            // As in the three branches that follow, only the icon differs here. file_type stays
            // TYPE_OTHER, the same as for unmatched extensions.
            item.file_type = TrainRes.TYPE_OTHER;
            icon = R.mipmap.txt;
        }else if("xls".equals(fileType) || "xlsx".equals(fileType)){
            item.file_type = TrainRes.TYPE_OTHER;
            icon = R.mipmap.xls;
        }else if("doc".equals(fileType) || "docx".equals(fileType)){
            item.file_type = TrainRes.TYPE_OTHER;
            icon = R.mipmap.doc;
        } else if("zip".equals(fileType) || "rar".equals(fileType) || "7z".equals(fileType)){
            item.file_type = TrainRes.TYPE_OTHER;
            icon = R.mipmap.zip;
        } else{
            item.file_type = TrainRes.TYPE_OTHER;
            icon = R.mipmap.qt;
        }
        if(icon != -1){
            ((ImageView) holder.getView(R.id.iv_res_tag)).setImageResource(icon);
        }
    }
}
