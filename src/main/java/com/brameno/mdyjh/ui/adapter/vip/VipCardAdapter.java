/*
 * Shows each VipCard as one swipeable page. instantiateItem inflates the card layout, fills in the
 * school name, card number, holder name and creation date, attaches the view to the pager and
 * returns that same view as the page key. destroyItem detaches it again, and isViewFromObject
 * matches pages by identity, so these three callbacks must agree that the returned view is the
 * page object.
 */
package com.brameno.mdyjh.ui.adapter.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.vip.VipCard;
import com.brameno.mdyjh.utils.TimeUtils;

import java.text.MessageFormat;
import java.util.List;

public class VipCardAdapter extends PagerAdapter {
    private Context context;
    private List<VipCard> mData;

    public VipCardAdapter(Context context, List<VipCard> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With attachToRoot false, inflate returns the card view itself rather than the container,
        // and that view is what gets added and returned below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_adapter_vip_card, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(mData.get(position).kindergarten_name);
        ((TextView) view.findViewById(R.id.tv_num)).setText(mData.get(position).card_no);
        ((TextView) view.findViewById(R.id.tv_name)).setText(MessageFormat.format(context.getString(R.string.card_has_is), mData.get(position).realname));
        ((TextView) view.findViewById(R.id.tv_date)).setText(MessageFormat.format(context.getString(R.string.card_date_is), TimeUtils.secondTimeToString(mData.get(position).created_at, "yyyy-MM-dd")));
        container.addView(view);
        // Type 1 hides the fl_error overlay, and every other type value shows it.
        if (mData.get(position).type == 1) {
            view.findViewById(R.id.fl_error).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.fl_error).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
