/*
 * Renders AssessStage items, each showing its alias and a selected state. Four stage types are
 * registered across three layouts, with TYPE_HAVING_ONE and TYPE_HAVING sharing the "having"
 * layout. getDefItemViewType keeps an item's type only if it is registered and otherwise falls
 * back to DEFAULT_VIEW_TYPE, which uses the "have" layout. convert binds data only for the four
 * registered types.
 */
package com.brameno.mdyjh.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.emqa.AssessStage;

import java.util.ArrayList;
import java.util.List;

//评测项目 评测阶段
public class AssessStageAdapter<T extends AssessStage> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    private static final int DEFAULT_VIEW_TYPE = -255;
    private ArrayList<Integer> type_list = new ArrayList<>();

    public AssessStageAdapter(Context context, List<T> data) {
        super(data);
        mContext = context;
        // Rows with an unregistered type inflate the same layout as TYPE_HAVE.
        setDefaultViewTypeLayout(R.layout.layout_adapter_assess_have);
        addItemTypeList(AssessStage.TYPE_HAVE, R.layout.layout_adapter_assess_have);
        addItemTypeList(AssessStage.TYPE_HAVING_ONE, R.layout.layout_adapter_assess_having);
        addItemTypeList(AssessStage.TYPE_HAVING, R.layout.layout_adapter_assess_having);
        addItemTypeList(AssessStage.TYPE_HAD, R.layout.layout_adapter_assess_had);
    }

    /**
     * Adding to both the library map and type_list is needed; otherwise getDefItemViewType would
     * send the type to the fallback.
     */
    private void addItemTypeList(int viewType, int layoutResId) {
        addItemType(viewType, layoutResId);
        type_list.add(viewType);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Non-MultiItemEntity items and unknown types resolve to DEFAULT_VIEW_TYPE.
        Object obj = mData.get(position);
        if (obj instanceof MultiItemEntity) {
            int itemType = ((MultiItemEntity) obj).getItemType();
            if (type_list.contains(itemType)) {
                return itemType;
            }
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected void convert(BaseViewHolder helper, T resData) {
        // A DEFAULT_VIEW_TYPE row reaches the default branch and gets no alias or selection state.
        // It shows only the layout's own content.
        switch (helper.getItemViewType()) {
            case AssessStage.TYPE_HAVE:
            case AssessStage.TYPE_HAVING:
            case AssessStage.TYPE_HAD:
            case AssessStage.TYPE_HAVING_ONE:
                initData(helper, resData);
                break;
            default:
                break;
        }
    }

    private void initData(BaseViewHolder helper, AssessStage resData) {
        helper.setText(R.id.tv_stage, resData.alias);
        // The alias and background views are marked selected only when selected is 1. Any other
        // value clears both, so a recycled row is always reset.
        if (resData.selected == 1) {
            helper.getView(R.id.tv_stage).setSelected(true);
            helper.getView(R.id.tv_bkg).setSelected(true);
        } else {
            helper.getView(R.id.tv_stage).setSelected(false);
            helper.getView(R.id.tv_bkg).setSelected(false);
        }
    }
}
