/*
 * Shows a strip of square image thumbnails and sizes each cell at bind time from the screen width,
 * so that three cells plus the del gap fill one row. Each cell loads the zoomed remote URL, or
 * else the local path, through Glide with rounded corners. The last cell can carry a badge with a
 * total picture count. That total is passed in apart from the list, so the badge can show a number
 * larger than the list size.
 */
package com.brameno.mdyjh.ui.adapter.grow;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.grow.GrowImage;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;

import java.util.List;

public class GrowSmallImageAdapter extends BaseQuickAdapter<GrowImage, BaseViewHolder> {
    /**
     * 间隙距离
     */
    private int del = 97;
    /**
     * 总图片数
     */
    private int mCount;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param data    数据集
     * @param count   总图片数
     */
    public GrowSmallImageAdapter(Context context, List<GrowImage> data, int count) {
        super(R.layout.layout_adapter_grow_small_image, data);
        this.mContext = context;
        this.mCount = count;
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param data    数据集
     * @param count   总图片数
     * @param del     间隙距离
     */
    public GrowSmallImageAdapter(Context context, List<GrowImage> data, int count, int del) {
        super(R.layout.layout_adapter_grow_small_image, data);
        this.mContext = context;
        this.mCount = count;
        this.del = del;
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowImage item) {
        ConstraintLayout cl_content = helper.getView(R.id.cl_content);
        ViewGroup.LayoutParams layoutParams = cl_content.getLayoutParams();
        // Three cells share the screen width left after subtracting del in dp. For example, a 1080
        // px screen where dip2px(97) gives 291 yields (1080 - 291) / 3 = 263 px, and integer
        // division drops the remainder.
        layoutParams.height = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(del)) / 3;
        // Width copies height, so each cell is square.
        layoutParams.width = layoutParams.height;
        cl_content.setLayoutParams(layoutParams);

        // An empty zoomed URL falls back to the local path. When both are empty, the image view
        // is cleared for this cell.
        String imageUrl = BitmapUtils.addZoomImage(item.image_url);
        if(TextUtils.isEmpty(imageUrl)) {
            imageUrl = item.path;
        }
        if(!TextUtils.isEmpty(imageUrl)){
            Glide.with(mContext).load(imageUrl).apply(BitmapUtils.getRoundOption(4)).into((ImageView) helper.getView(R.id.iv_image));
        } else {
            // Holders are recycled, so without this clear the cell would keep the image of the
            // item it showed before.
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_image));
        }

        // The count badge appears only on the last row and only for a positive total; for an
        // mCount of 12 it reads 12P. Every other row hides it, so a recycled view cannot keep a
        // stale badge.
        if(helper.getLayoutPosition() == mData.size() - 1 && mCount > 0) {
            helper.setGone(R.id.tv_count, true);
            helper.setText(R.id.tv_count, mCount + "P");
        } else {
            helper.setGone(R.id.tv_count, false);
        }
    }
}
