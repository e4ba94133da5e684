/*
 * Lets a user pick courseware to activate, for a garden when a garden id is passed in or for the
 * user personally otherwise, and submits the picks with a validity in months. Loading is a chain:
 * processLogic asks the presenter for courses, onGetCoursesResp puts an all-courses entry at index
 * 0 and asks for owned courseware, and that callback in turn asks for the other courseware. The
 * owned and other lists hold each item's is_choose flag, while the adapter shows either a whole
 * list or a per-course subset built in mData. Selection changes keep ware_choose_count, the
 * per-course badge counts and the select-all icon in step. Activation sends the chosen numbers
 * from both lists and, on success, hands the response to ActvWareRespActivity.
 */
package com.brameno.mdyjh.ui.activity.actv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Course;
import com.brameno.mdyjh.model.CourseWareList;
import com.brameno.mdyjh.model.actv.ActivatedWare;
import com.brameno.mdyjh.model.actv.ActvWareResp;
import com.brameno.mdyjh.presenter.actv.ActvWarePresenter;
import com.brameno.mdyjh.ui.adapter.CourseAdapter;
import com.brameno.mdyjh.ui.adapter.WareActvAdapter;
import com.brameno.mdyjh.ui.view.dialog.ActvDeviceDialog;
import com.brameno.mdyjh.ui.view.dialog.ShowPhoneDialog;
import com.brameno.mdyjh.utils.ScrimUtil;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.actv.IActvWareView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Once courses have arrived, courseList index 0 is the placeholder added in onGetCoursesResp,
 * which is why the per-course count loops below start at 1.
 */
public class ActvWareActivity extends BaseMvpSlideActivity<ActvWarePresenter> implements IActvWareView, View.OnClickListener {

    private String garden_name;
    /**
     * Empty or null means a personal activation: the request type becomes 2 instead of 1, and the
     * device dialog shows the user's nickname instead of garden_name.
     */
    private String garden_id;
    private String actv_info;
    /**
     * subject_no of the highlighted course; null or empty means no course filter, so the current
     * tab shows its whole list and select-all acts on everything shown.
     */
    private String checked_id;

    private CourseAdapter courseAdapter;
    private WareActvAdapter wareActvAdapter;
    private List<Course> courseList = new ArrayList<>();

    private RecyclerView rv_course;
    private RecyclerView rv_ware;

    /**
     * Reused buffer for the items of one course, cleared and refilled by showWares and handed to
     * the adapter when a course filter is set.
     */
    private List<ActivatedWare> mData = new ArrayList<>();
    /**
     * Owned items with their is_choose flags, rebuilt by onGetCourseWareResp; the source for the
     * owned tab and the first part of the activation request.
     */
    private List<ActivatedWare> mAllWare = new ArrayList<>();
    /**
     * Items from the other-courseware request; cleared together with the owned list and appended
     * to by onGetOtherCourseWareResp.
     */
    private List<ActivatedWare> mAllOtherWare = new ArrayList<>();

    private OptionsPickerView pvCustomOptions;
    /**
     * Total chosen items across both lists; drives the activate button text and whether the button
     * is enabled.
     */
    private int ware_choose_count = 0;
    /**
     * Index into courseList of the highlighted course; 0 is the all-courses entry.
     */
    private int course_select = 0;

    private int tab_ware = 0;      // 0:已拥有课件,1:其他课件
    /**
     * Picker rows "1" to "24", filled on first opening of the picker.
     */
    private ArrayList<String> dateItem = new ArrayList<>();

    /**
     * Validity in months sent with the activation; the picker keeps it between 1 and 24, default
     * 6.
     */
    private int mOverDate = 6;

