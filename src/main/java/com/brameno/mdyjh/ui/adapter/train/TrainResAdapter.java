/*
 * Binds one row per training resource, showing its file name and an icon chosen from the extension
 * in file_url. Binding also writes the matching TrainRes type constant back onto the item, so
 * file_type reflects the extension once the row has been shown. Matching ignores case and compares
 * exact strings, and any extension not listed falls to the last branch.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.train.TrainRes;

import java.util.List;

public class TrainResAdapter extends BaseQuickAdapter<TrainRes, BaseViewHolder> {

    public TrainResAdapter(Context mContext, List<TrainRes> data) {
        super(R.layout.layout_adapter_experthall_document, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, TrainRes item) {
        holder.setText(R.id.tv_title, item.file_name);
        // The text after the last dot is taken as the extension, so "a/b.PNG" gives "png", an
        // image. With no dot, lastIndexOf returns -1 and the whole URL is compared, which normally
        // lands in the final branch.
        String fileType = item.file_url.substring(item.file_url.lastIndexOf(".") + 1).trim().toLowerCase();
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
            // Text, spreadsheet, document and archive files all share TYPE_OTHER and differ only
            // in their icon.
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
