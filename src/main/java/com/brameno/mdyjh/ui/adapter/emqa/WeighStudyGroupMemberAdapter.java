/*
 * Binds each WeighStudyGroupMember to a cell with its status text, name and avatar. The status
 * view is selected for any non-zero bistatus. The avatar is loaded through Glide with a shared
 * default image.
 */
package com.brameno.mdyjh.ui.adapter.emqa;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.emqa.WeighStudyGroupMember;

import java.util.List;

public class WeighStudyGroupMemberAdapter extends BaseQuickAdapter<WeighStudyGroupMember, BaseViewHolder> {

    /**
     * One options object per adapter. The same default image shows while the avatar loads and when
     * the load fails, and centerCrop fills the view.
     */
    private RequestOptions options = new RequestOptions().placeholder(R.mipmap.md_yjh_nan_mrtx)
            .error(R.mipmap.md_yjh_nan_mrtx).centerCrop();

    public WeighStudyGroupMemberAdapter(Context context, List<WeighStudyGroupMember> list) {
        super(R.layout.layout_adapter_weigh_studygroup_member, list);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, WeighStudyGroupMember item) {
        helper.setText(R.id.tv_status, item.bistatusdesc);
        helper.setText(R.id.tv_name, item.childs_name);

        View view = helper.getView(R.id.tv_status);
        // Only 0 counts as unselected; every other value, negatives included, selects the status
        // view. Setting both branches clears the state a recycled cell carried over.
        if(item.bistatus == 0) {
            view.setSelected(false);
        } else {
            view.setSelected(true);
        }

        ImageView imageView = helper.getView(R.id.iv_header);
        Glide.with(mContext).load(item.childs_pictures).apply(options).into(imageView);
    }
}