    /**
     * garden_id may be empty for a personal activation; actv_info is later passed to the
     * presenter's setScan.
     */
    public static Intent newIntent(Context context, String garden_id, String actv_info, String garden_name){
        Intent intent = new Intent(context, ActvWareActivity.class);
        intent.putExtra("garden_name", garden_name);
        intent.putExtra("garden_id", garden_id);
        intent.putExtra("actv_info", actv_info);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_actv_ware);
        TAG = "课件激活";
    }

    @Override
    protected ActvWarePresenter createPresenter() {
        return new ActvWarePresenter(this);
    }

    @Override
    protected void bindViews() {
        get(R.id.iv_shadow).setBackground(ScrimUtil.makeCubicGradientScrimDrawable(0x2a, 8, Gravity.BOTTOM));

        get(R.id.iv_ware_had).setSelected(true);
        // Shows the starting count of 0 through the format resource; updateChooseNum rewrites this
        // text on later changes.
        getTextView(R.id.tv_actv).setText(MessageFormat.format(getString(R.string.ware_actv_counts), String.valueOf(ware_choose_count)));

        rv_course = (RecyclerView) get(R.id.rv_course);
        rv_course.setLayoutManager(new LinearLayoutManager(this));
        courseAdapter = new CourseAdapter(this, courseList);
        rv_course.setAdapter(courseAdapter);

        rv_ware = (RecyclerView) get(R.id.rv_ware);
        rv_ware.setLayoutManager(new LinearLayoutManager(this));
        wareActvAdapter = new WareActvAdapter(this, mData);
        rv_ware.setAdapter(wareActvAdapter);

        // Shows the default 6-month validity before the picker has been opened.
        setViewText(R.id.tv_over_date, mOverDate + "个月");
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            garden_name = intent.getStringExtra("garden_name");
            garden_id = intent.getStringExtra("garden_id");
            actv_info = intent.getStringExtra("actv_info");

            // setScan runs before onGetCourses, so the scan info reaches the presenter before the
            // load chain starts.
            if (mvpPresenter != null) {
                mvpPresenter.setScan(actv_info);
            }
        }
        // Starts the chain courses, then owned courseware, then other courseware; onReStart runs
        // it again.
        if (mvpPresenter != null) {
            mvpPresenter.onGetCourses();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_clear).setOnClickListener(this);
        get(R.id.iv_ware_had).setOnClickListener(this);
        get(R.id.iv_ware_other).setOnClickListener(this);
        get(R.id.iv_choose).setOnClickListener(this);
        get(R.id.tv_phone).setOnClickListener(this);
        get(R.id.iv_device).setOnClickListener(this);
        get(R.id.tv_actv).setOnClickListener(this);
        get(R.id.tv_over_date).setOnClickListener(this);

        // Moves the highlight from course_select to the clicked row, refreshing only those two
        // rows, then sets checked_id from the clicked course's subject_no and filters the current
        // tab by it.
        courseAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 如果是选中项等于当前项，未操作
            if (course_select == position) {
                return;
            }
            courseList.get(course_select).is_selected = false;
            courseAdapter.notifyItemChanged(course_select);
            course_select = position;
            courseList.get(course_select).is_selected = true;
            courseAdapter.notifyItemChanged(course_select);
            checked_id = courseList.get(course_select).subject_no;
            showWares(checked_id);
        });

        // Positions come from the adapter's current list, which may be a per-course subset.
        wareActvAdapter.setOnItemClickListener((adapter, view, position) -> {
            chooseWare(position);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_choose:
                onClickAllChoose();
                break;
            case R.id.iv_device:
                showDeviceInfo();
                break;
            case R.id.iv_ware_had:
                showHadWare();
                break;
            case R.id.iv_ware_other:
                showOtherWare();
                break;
            case R.id.tv_actv:
                onActvWares();
                break;
            case R.id.tv_clear:
                clearAllChoose();
                break;
            case R.id.tv_over_date:
                onChooseOverData();
                break;
            case R.id.tv_phone:
                showCallPhone();
                break;
        }
        // Applied after each click, including ids not handled in the switch.
        UserUtils.disableView(v);
    }

    // 选择激活有效期（月）
    private void onChooseOverData(){
        // The picker and its 24 rows are built only on first use, so dateItem is not filled twice.
        if (pvCustomOptions == null){
            for ( int i = 1; i < 25 ; i++ ){
                dateItem.add(String.valueOf(i));
            }
            pvCustomOptions = new OptionsPickerBuilder(mContext, (options1, options2, options3, v) -> {
                // options1 is a row index: row 5 holds "6", so mOverDate becomes 6.
                String tx = dateItem.get(options1);
                mOverDate = Integer.parseInt(tx);
                setViewText(R.id.tv_over_date, tx + "个月");
            }).setContentTextSize(20)
            .setCyclic(true, true, true)
            .build();
            pvCustomOptions.setPicker(dateItem);//添加数据源
        }
        // Converts months back to a row index, e.g. 6 months gives row 5, so the picker opens on
        // the current value.
        pvCustomOptions.setSelectOptions(mOverDate - 1);
        pvCustomOptions.show();
    }

    // 课件激活
    private void onActvWares(){
        get(R.id.tv_actv).setEnabled(false);

        // The button was just disabled to block repeat submissions; onActvWareResp and
        // onActvWareError turn it back on. Type 2 is used when no garden id was passed and 1
        // otherwise, the same rule as the load requests.
        int type = TextUtils.isEmpty(garden_id) ? 2 : 1;
        // Builds a comma-separated list of chosen courseware_no values, owned items first and then
        // other items; e.g. owned A chosen and other B chosen gives "A,B".
        String courseware_nos = "";
        for (int i = 0; i < mAllWare.size(); i ++){
            if (mAllWare.get(i).is_choose == 1){
                if (TextUtils.isEmpty(courseware_nos)){
                    courseware_nos = mAllWare.get(i).courseware_no;
                }else {
                    courseware_nos = courseware_nos + "," + mAllWare.get(i).courseware_no;
                }
            }
        }
        for (int i = 0; i < mAllOtherWare.size(); i ++){
            if (mAllOtherWare.get(i).is_choose == 1){
                if (TextUtils.isEmpty(courseware_nos)){
                    courseware_nos = mAllOtherWare.get(i).courseware_no;
                }else {
                    courseware_nos = courseware_nos + "," + mAllOtherWare.get(i).courseware_no;
                }
            }
        }
        if (mvpPresenter != null) {
            mvpPresenter.onActvWares(type, garden_id, courseware_nos, mOverDate);
        }
    }

    // 拨打电话
    private void showCallPhone() {
        ShowPhoneDialog.newInstance(mContext).show();
    }

    // 显示硬件信息
    private void showDeviceInfo() {
        String phone = "";
        // The third dialog argument is the garden name for a garden activation and the signed-in
        // user's nickname otherwise; hardware code and version come from the presenter.
        if (!TextUtils.isEmpty(garden_id)){
            phone = garden_name;
        }else{
            phone = MDApplication.getInstance().getUserInfo().nickname;
        }
        ActvDeviceDialog.newInstance(this,
                mvpPresenter.getPCHardCode(),
                phone,
                mvpPresenter.getVersion()
        ).show();
    }

    /**
     * 清空选择的所有课件，恢复默认
     */
    private void clearAllChoose() {
        // Nothing chosen means nothing to reset.
        if (ware_choose_count == 0) {
            return;
        }
        // 当前全选按钮置为不选择
        get(R.id.iv_choose).setSelected(false);
        ware_choose_count = 0;
        updateChooseNum(ware_choose_count);

        // 更新所有课程已选课件个数
        for (int i = 0; i < courseList.size(); i++) {
            // Only courses with a nonzero count get their badge rewritten.
            if (courseList.get(i).count != 0) {
                courseList.get(i).count = 0;
                updateCourseCheckView(i, 0);
            }
        }

        // 更新所有课件选择状态
        for (int i = 0; i < wareActvAdapter.getData().size(); i++) {
            // Shown rows are reset through the adapter so their check views update; the full lists
            // are reset afterwards so items on the other tab or under other courses are cleared as
            // well.
            if (getWareChoose(i) != 0) {
                setWareChoose(i, 0);
                updateWareCheckView(i, false);
            }
        }

        for (int i = 0; i < mAllWare.size(); i ++){
            if (mAllWare.get(i).is_choose != 0){
                mAllWare.get(i).is_choose = 0;
            }
        }

        for (int i = 0; i < mAllOtherWare.size(); i ++){
            if (mAllOtherWare.get(i).is_choose != 0){
                mAllOtherWare.get(i).is_choose = 0;
            }
        }
    }

    /**
     * Flips the check view instead of reading the data flag, so it must be called once per flag
     * flip; a row with no bound view (null) is left alone.
     */
    private void updateWareCheckView(int position) {
        View checkView = wareActvAdapter.getViewByPosition(rv_ware, position, R.id.iv_checked);
        if (checkView != null) {
            checkView.setSelected(!checkView.isSelected());
        }
    }

    /**
     * Sets the check view to a known state, as needed by clear and select-all; skipped when the
     * row has no bound view.
     */
    private void updateWareCheckView(int position, boolean checked) {
        View checkView = wareActvAdapter.getViewByPosition(rv_ware, position, R.id.iv_checked);
        if (checkView != null) {
            checkView.setSelected(checked);
        }
    }

    /**
     * Writes a course's badge: hidden at 0, shown with the number otherwise; does nothing when the
     * row has no bound view.
     */
    private void updateCourseCheckView(int position, int count) {
        TextView tvCount = (TextView) courseAdapter.getViewByPosition(rv_course, position, R.id.tv_count);
        if (tvCount != null) {
            if (count == 0) {
                tvCount.setVisibility(View.GONE);
            } else {
                tvCount.setVisibility(View.VISIBLE);
            }
            tvCount.setText(String.valueOf(count));
        }
    }

    // 已拥有课件
    private void showHadWare() {
        // Already on the owned tab, so nothing to redo.
        if (tab_ware == 0) {
            return;
        }
        tab_ware = 0;
        get(R.id.iv_ware_had).setSelected(true);
        get(R.id.iv_ware_other).setSelected(false);
        // Re-filters with the current course so the course choice survives the tab switch.
        showWares(checked_id);
    }

    // 其他课件
    private void showOtherWare() {
        if (tab_ware == 1) {
            return;
        }
        tab_ware = 1;
        get(R.id.iv_ware_had).setSelected(false);
        get(R.id.iv_ware_other).setSelected(true);
        // Same as the owned tab: the current course filter is reapplied to the other list.
        showWares(checked_id);
    }

    /**
     * 在每页都是一页点击按钮后全选当前页；或是全部选择后点击按钮后全部都选择
     * 1. 如果是当前页，选择的话需要选择未选项，没选的需要选择；选择的话都选择，取消全部选择
     * 3. 若是选择则需要计算更新课程选择个数
     * 4. 将所有的课程选择全部展示出来
     */
    private void onClickAllChoose() {
        // An empty list has nothing to select, and the icon keeps its state.
        if (wareActvAdapter.getData().size() == 0) {
            return;
        }

        View view = get(R.id.iv_choose);
        // The icon's own state is the toggle: the new state decides whether items are selected or
        // cleared.
        boolean status = !view.isSelected();
        view.setSelected(status);

        // 选择全部
        if (TextUtils.isEmpty(checked_id)) {
            // With no course filter the shown list is the whole tab.
            updateChooseAllView(status);
            return ;
        }

        // 选择当前全部
        chooseCurrentAllView(status);
    }

    // 更新选择所有的视图显示。时间复杂度O(n²)
    private int updateChooseAllView(boolean status) {
        // count records how many items actually changed; items already in the target state are
        // skipped so totals are not counted twice. Example: 5 items shown, 2 chosen, select-all
        // gives count 3 and ware_choose_count grows by 3.
        int count = 0;
        for (int i = 0; i < wareActvAdapter.getData().size(); i++) {
            if (getWareChoose(i) != (status ? 1 : 0)) {
                // Starts at 1 to skip the all-courses entry; each changed item adds or removes one
                // from its course's badge count.
                for (int j = 1; j < courseList.size(); j++) {
                    if (courseList.get(j).subject_no.equals(getCourseId(i))) {
                        if (status) {
                            courseList.get(j).count = courseList.get(j).count + 1;
                        } else {
                            courseList.get(j).count = courseList.get(j).count - 1;
                        }
                    }
                }
                count++;
                setWareChoose(i, status ? 1 : 0);
                updateWareCheckView(i, status);
            }
        }
        // One full refresh redraws the course badges after the loop instead of per-row updates.
        courseAdapter.notifyDataSetChanged();
        if (status) {
            ware_choose_count += count;
        } else {
            ware_choose_count -= count;
        }
        updateChooseNum(ware_choose_count);
        return count;
    }

    // 更新已选所有
    private int chooseCurrentAllView(boolean status){
        // Applies the same shown-list update as select-all, then passes the numeric state (1
        // chosen, 0 not) to updateChooseCurrentAllData.
        int count = updateChooseAllView(status);
        // 更新当前列表的id状态
        updateChooseCurrentAllData(status ? 1 : 0);
        return count;
    }

    // 更新当前全选
    private void updateChooseCurrentAllData(int status){
        if (tab_ware == 0){
            for (int i = 0; i < mAllWare.size(); i ++){
                if (mAllWare.get(i).equals(checked_id)){
                    if (mAllWare.get(i).is_choose != status){
                        mAllWare.get(i).is_choose = status;
                    }
                }
            }
        }else{
            for (int i = 0; i < mAllOtherWare.size(); i ++){
                if (mAllOtherWare.get(i).equals(checked_id)){
                    if (mAllOtherWare.get(i).is_choose != status){
                        mAllOtherWare.get(i).is_choose = status;
                    }
                }
            }

        }
    }

    // 选中相应的课件。时间复杂度O(n)
    private void showWares(String check_id) {
        // mData is emptied first because it is either refilled below or left unused; with no
        // course the adapter gets the tab's full list directly. Example: tab 0 and check_id "S1"
        // leave mData holding only owned items whose subject_no is "S1".
        mData.clear();
        if (tab_ware == 0){
            if (TextUtils.isEmpty(check_id)) {
                wareActvAdapter.setNewData(mAllWare);
            } else {
                for (int i = 0; i < mAllWare.size(); i++) {
                    if (check_id.equals(mAllWare.get(i).subject_no)) {
                        mData.add(mAllWare.get(i));
                    }
                }
                wareActvAdapter.setNewData(mData);
            }
        }else{
            if (TextUtils.isEmpty(check_id)) {
                wareActvAdapter.setNewData(mAllOtherWare);
            } else {
                for (int i = 0; i < mAllOtherWare.size(); i++) {
                    if (check_id.equals(mAllOtherWare.get(i).subject_no)) {
                        mData.add(mAllOtherWare.get(i));
                    }
                }
                wareActvAdapter.setNewData(mData);
            }
        }
        // Re-derives the select-all icon for the newly shown list.
        checkAllChoose();
    }

    /**
     * 1. 选择的时候没有选择的话需要选择，选择了的话记得取消选择
     * 2. 计算课程学科下课件选择个数
     * 3. 更新选择个数显示
     */
    private void chooseWare(int position) {
        // 更新当前选择视图
        setWareChoose(position, getWareChoose(position) == 0 ? 1 : 0);
        // Flips the check view to match the flag just flipped.
        updateWareCheckView(position);

        // 更新当前列表的id状态
        if (!TextUtils.isEmpty(checked_id)) {
            // With a course filter the shown list is mData, so the new flag is also written to the
            // item with the same courseware_no in the current tab's full list.
            if (tab_ware == 0){
                for (int i = 0; i < mAllWare.size(); i++) {
                    if (mAllWare.get(i).courseware_no.equals(getWareId(position))) {
                        mAllWare.get(i).is_choose = getWareChoose(position);
                    }
                }
            }else{
                for (int i = 0; i < mAllOtherWare.size(); i++) {
                    if (mAllOtherWare.get(i).courseware_no.equals(getWareId(position))) {
                        mAllOtherWare.get(i).is_choose = getWareChoose(position);
                    }
                }

            }
        }

        // 更新全选状态
        checkAllChoose();

        // The flag was already flipped, so 0 here means a deselect: the total and the course badge
        // drop by one; otherwise both rise. Example: total 3, an item of course S1 picked gives
        // total 4 and S1's badge plus one.
        if (getWareChoose(position) == 0) {
            ware_choose_count--;
            minusCourseChoose(getCourseId(position));
        } else {
            ware_choose_count++;
            addCourseChoose(getCourseId(position));
        }

        updateChooseNum(ware_choose_count);
    }

    /**
     * The select-all icon is on only when the shown list is non-empty and each item in it has
     * is_choose other than 0.
     */
    private void checkAllChoose() {
        boolean isAllChoose = true;
        for (int i = 0; i < wareActvAdapter.getData().size(); i++) {
            if (wareActvAdapter.getData().get(i).is_choose == 0) {
                isAllChoose = false;
            }
        }
        if (wareActvAdapter.getData().size() == 0) {
            isAllChoose = false;
        }
        get(R.id.iv_choose).setSelected(isAllChoose);
    }

    // 更新选择列表个数
    private void updateChooseNum(int countNum) {
        // The count fills the first placeholder of the string resource, and the activate button is
        // enabled only for a count above 0.
        getTextView(R.id.tv_actv).setText(MessageFormat.format(getString(R.string.ware_actv_counts), String.valueOf(countNum)));
        if (countNum > 0) {
            getTextView(R.id.tv_actv).setEnabled(true);
        } else {
            getTextView(R.id.tv_actv).setEnabled(false);
        }
    }

    // 更新当前课程选择数量
    private void minusCourseChoose(String subject_no) {
        // Starts at 1 to skip the all-courses entry and stops at the first course with that
        // subject_no; the pre-decrement stores the new count and shows it.
        for (int i = 1; i < courseList.size(); i++) {
            if (courseList.get(i).subject_no.equals(subject_no)) {
                updateCourseCheckView(i, --courseList.get(i).count);
                break;
            }
        }
    }

    private void addCourseChoose(String subject_no) {
        // Same search as minusCourseChoose; the pre-increment stores the new count and shows it.
        for (int i = 1; i < courseList.size(); i++) {
            if (courseList.get(i).subject_no.equals(subject_no)) {
                updateCourseCheckView(i, ++courseList.get(i).count);
                break;
            }
        }
    }

    /**
     * These four helpers read or write the item at a position in the adapter's current list, which
     * may be a per-course subset rather than the full tab list; the fallback branches apply only
     * while the adapter is unset.
     */
    private String getWareId(int position) {
        if (wareActvAdapter != null) {
            return wareActvAdapter.getData().get(position).courseware_no;
        }
        return "";
    }

    private String getCourseId(int position){
        if (wareActvAdapter != null){
            return wareActvAdapter.getData().get(position).subject_no;
        }
        return "";
    }

    private int getWareChoose(int position) {
        if (wareActvAdapter != null) {
            return wareActvAdapter.getData().get(position).is_choose;
        }
        return 0;
    }

    private void setWareChoose(int position, int value) {
        if (wareActvAdapter != null) {
            wareActvAdapter.getData().get(position).is_choose = value;
        }
    }

    @Override
    public void onGetCoursesResp(List<Course> subjectList) {
        // A new course list resets the screen: no course filter, owned tab, error page hidden.
        hideErrorPage();
        course_select = 0;
        checked_id = null;
        tab_ware = 0;
        get(R.id.iv_ware_had).setSelected(true);
        get(R.id.iv_ware_other).setSelected(false);
        // The response list itself becomes courseList and gets the all-courses entry at index 0.
        courseList = subjectList;
        courseList.add(0, new Course(getString(R.string.all_courses)));
        courseAdapter.setNewData(courseList);

        // Owned courseware is requested only after courseList is set, since the ware callbacks add
        // to course badges; type 2 without a garden id, 1 with one.
        if (TextUtils.isEmpty(garden_id)){
            if (mvpPresenter != null) {
                mvpPresenter.onGetCourseWare(garden_id, 2);
            }
        }else{
            if (mvpPresenter != null) {
                mvpPresenter.onGetCourseWare(garden_id, 1);
            }
        }
    }

    /**
     * 获取已拥有课件数据
     */
    @Override
    public void onGetCourseWareResp(List<CourseWareList> course_list) {
        // A null response leaves the previous lists and counts as they were and stops the chain,
        // so other courseware is not requested.
        if (course_list == null){
            return;
        }
        // Both lists and the total are reset here; onGetOtherCourseWareResp only appends, so it
        // relies on this clearing first.
        mAllWare.clear();
        mAllOtherWare.clear();
        ware_choose_count = 0;
        boolean all_choose = true;
        for (int i = 0; i < course_list.size(); i ++){
            List<ActivatedWare> courseware_list = course_list.get(i).courseware_list;
            for (int j = 0; j < courseware_list.size(); j++){
                ActivatedWare wareBean = courseware_list.get(j);
                // Each item gets its group's subject_no so filtering and badge counting can match
                // it to a course.
                wareBean.subject_no = course_list.get(i).subject_no;
                mAllWare.add(wareBean);

                // Items the server marks as chosen count toward the total and their course badge;
                // any unchosen item clears all_choose.
                if (wareBean.is_choose == 1){
                    addCourseChoose(wareBean.subject_no);
                    ware_choose_count++;
                }else{
                    all_choose = false;
                }
            }
        }
        // The owned tab is shown unfiltered, matching the reset made in onGetCoursesResp.
        wareActvAdapter.setNewData(mAllWare);

        // The size check keeps an empty response from turning the select-all icon on.
        if (all_choose && (course_list.size() != 0)){
            get(R.id.iv_choose).setSelected(true);
        }

        // 获取其他课件信息
        if (TextUtils.isEmpty(garden_id)){
            if (mvpPresenter != null) {
                mvpPresenter.onGetOtherCourseWare(garden_id, 2);
            }
        }else{
            if (mvpPresenter != null) {
                mvpPresenter.onGetOtherCourseWare(garden_id, 1);
            }
        }
    }

    @Override
    public void onGetOtherCourseWareResp(List<CourseWareList> course_list) {
        if (course_list == null){
            return;
        }
        // Chosen other items add to the total that the owned callback restarted from 0.
        for (int i = 0; i < course_list.size(); i ++){
            List<ActivatedWare> courseware_list = course_list.get(i).courseware_list;
            for (int j = 0; j < courseware_list.size(); j++){
                ActivatedWare wareBean = courseware_list.get(j);
                wareBean.subject_no = course_list.get(i).subject_no;
                mAllOtherWare.add(wareBean);

                if (wareBean.is_choose == 1){
                    ware_choose_count++;
                    addCourseChoose(wareBean.subject_no);
                }
            }
        }
        // The button text is refreshed here, once both lists have been counted.
        updateChooseNum(ware_choose_count);
    }

    @Override
    public void onActvWareResp(ActvWareResp db) {
        get(R.id.tv_actv).setEnabled(true);
        // Finishing means going back from the result screen does not return to this selection
        // screen.
        startActivity(ActvWareRespActivity.newIntent(this, db));
        finish();
    }

    @Override
    public void onActvWareError() {
        get(R.id.tv_actv).setEnabled(true);
    }

    @Override
    protected void onReStart() {
        // 重新加载课件
        if (mvpPresenter != null) {
            // Reloading courses restarts the whole chain, replacing current choices with the
            // server's is_choose flags.
            mvpPresenter.onGetCourses();
        }
    }

    @Override
    public void onError() {
        // onGetCoursesResp hides this page again on a later successful load.
        showErrorPage();
    }

    @Override
    protected boolean enableErrorPage() {
        return true;
    }
}
