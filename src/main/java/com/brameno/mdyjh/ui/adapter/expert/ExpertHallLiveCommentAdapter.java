/*
 * Shows a live comment feed that mixes comment rows and tip rows in one list. Each item's
 * getItemType is checked against the types registered through addItemTypeList. A registered type
 * uses its own layout, and any other type falls back to DEFAULT_VIEW_TYPE, which uses the tips
 * layout. convert fills in only TYPE_COMMENT rows. Default rows are left as inflated.
 */
package com.brameno.mdyjh.ui.adapter.expert;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.expert.ExpertHallComment;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpertHallLiveCommentAdapter<T extends ExpertHallComment> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    /**
     * This is the key under which setDefaultViewTypeLayout registers the tips layout, so any
     * unregistered item renders as a tip.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    /**
     * Holds every type passed to addItemTypeList. getDefItemViewType uses it to tell registered
     * types from unknown ones.
     */
    private ArrayList<Integer> type_list = new ArrayList<>();

    public ExpertHallLiveCommentAdapter(Context context, List<T> list) {
        super(list);
        this.mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_expert_live_tips);
        addItemTypeList(ExpertHallComment.TYPE_COMMENT, R.layout.layout_adapter_expert_comment);
    }

    /**
     * Registers the layout and records the type together. A type added through addItemType alone
     * is missing from type_list, so its items would fall back to the tips layout.
     */
    private void addItemTypeList(int type, @LayoutRes int layoutResId) {
        addItemType(type, layoutResId);
        type_list.add(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            int type = ((MultiItemEntity) item).getItemType();
            // contains compares with equals, so the boxed type matches the stored Integer values.
            if (type_list.contains(new Integer(type))) {
                return type;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(final BaseViewHolder helper, T item) {
        // Unregistered items arrive here as DEFAULT_VIEW_TYPE and reach the default case, which
        // binds nothing.
        switch (helper.getItemViewType()) {
            case ExpertHallComment.TYPE_COMMENT: {
                initCommentView(helper, item);
                break;
            }
            default:
                break;
        }
    }

    private void initCommentView(final BaseViewHolder helper, ExpertHallComment item) {
        // When the nickname is empty, the comment view is cleared.
        if (!TextUtils.isEmpty(item.nickname)) {
            String text = MessageFormat.format(mContext.getString(R.string.expert_hall_comment), item.nickname, item.content);
            TextView textView = helper.getView(R.id.tv_comment);
            SpannableString style = new SpannableString(text);
            // Colors the text from index 6 up to, but not including, 7 plus the nickname length.
            // For a 3-character nickname that is indices 6 to 9, which is four characters. The
            // offsets depend on the expert_hall_comment format, and setSpan throws if the end
            // passes the text length.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#dfb87b")), 6, 7 + item.nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } else {
            helper.setText(R.id.tv_comment, "");
        }
    }
}
