/*
 * Shows homework summaries, each with its title and its submitted and pending counts. Each row
 * also gets a decorative image that cycles through five fixed URLs by row position.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.HomeworkList;
import com.brameno.mdyjh.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListAdapter  extends BaseQuickAdapter<HomeworkList, BaseViewHolder> {

    /**
     * Five URLs in fixed order; convert picks one by row position modulo 5.
     */
    private List<String> mImageList;

    public HomeworkListAdapter(Context context, List<HomeworkList> data) {
        super(R.layout.layout_adapter_homework_list, data);
        this.mContext = context;
        mImageList = new ArrayList<>();
        mImageList.add("https://cdn.app.example/homework/icomd_zy_01.png");
        mImageList.add("https://cdn.app.example/homework/icomd_zy_02.png");
        mImageList.add("https://cdn.app.example/homework/icomd_zy_03.png");
        mImageList.add("https://cdn.app.example/homework/icomd_zy_04.png");
        mImageList.add("https://cdn.app.example/homework/icomd_zy_05.png");
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkList item) {
        ImageView iv_image = helper.getView(R.id.iv_image);
        // For example, position 7 gives 7 % 5 = 2, the third URL, so images repeat every five
        // rows. The choice follows row position, not the item, so inserting a row shifts the
        // images below it.
        Glide.with(mContext).load(mImageList.get(helper.getLayoutPosition() % 5)).apply(BitmapUtils.getRoundOption(4)).into(iv_image);

        helper.setText(R.id.tv_title, item.title);
        // Labels read "submitted homework: N people" and "pending homework: N people".
        helper.setText(R.id.tv_done, "已交作业：" + item.submit_count +"人");
        helper.setText(R.id.tv_no, "待交作业：" + item.not_submit_count + "人");
    }
}
