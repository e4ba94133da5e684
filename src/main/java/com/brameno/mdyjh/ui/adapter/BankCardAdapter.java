/*
 * Lists withdrawal cards, showing each one's bank logo, bank name and a masked card number made
 * from the last four characters.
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

public class BankCardAdapter extends BaseQuickAdapter<WithdrawCard, BaseViewHolder> {

    public BankCardAdapter(Context context, List<WithdrawCard> data) {
        super(R.layout.layout_adapter_bank_card, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawCard item) {
        // A null or empty logo is replaced with a default URL. The replacement is written into the
        // item itself, so it stays for later binds.
        if(TextUtils.isEmpty(item.bank_logo))
            item.bank_logo = "https://cdn.edu-app.example/md_tx_xzyhk.png";

        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.bank_logo).into(imageView);
        helper.setText(R.id.tv_title, item.bank_name);

        String bankNo = item.bank_no;
        // Keeps the last four characters, so "6222021234567890" becomes "7890" and shows as "****
        // 7890". bank_no must be non-null and at least four characters long, or substring throws.
        bankNo = bankNo.substring(bankNo.length()-4);
        helper.setText(R.id.tv_no, "****" + "  " + bankNo);
    }

}
