/*
 * Renders each desk group with its name and a horizontal strip of member cells. A tapped member's
 * bistatus and id are forwarded to the OnClickListener. On every bind a fresh
 * WeighStudyGroupMemberAdapter is built over the group's deskchild list, and the click handler
 * looks up that same list by the tapped position.
 */
package com.brameno.mdyjh.ui.adapter.emqa;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.emqa.WeighStudyGroup;

import java.util.List;

public class WeighStudyGroupAdapter extends BaseQuickAdapter<WeighStudyGroup, BaseViewHolder> {

    /**
     * Optional and set through setOnClickListener. Taps are dropped while it is null. It is read
     * at tap time, so setting it after rows are bound still takes effect.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(int status, String memberId);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public WeighStudyGroupAdapter(Context context, List<WeighStudyGroup> list) {
        super(R.layout.layout_adapter_weigh_studygroup, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WeighStudyGroup item) {
        helper.setText(R.id.tv_index, item.deskname);

        RecyclerView recyclerView = helper.getView(R.id.rv_member);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The member adapter is given item.deskchild, which is the list the click handler below
        // indexes into.
        WeighStudyGroupMemberAdapter weighStudyGroupMemberAdapter = new WeighStudyGroupMemberAdapter(mContext, item.deskchild);
        recyclerView.setAdapter(weighStudyGroupMemberAdapter);
        weighStudyGroupMemberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onClickListener != null) {
                    // The position is used directly as an index into item.deskchild, so the inner
                    // list must not place header rows ahead of the members.
                    onClickListener.onClick(item.deskchild.get(position).bistatus, item.deskchild.get(position).id);
                }
            }
        });
    }
}
