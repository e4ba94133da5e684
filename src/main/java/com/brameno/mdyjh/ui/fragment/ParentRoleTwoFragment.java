/*
 * Lets the user choose a relation from a fixed list of eight labels and a sex from two toggle
 * views, and reports each choice to the host as a number through OnDataListener. The label list
 * and its options picker are built in lazyLoad, so a tap on tv_relation depends on lazyLoad having
 * already run. Relations are reported as 1-based positions in the list, and sex as 1 or 2.
 */
package com.brameno.mdyjh.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseFragment;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;

public class ParentRoleTwoFragment extends BaseFragment implements View.OnClickListener {
    private OptionsPickerView pvCustomOptions;
    /**
     * Labels in display order; a label's position plus one is the relation code sent to the
     * listener, so reordering the adds changes the codes.
     */
    private ArrayList<String> cardItem = new ArrayList<>();
    private OnDataListener mOnDataListener;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_parent_role_two, null);
    }

    @Override
    protected void bindViews(View view) { }

    @Override
    protected void setListener() {
        get(R.id.tv_relation).setOnClickListener(this);
        get(R.id.tv_boy).setOnClickListener(this);
        get(R.id.tv_girl).setOnClickListener(this);
    }

    @Override
    protected void processLogic() { }

    @Override
    protected void lazyLoad() {
        cardItem.add("爸爸");
        cardItem.add("妈妈");
        cardItem.add("爷爷");
        cardItem.add("奶奶");
        cardItem.add("保姆");
        cardItem.add("外公");
        cardItem.add("外婆");
        cardItem.add("家人");
        // options1 is the zero-based picked row: picking the third label (index 2) shows that
        // label in tv_relation and sends relation 3.
        pvCustomOptions = new OptionsPickerBuilder(mContext, (options1, option2, options3, v) -> {
            String text = cardItem.get(options1);
            if (mOnDataListener != null) {
                mOnDataListener.onRelation(options1 + 1);
            }
            setViewText(R.id.tv_relation, text);
        }).build();
        pvCustomOptions.setPicker(cardItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_relation:
                pvCustomOptions.show();
                break;
            case R.id.tv_boy://男孩
                onChooseSex(1);
                break;
            case R.id.tv_girl://女孩
                onChooseSex(2);
                break;
        }
        // Called for every clicked view after its branch.
        UserUtils.disableView(v);
    }

    /**
     * The two views form a mutually exclusive pair: 1 selects tv_boy and clears tv_girl, and any
     * other value selects tv_girl; only 1 and 2 are passed here.
     */
    private void onChooseSex(int sex) {
        if (sex == 1) {
            get(R.id.tv_boy).setSelected(true);
            get(R.id.tv_girl).setSelected(false);
        } else {
            get(R.id.tv_boy).setSelected(false);
            get(R.id.tv_girl).setSelected(true);
        }
        // The same number used to pick the highlighted view is sent to the host, so 1 and 2 are
        // the only sex codes it receives from this fragment.
        if (mOnDataListener != null) {
            mOnDataListener.onSex(sex);
        }
    }

    public void setOnDataListener(OnDataListener listener) {
        mOnDataListener = listener;
    }

    public interface OnDataListener {
        void onRelation(int relation);
        void onSex(int sex);
    }
}
