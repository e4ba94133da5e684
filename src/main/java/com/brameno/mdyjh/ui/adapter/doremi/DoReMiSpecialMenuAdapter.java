/*
 * Lists special audio menus with a title, description and rounded cover, plus a tag chosen from
 * the age type given once at construction.
 */
package com.brameno.mdyjh.ui.adapter.doremi;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.doremi.DoReMiAudioList;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.List;

public class DoReMiSpecialMenuAdapter extends BaseQuickAdapter<DoReMiAudioList, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime, so every row shows the same tag.
     */
    private int age_type;

    public DoReMiSpecialMenuAdapter(Context context, List<DoReMiAudioList> dataList, int age_type) {
        super(R.layout.layout_adapter_special_menu, dataList);
        this.mContext = context;
        this.age_type = age_type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoReMiAudioList item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_desc, item.description);
        ImageView image = helper.getView(R.id.iv_image);
        // Corner radius 2 is passed to the shared rounding helper for this list's covers.
        Glide.with(mContext).load(item.cover_img_url).apply(BitmapUtils.getRoundOption(2)).into(image);
        // Values 1 and 2 pick the first two tag texts; any other value, including 0 or a negative
        // number, falls through to the third.
        if (age_type == 1) {
            helper.setText(R.id.tv_tag, "小班适用");
        } else if (age_type == 2) {
            helper.setText(R.id.tv_tag, "中班适用");
        } else {
            helper.setText(R.id.tv_tag, "大班适用");
        }
    }
}
