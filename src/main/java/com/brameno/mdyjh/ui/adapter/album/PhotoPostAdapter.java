/*
 * Lays out GrowImage entries as square tiles, three across the screen. Each entry that has a path
 * loads its image through Glide with rounded corners and shows a delete badge. Entries with an
 * empty path get no load and a hidden badge. Taps on the badge and on the image are registered as
 * child clicks, so the owning screen handles them through the adapter's child click listener.
 */
package com.brameno.mdyjh.ui.adapter.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.grow.GrowImage;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class PhotoPostAdapter extends BaseQuickAdapter<GrowImage, BaseViewHolder> {

    public PhotoPostAdapter(Context context, List<GrowImage> list) {
        super(R.layout.layout_adapter_photo_post, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GrowImage item) {
        helper.addOnClickListener(R.id.iv_delete, R.id.iv_image);
        FrameLayout frameLayout = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        // Subtracts 38dp of fixed spacing from the screen width and splits the rest into three.
        // For example, if dip2px(38) returned 114 on a 1080px screen, each tile is (1080 - 114) /
        // 3 = 322px.
        params.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(38))/3;
        // A height equal to the width makes each tile square.
        params.height = params.width;
        frameLayout.setLayoutParams(params);
        if (!TextUtils.isEmpty(item.path)) {
            helper.setVisible(R.id.iv_delete, true);
            Glide.with(this.mContext).load(item.path).apply(BitmapUtils.getRoundOption(2)).into((ImageView)helper.getView(R.id.iv_image));
        } else {
            // setVisible(false) hides the badge but keeps its space, so every tile keeps the same
            // layout.
            helper.setVisible(R.id.iv_delete, false);
        }
    }
}
