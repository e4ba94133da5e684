/*
 * Binds a conversation list in which each item is either a question or an answer, each with its
 * own layout. Registered types are recorded in typeList, and any unregistered type falls back to
 * DEFAULT_VIEW_TYPE with the answer layout. Question rows show the text together with the current
 * user's avatar, and answer rows show the text alone.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.Talk;

import java.util.ArrayList;
import java.util.List;

public class TalkAdapter<T extends Talk> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    private ArrayList<Integer> typeList = new ArrayList<>();

    private static final int DEFAULT_VIEW_TYPE = -0xff;

    private RequestOptions options;

    public TalkAdapter(Context context, List<T> data) {
        super(data);
        // The same placeholder image is shown while loading and on failure, center-cropped into
        // the avatar view.
        options = new RequestOptions()
                        .placeholder(R.mipmap.mdyjh_mrtx0)
                        .error(R.mipmap.mdyjh_mrtx0)
                        .centerCrop();

        mContext = context;
        setDefaultViewTypeLayout(R.layout.layout_adapter_talk_answer);
        addItemTypeList(Talk.TYPE_ASK, R.layout.layout_adapter_talk_ask);
        addItemTypeList(Talk.TYPE_ANSWER, R.layout.layout_adapter_talk_answer);
    }

    private void addItemTypeList(int type, int layoutResId) {
        addItemType(type, layoutResId);
        typeList.add(type);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object o = this.mData.get(position);
        if (o instanceof MultiItemEntity) {
            int type = ((MultiItemEntity) o).getItemType();
            if (typeList.contains(type)) {
                return type;
            }
        }
        // Rows with this type use the answer layout, but convert binds nothing for them.
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T talk) {
        switch (baseViewHolder.getItemViewType()) {
            case Talk.TYPE_ASK:
                initAskView(baseViewHolder, talk);
                break;
            case Talk.TYPE_ANSWER:
                initAnswerView(baseViewHolder, talk);
                break;
        }
    }

    private void initAskView(BaseViewHolder baseViewHolder, Talk talk) {
        baseViewHolder.setText(R.id.tv_ask, talk.content);

        // The avatar comes from the application's current user info, not from the Talk item, so
        // all question rows load the same user's picture.
        Glide.with(mContext).load(MDApplication.getInstance().getUserInfo().headimgurl).apply(options)
                .into(((ImageView) baseViewHolder.getView(R.id.iv_header)));
    }

    private void initAnswerView(BaseViewHolder baseViewHolder, Talk talk) {
        baseViewHolder.setText(R.id.tv_answer, talk.content);
    }
}
