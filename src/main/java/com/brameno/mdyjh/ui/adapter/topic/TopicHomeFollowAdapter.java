/*
 * Renders each reply in a topic preview as one "nickname:content" line. When the nickname is
 * non-empty, the nickname and the colon are coloured with a ForegroundColorSpan.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.TopicHomeReplay;

import java.util.List;

public class TopicHomeFollowAdapter extends BaseQuickAdapter<TopicHomeReplay, BaseViewHolder> {
    public TopicHomeFollowAdapter(Context context, List<TopicHomeReplay> resDataList) {
        super(R.layout.layout_adapter_topic_home_replay, resDataList);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicHomeReplay item) {
        // The text is built by string concatenation, so a null field appears as the word null, and
        // the span step is skipped for an empty or null nickname.
        String content = item.nickname + ":" + item.content;
        SpannableString ss = new SpannableString(content);
        if (!TextUtils.isEmpty(item.nickname)) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#496b8f"));
            // The end index is the nickname length plus one so the colon is coloured too. For
            // example, "Ann:hi" colours indices 0 to 3.
            ss.setSpan(redSpan, 0, item.nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_content, ss);
    }
}
