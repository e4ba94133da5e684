/*
 * Renders one card per training order: text fields from the Train item, a cover image, and a
 * status tag whose colour and wording depend on training_order_status and, for some states, on the
 * signed-in account's role. The role is read from the application's BasicUserInfo on every bind,
 * so a role change shows up as rows are rebound.
 */
package com.brameno.mdyjh.ui.adapter.train;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.BasicUserInfo;
import com.brameno.mdyjh.model.train.Train;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.UserUtils;

import java.text.MessageFormat;
import java.util.List;

public class TrainListAdapter extends BaseQuickAdapter<Train, BaseViewHolder> {

    public TrainListAdapter(Context context, List<Train> list){
        super(R.layout.layout_adapter_train, list);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Train item) {
        helper.setText(R.id.tv_name, item.title);
        helper.setText(R.id.tv_time, item.show_date);
        // Each localized label is used as a MessageFormat pattern with the item value as its
        // argument, so the label string's placeholder decides where the value lands, and a single
        // quote in the label is read as MessageFormat quoting rather than printed.
        helper.setText(R.id.tv_dealer, MessageFormat.format(mContext.getString(R.string.dealer_is), item.organizer_name));
        helper.setText(R.id.tv_train_date, MessageFormat.format(mContext.getString(R.string.train_time_is), item.training_begin_date));
        helper.setText(R.id.tv_creator, MessageFormat.format(mContext.getString(R.string.creator_is), item.realname));
        // String.valueOf is needed because BaseViewHolder.setText has an int overload that takes a
        // string resource id, so passing the count directly would be looked up as a resource.
        helper.setText(R.id.tv_members, String.valueOf(item.forecast_people_number));
        helper.setText(R.id.tv_id, MessageFormat.format(mContext.getString(R.string.id_is), item.id));
        // Plain string concatenation, so a missing province or city name appears as the text null
        // on either side of the dash.
        helper.setText(R.id.tv_area, item.province_name + "-" + item.city_name);
        // The handler line uses setVisible, which hides with INVISIBLE, so the row keeps its space
        // when no handler name is set.
        if (!TextUtils.isEmpty(item.handle_name)) {
            helper.setVisible(R.id.tv_handler, true);
            helper.setText(R.id.tv_handler, MessageFormat.format(mContext.getString(R.string.handler_is), item.handle_name));
        } else {
            helper.setVisible(R.id.tv_handler, false);
        }
        helper.setText(R.id.tv_type, UserUtils.getTrainType(item.training_type_big_type));
        ImageView iv = helper.getView(R.id.iv_cover);
        Glide.with(mContext).load(item.bg_cover_url).apply(BitmapUtils.getRoundOption(3)).into(iv);

        // Reset to tag shown and verify icon hidden before the switch, since only the admin
        // wait-report case swaps them and a recycled row may still carry the swapped state.
        helper.setGone(R.id.tv_tag, true);
        helper.setGone(R.id.iv_verify, false);
        TextView tv = helper.getView(R.id.tv_tag);
        int role = MDApplication.getInstance().getBasicUserInfo().account_role;
        switch (item.training_order_status) {  // 培训订单状态
            case Train.TYPE_DELETE:
                tv.setBackgroundResource(R.drawable.shape_train_style_5);
                tv.setText("已作废");
                break;
            case Train.TYPE_WAIT_COMMIT:
                tv.setBackgroundResource(R.drawable.shape_train_style_3);
                tv.setText("待提交");
                break;
            case Train.TYPE_WAIT_DISPATCH:
                tv.setBackgroundResource(R.drawable.shape_train_style_1);
                // The same status reads as awaiting dispatch for teaching leaders and as submitted
                // for every other role.
                if (role == BasicUserInfo.ROLE_TEACH_LEADER) {
                    tv.setText("待派单");
                } else {
                    tv.setText("已提交");
                }
                break;
            case Train.TYPE_WAIT_REPORT:
                // Admins see the verify icon in place of the tag for orders waiting to be
                // reported; other roles get the tag.
                if (role == BasicUserInfo.ROLE_ADMIN) {
                    helper.setGone(R.id.tv_tag, false);
                    helper.setGone(R.id.iv_verify, true);
                } else {
                    tv.setBackgroundResource(R.drawable.shape_train_style_3);
                    tv.setText("待上报");
                }
                break;
            case Train.TYPE_REPORT:
                tv.setBackgroundResource(R.drawable.shape_train_style_4);
                tv.setText("已上报");
                break;
            case Train.TYPE_WAIT_ADMIN_EXAMINE:
            case Train.TYPE_WAIT_MARKET_EXAMINE:
                tv.setBackgroundResource(R.drawable.shape_train_style_2);
                tv.setText("待审核");
                break;
            case Train.TYPE_DISPATCH:
                helper.setGone(R.id.tv_tag, true);
                tv.setBackgroundResource(R.drawable.shape_train_style_1);
                tv.setText("已派单");
                break;
            // An unlisted status leaves the tag visible with whatever text and background the
            // recycled view last had.
            default: break;
        }
    }
}
