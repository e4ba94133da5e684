/*
 * Binds each ParentageTopic as a cover tile sized to fit three across the given RecyclerView. Each
 * tile shows the topic name, a period label whose wording depends on is_released, and a lock
 * overlay unless is_buy is 1. The RecyclerView is passed in only so its width can be read.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.ParentageTopic;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class ParentageTopicAdapter extends BaseQuickAdapter<ParentageTopic, BaseViewHolder> {

    /**
     * One set of Glide options shared by all binds. The same default image serves as both
     * placeholder and error image, and covers are center-cropped.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.md_qzp_mrfm)
            .error(R.mipmap.md_qzp_mrfm)
            .centerCrop();

    private RecyclerView recyclerView;

    public ParentageTopicAdapter(Context context, RecyclerView recyclerView, List<ParentageTopic> mData){

        super(R.layout.layout_adapter_parentage_topic, mData);

        this.recyclerView = recyclerView;
        this.mContext   = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentageTopic item) {

        FrameLayout fl_content = helper.getView(R.id.fl_content);

        ViewGroup.LayoutParams layoutParams = fl_content.getLayoutParams();
        // Splits the RecyclerView's width, less twice 30dp, into three: 1080px wide at density 3
        // gives (1080 - 180) / 3 = 300px. This needs the RecyclerView already laid out, since
        // getWidth() is 0 before that.
        layoutParams.width = (recyclerView.getWidth() -  DensityUtils.dip2px(30) * 2) / 3;
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(90)) / 2;
        fl_content.setLayoutParams(layoutParams);

        helper.setText(R.id.tv_title, item.topic_name);

        if (item.is_released == 1){   //  是否已经发布

            helper.setText(R.id.tv_month, "第" + item.topic_periods + "期");

        }else {

            helper.setText(R.id.tv_month, "第" + item.topic_periods + "期预告");
        }

        ImageView iv_header = helper.getView(R.id.iv_header);
        Glide.with(mContext).load(item.cover_img_url).apply(options).into(iv_header);

        if (item.is_buy == 1){   //  是否已经完成购买

            helper.setGone(R.id.fl_lock, false);
        }else {

            helper.setGone(R.id.fl_lock, true);
        }

    }
}
