/*
 * Shows TimeLineRes items as square thumbnails, three per row, with side (screen width −
 * dip2px(30)) / 3. Type 2 entries load resource_url unchanged and show a duration label. Every
 * other type loads resource_url with "/m414a" appended and hides the label.
 */
package com.brameno.mdyjh.ui.adapter.timeline;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.timeline.TimeLineRes;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.TimeUtils;

import java.util.List;

public class TimeLineResAdapter  extends BaseQuickAdapter<TimeLineRes, BaseViewHolder> {

    public TimeLineResAdapter(Context context, List<TimeLineRes> data) {
        super(R.layout.adapter_layout_train_view, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeLineRes item) {
        FrameLayout fl_content = helper.getView(R.id.fl_content);
        ViewGroup.LayoutParams lp = fl_content.getLayoutParams();
        lp.width = (DensityUtils.getScreenWidth(mContext)
                - DensityUtils.dip2px(30))/3;
        lp.height = lp.width;
        fl_content.setLayoutParams(lp);

        String url = "";
        // In this BaseViewHolder, setGone(id, true) makes the view visible and false makes it
        // GONE. So only type 2 shows tv_during.
        if(item.type == 2) {
            url = item.resource_url; //视频
            helper.setGone(R.id.tv_during, true);
            helper.setText(R.id.tv_during, TimeUtils.getDuringString(item.duration));
        } else {
            // The suffix is added only for non-type-2 entries; type 2 URLs are used exactly as
            // stored.
            url = item.resource_url + "/m414a";
            helper.setGone(R.id.tv_during, false);
        }
        ImageView iv_image = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(url).apply(BitmapUtils.getRoundOption(3)).into(iv_image);
    }
}
