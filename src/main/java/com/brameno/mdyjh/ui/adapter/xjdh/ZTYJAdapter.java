/*
 * Shows a sectioned list of XJNHMeeting entries. BaseSectionQuickAdapter sends header entries to
 * convertHead with the layout_adapter_header layout, and ordinary entries to convert with
 * layout_adapter_meeting. Headers take their tag character, background shape and title from
 * item.type alone. Ordinary rows show the item's own title, author, date and image. Ordinary rows
 * also register a child click on ll_click, so the screen that owns this adapter must set its
 * item-child click listener to react to taps there.
 */
package com.brameno.mdyjh.ui.adapter.xjdh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.xjdh.XJNHMeeting;

import java.text.MessageFormat;
import java.util.List;

public class ZTYJAdapter extends BaseSectionQuickAdapter<XJNHMeeting, BaseViewHolder> {

    public ZTYJAdapter(Context context, List<XJNHMeeting> data) {
        super(R.layout.layout_adapter_meeting, R.layout.layout_adapter_header, data);
        mContext = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, XJNHMeeting item) {
        initTagView(helper, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, XJNHMeeting item) {
        initItemView(helper, item);
    }

    /**
     * Maps item.type to a tag character, a background shape and a section title. Eight TYPE_PLACE
     * constants are handled: the first two get fixed titles, and TYPE_PLACE_2 through TYPE_PLACE_7
     * build the title by putting the tag into the xjdh_ztyj_tag string. For example, TYPE_PLACE_3
     * gets tag 二 and the title is that string formatted with 二.
     */
    private void initTagView(BaseViewHolder helper, XJNHMeeting item) {
        TextView tagView = helper.getView(R.id.tv_tag);

        // These defaults stay if item.type matches no case. The header then gets a null background
        // and empty tag and title text, which also clears whatever a recycled header showed.
        String tag = "";
        String title = "";
        Drawable drawable = null;

        switch (item.type) {
            case XJNHMeeting.TYPE_PLACE_0:
                drawable = mContext.getResources().getDrawable(R.drawable.shape_ztyj_8);
                tag = "音";
                title = "第十一届全国幼儿园音乐教育观摩会";
                break;
            case XJNHMeeting.TYPE_PLACE_1:
                drawable = mContext.getResources().getDrawable(R.drawable.shape_ztyj_1);
                tag = "主";
                title = "创意戏剧游戏专题研讨会主会场";
                break;
            case XJNHMeeting.TYPE_PLACE_2:
                drawable = mContext.getResources().getDrawable(R.drawable.shape_ztyj_6);
                tag = "一";
                title = MessageFormat.format(mContext.getString(R.string.xjdh_ztyj_tag), tag);
                break;
            case XJNHMeeting.TYPE_PLACE_3:
                drawable = mContext.getResources().getDrawable(R.drawable.shape_ztyj_2);
                tag = "二";
                title = MessageFormat.format(mContext.getString(R.string.xjdh_ztyj_tag), tag);
                break;
            case XJNHMeeting.TYPE_PLACE_4:
                drawable = mContext.getResources().getDrawable(R.drawable.shape_ztyj_3);
                tag = "三";
                title = MessageFormat.format(mContext.getString(R.string.xjdh_ztyj_tag), tag);
                break;
            case XJNHMeeting.TYPE_PLACE_5:
                drawable = mContext.getResources().getDrawable(R.drawable.shape_ztyj_4);
                tag = "四";
                title = MessageFormat.format(mContext.getString(R.string.xjdh_ztyj_tag), tag);
                break;
            case XJNHMeeting.TYPE_PLACE_6:
                drawable = mContext.getResources().getDrawable(R.drawable.shape_ztyj_5);
                tag = "五";
                title = MessageFormat.format(mContext.getString(R.string.xjdh_ztyj_tag), tag);
                break;
            case XJNHMeeting.TYPE_PLACE_7:
                drawable = mContext.getResources().getDrawable(R.drawable.shape_ztyj_7);
                tag = "六";
                title = MessageFormat.format(mContext.getString(R.string.xjdh_ztyj_tag), tag);
                break;
        }
        tagView.setBackground(drawable);
        tagView.setText(tag);
        helper.setText(R.id.tv_title, title);
    }

    private void initItemView(BaseViewHolder helper, XJNHMeeting item) {
        // Routes taps on ll_click to the adapter's child click listener, with the row position,
        // rather than to a plain item click.
        helper.addOnClickListener(R.id.ll_click);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_author, item.author);
        // created_at is displayed as received, with no formatting.
        helper.setText(R.id.tv_time, item.created_at);

        ImageView imageView = helper.getView(R.id.iv_image);
        Glide.with(mContext).load(item.image_url).into(imageView);
    }
}
