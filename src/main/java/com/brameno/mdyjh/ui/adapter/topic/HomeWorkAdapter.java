/*
 * Renders each HomeWorkInfo as an editable homework card. The card shows the question text and
 * images, then an answer area that is a free-text box for type 1 or a choice list for any other
 * type. Below that are a grid of answer resources and a topic frame. Input is written straight
 * into the item's answer_map, so the data list itself holds the user's answers. Nested adapters
 * are rebuilt on each bind over the item's own lists, so edits through them change the item
 * directly. Clicks on ll_res, ll_topic_set, tv_topic_tips and tv_topic_tag are forwarded to the
 * adapter's child-click listener for the host screen.
 */
package com.brameno.mdyjh.ui.adapter.topic;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.topic.HomeWorkInfo;
import com.brameno.mdyjh.model.topic.HomeworkAnswer;
import com.brameno.mdyjh.model.train.TrainView;
import com.brameno.mdyjh.ui.activity.res.ResPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAdapter extends BaseQuickAdapter<HomeWorkInfo, BaseViewHolder> {

    public HomeWorkAdapter(Context context, List<HomeWorkInfo> data) {
        super(R.layout.layout_adapter_homework, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeWorkInfo item) {
        helper.addOnClickListener(R.id.ll_res, R.id.ll_topic_set, R.id.tv_topic_tips, R.id.tv_topic_tag);
        helper.setText(R.id.tv_title, item.title);
        initQuestionData(helper, item);                 //显示做题要求的图片同时设置监听
        //初始化答案
        if (item.answer_map == null) {
            item.answer_map = new HomeworkAnswer();
        }
        // Set on every bind, including cards the user has not touched.
        item.answer_map.is_sync = 1; //设置当前HomeWorkInfo 需要同步
        if (item.type == 1) { //问答题
            // Hides the choice list; initAnswerText then shows the text box. The else branch does
            // the reverse.
            helper.setGone(R.id.rv_answer, false);
            initAnswerText(helper, item);
        } else {
            helper.setGone(R.id.ev_answer, false);
            initAnswerChoice(helper, item);
        }
        //答案资源
        initAnswerRes(helper, item);
        initTopic(helper, item);
    }

    /** 显示做题要求的图片同时设置监听 */
    private void initQuestionData(final BaseViewHolder helper, final HomeWorkInfo item) {
        helper.setText(R.id.tv_question, item.content);
        RecyclerView rv_image = helper.getView(R.id.rv_question);
        rv_image.setLayoutManager(new LinearLayoutManager(mContext));
        // A missing list is replaced and stored on the item, so the nested adapter and the preview
        // loop never see null.
        if (item.image_list == null) {
            item.image_list = new ArrayList<>();
        }
        HomeWorkQuestionAdapter mAdapter = new HomeWorkQuestionAdapter(mContext, item.image_list);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //点击显示大图
            List<TrainView> trainViewList = new ArrayList<>();
            TrainView trainView;
            // Builds the preview list from all question images, not just the tapped one, so the
            // preview opens at the tapped position and can page through the rest.
            for (int index=0; index < item.image_list.size(); index++) {
                trainView = new TrainView();
                trainView.cover_img_url = item.image_list.get(index).image_url;
                trainView.type = TrainView.TYPE_IMAGE;
                trainViewList.add(trainView);
            }
            mContext.startActivity(ResPreviewActivity.newIntent(mContext, trainViewList, position));
        });
        rv_image.setAdapter(mAdapter);
    }

    private void initAnswerText(final BaseViewHolder helper, final HomeWorkInfo item) {
        helper.setGone(R.id.ev_answer, true);
        EditText ev_answer = helper.getView(R.id.ev_answer);
        // A recycled EditText may still carry the watcher of the card it showed before, stored
        // under key R.id.ev_answer. That watcher is removed first; otherwise it would copy this
        // card's text into another item's answer.
        Object oldWatcher = ev_answer.getTag(R.id.ev_answer);
        if (oldWatcher instanceof TextWatcher) {
            ev_answer.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Text is set while no watcher is attached, so loading the saved answer does not trigger a
        // write back.
        helper.setText(R.id.ev_answer, item.answer_map.answer_content);
        ev_answer.setTag(helper.getLayoutPosition());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks the item up by current layout position instead of using the captured item,
                // and stores the trimmed text.
                mData.get(helper.getLayoutPosition()).answer_map.answer_content = ev_answer.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        ev_answer.addTextChangedListener(watcher);
        ev_answer.setTag(R.id.ev_answer, watcher);
    }

    /** 选择题 点击后需要实时改变界面显示*/
    private void initAnswerChoice(final BaseViewHolder helper, final HomeWorkInfo item) {
        // The choice adapter shares this list, so checking an option changes the item's answer
        // itself.
        if (item.answer_map.option_list == null) {
            item.answer_map.option_list = new ArrayList<>();
        }
        helper.setGone(R.id.rv_answer, true);
        RecyclerView rv_answer = helper.getView(R.id.rv_answer);
        rv_answer.setLayoutManager(new LinearLayoutManager(mContext));
        HomeworkAnswerChoiceAdapter mAdapter = new HomeworkAnswerChoiceAdapter(mContext, item.answer_map.option_list);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Single choice. Tapping the checked option clears it; otherwise every other checked
            // option is cleared and refreshed before this one is checked. Example: with options A,
            // B, C and B checked, tapping C clears and refreshes B, then checks C. Tapping C again
            // leaves nothing checked.
            if (item.type == 2) { //单选
                if (item.answer_map.option_list.get(position).is_check == 1) { //取消选中
                    item.answer_map.option_list.get(position).is_check = 0;
                } else { //先取消其他选中项，再选中当前项，防止出现多选情况
                    for (int index=0; index < item.answer_map.option_list.size(); index++) {
                        if (item.answer_map.option_list.get(index).is_check == 1) {
                            item.answer_map.option_list.get(index).is_check = 0;
                            adapter.notifyItemChanged(index);
                        }
                    }
                    item.answer_map.option_list.get(position).is_check = 1;
                }
            } else { //多选
                if (item.answer_map.option_list.get(position).is_check == 1) { //取消选中
                    item.answer_map.option_list.get(position).is_check = 0;
                } else { //选中
                    item.answer_map.option_list.get(position).is_check = 1;
                }
            }
            // The tapped row is refreshed in every branch so its selected look matches is_check.
            adapter.notifyItemChanged(position);
        });
        rv_answer.setAdapter(mAdapter);
    }

    private void initAnswerRes(BaseViewHolder helper, HomeWorkInfo item) {
        if (item.answer_map.resources_list == null) {
            item.answer_map.resources_list = new ArrayList<>();
        }
        RecyclerView rv_answer_res = helper.getView(R.id.rv_answer_res);
        // Four-column grid, which matches the quarter-width tiles of HomeWorkAnswerAdapter.
        rv_answer_res.setLayoutManager(new GridLayoutManager(mContext, 4));
        HomeWorkAnswerAdapter mAdapter = new HomeWorkAnswerAdapter(mContext, item.answer_map.resources_list);
        //答案资源删除预览
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                //显示大图
                mContext.startActivity(ResPreviewActivity.newIntent(mContext, item.answer_map.resources_list, position))
        );
        // The adapter was built over the item's resources_list, so removing from it removes the
        // resource from the answer too. iv_delete is registered for child clicks by
        // HomeWorkAnswerAdapter.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                //删除问答题答案资源
                mAdapter.remove(position);
            }
        });
        rv_answer_res.setAdapter(mAdapter);
    }

    private void initTopic(final BaseViewHolder helper, final HomeWorkInfo item) {
        // setVisible toggles between VISIBLE and INVISIBLE, so the topic frame keeps its space
        // even when is_talk is not 1.
        if (item.is_talk == 1) {
            helper.setVisible(R.id.fl_topic, true);
        } else {
            helper.setVisible(R.id.fl_topic, false);
        }
    }
}
