/*
 * Binds purchasable ExpertBuyCourse entries to rows that show the title, a formatted price, a
 * rounded cover image and a check box. The title and price views follow is_check through their
 * selected state. The check box is also enabled or disabled according to is_buy.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertBuyCourse;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.NumberUtils;

import java.text.MessageFormat;
import java.util.List;

public class ExpertCourseBuyAdapter extends BaseQuickAdapter<ExpertBuyCourse, BaseViewHolder> {

    public ExpertCourseBuyAdapter(Context context, List<ExpertBuyCourse> list) {
        super(R.layout.layout_adapter_expert_buy_course, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ExpertBuyCourse item) {

        TextView textView = helper.getView(R.id.tv_title);
        // The selected state is set on every bind, so a recycled row shows this course's check
        // state rather than the previous one.
        textView.setSelected(item.is_check);
        textView.setText(item.title);

        textView = helper.getView(R.id.tv_price);
        textView.setSelected(item.is_check);
        // The price is passed through NumberUtils.deciMal with 100 before formatting.
        // String.valueOf turns the result into text so MessageFormat inserts it as is instead of
        // applying its own number grouping.
        textView.setText(MessageFormat.format(mContext.getString(R.string.expert_hall_price), String.valueOf(NumberUtils.deciMal(item.price, 100))));

        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(this.mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(4)).into(imageView);

        TextView tv_check = helper.getView(R.id.tv_check);
        // A course with is_buy of 1 gets a disabled check box, and its selected state is
        // cleared. Any other value enables the box and sets it from is_check.
        if (item.is_buy == 1) {
            tv_check.setEnabled(false);
            tv_check.setSelected(false);
        } else {
            tv_check.setEnabled(true);
            tv_check.setSelected(item.is_check);
        }
    }
}
