/*
 * Binds WithdrawCard entries into rows for choosing a withdrawal target. Bank cards show the bank
 * name with the last four digits of the card number. The two non-bank types show a fixed title
 * and, when unbound, swap the check mark for a bind prompt. Each bind first resets both indicator
 * views, then applies the type-specific rules and finally the check state.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.WithdrawCard;

import java.util.List;

public class WithdrawStyleAdapter extends BaseQuickAdapter<WithdrawCard, BaseViewHolder> {

    public WithdrawStyleAdapter(Context context, List<WithdrawCard> data) {
        super(R.layout.layout_adapter_withdraw_card, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, WithdrawCard item) {
        if (TextUtils.isEmpty(item.bank_logo)) {
            // An empty logo is replaced by a fixed default image URL. That URL is written back
            // into the item, so later binds of the same item load it directly.
            item.bank_logo = "https://cdn.app.example/tx_xzyhk.png";
        }
        Glide.with(mContext).load(item.bank_logo)
                .into((ImageView)holder.getView(R.id.iv_image));
        // This resets the default visibility (bind prompt gone, check mark shown). Holders are
        // reused, so without it an unbound wallet row could leave a later bank row with its check
        // hidden.
        holder.setGone(R.id.tv_bind, false);
        holder.setGone(R.id.tv_check, true);
        if (item.type == WithdrawCard.TYPE_BANK) {
            // The precondition is that bank_no has at least four characters, or substring throws.
            // For example, "6222021234567890" yields "7890", and the title becomes "name(7890)".
            String bank_no = item.bank_no.substring(item.bank_no.length()-4);
            holder.setText(R.id.tv_title, item.bank_name + "(" + bank_no + ")");
        } else {
            // Any non-bank type other than TYPE_ALIPAY gets the WeChat title.
            if (item.type == WithdrawCard.TYPE_ALIPAY) {
                holder.setText(R.id.tv_title, "支付宝");
            } else {
                holder.setText(R.id.tv_title, "微信");
            }
            // Only non-bank types can show the bind prompt; bank rows always keep the check mark.
            if (!item.is_bind) {
                holder.setGone(R.id.tv_check, false);
                holder.setGone(R.id.tv_bind, true);
            }
        }
        // Zero means unchecked; any other value selects the check view.
        if (item.is_check == 0) {
            holder.getView(R.id.tv_check).setSelected(false);
        } else {
            holder.getView(R.id.tv_check).setSelected(true);
        }
    }
}
