/*
 * Drives a feed of short videos, each row holding a TikTokVideoPlayer, a description panel, a like
 * counter and an optional product card. convert sets up the player and registers child clicks for
 * the host to handle. It also stores the product card view on the data item, so the shop button
 * can toggle it later. A partial rebind with any payload refreshes only the like state and count,
 * leaving the player alone. onShowView is the shared toggle for both the description panel and the
 * product card.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.TikTokData;
import com.brameno.mdyjh.ui.view.JZVideoPlayer.TikTokVideoPlayer;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;

import java.util.List;

public class TikTokAdapter extends BaseQuickAdapter<TikTokData, BaseViewHolder> {
    public TikTokAdapter(Context mContext, List<TikTokData> data) {
        super(R.layout.layout_adapter_tik_tok, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, TikTokData item) {
        helper.addOnClickListener(R.id.tv_approve, R.id.iv_comment, R.id.cl_product, R.id.iv_shop, R.id.video_player);
        // Keeps a reference to this row's product card on the item itself; the shop click later
        // finds it through mData rather than through the holder.
        item.cl_product = helper.getView(R.id.cl_product);
        final TikTokVideoPlayer videoPlayer = helper.getView(R.id.video_player);
        // The player is told its layout position, and its callback toggles the description panel
        // of this same holder.
        videoPlayer.setPosition(helper.getLayoutPosition());
        videoPlayer.setListener(position -> {
            View cl_desc = helper.getView(R.id.cl_desc);
            if (cl_desc != null) {
                onShowView(cl_desc);
            }
        });
        videoPlayer.setUp(item.video_url, item.title, Jzvd.SCREEN_NORMAL);
        helper.setText(R.id.tv_desc, item.video_desc);
        helper.setText(R.id.tv_approve, NumberUtils.getBrowse(item.like_count));
        if (item.is_like == 1) {
            helper.getView(R.id.tv_approve).setSelected(true);
        } else {
            helper.getView(R.id.tv_approve).setSelected(false);
        }

        Glide.with(mContext).load(item.cover_img_url).into(videoPlayer.posterImageView);
        // The product card and shop icon appear only when the click URL, image URL and title are
        // all non-empty; otherwise both are hidden so recycled rows drop an earlier product.
        if (!TextUtils.isEmpty(item.product_click_url) && !TextUtils.isEmpty(item.product_image_url)
                && !TextUtils.isEmpty(item.product_title)) {
            helper.setVisible(R.id.cl_product, true);
            helper.setVisible(R.id.iv_shop, true);

            helper.setText(R.id.tv_product_name, item.product_title);
            helper.setText(R.id.tv_product_price, "￥" + item.product_price);
            Glide.with(mContext).load(item.product_image_url).apply(BitmapUtils.getRoundOption(4)).into((ImageView) helper.getView(R.id.iv_product));

            helper.getView(R.id.iv_shop).setOnClickListener(v -> {
                // Position is read when the click happens, not captured at bind time, so it
                // follows the row if items shift.
                int position = helper.getLayoutPosition();
                if (mData.get(position).cl_product != null) {
                    onShowView(mData.get(position).cl_product);
                }
            });
        } else {
            helper.setVisible(R.id.cl_product, false);
            helper.setVisible(R.id.iv_shop, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind through convert; any non-empty payload, whatever
        // it holds, takes the light path below.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Adapter positions include header rows, so the header count is subtracted to index
            // mData; with one header, position 3 maps to index 2, and a header row gives a
            // negative index and is skipped.
            int index = position - getHeaderLayoutCount();
            if (index >= 0) {
                if (mData.get(index).is_like == 1) {
                    holder.getView(R.id.tv_approve).setSelected(true);
                } else {
                    holder.getView(R.id.tv_approve).setSelected(false);
                }
                holder.setText(R.id.tv_approve, NumberUtils.getBrowse(mData.get(index).like_count));
            }
        }
    }

    /**
     * Alternates between VISIBLE and INVISIBLE, so the view keeps its space while hidden, and
     * attaches a matching fade-out or fade-in animation.
     */
    private void onShowView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
            view.setAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
        } else {
            view.setVisibility(View.VISIBLE);
            view.setAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
        }
    }
}
