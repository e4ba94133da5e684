/*
 * Collects a training dispatch made of one master person and a set of helper persons, which are
 * picked on two child screens and then returned to the caller. The master picker is started with
 * request code 100 and the helper picker with 101. onActivityResult stores the returned ids in
 * tr_person_id and all_person_id and refreshes the five-column helper grid from mData. Helpers can
 * be picked only after a master is set, and the same check guards commit, which hands both id
 * strings back as RESULT_OK extras and closes the screen.
 */
package com.brameno.mdyjh.ui.activity.train;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.Person;
import com.brameno.mdyjh.ui.adapter.train.TrainDispatchHelperAdapter;
import com.brameno.mdyjh.utils.UserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainDispatchActivity extends BaseSlideActivity implements View.OnClickListener {
    /**
     * Builds the launch intent with no extras, so both selections start empty.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, TrainDispatchActivity.class);
        return intent;
    }
    private RecyclerView rv_helper;
    private TrainDispatchHelperAdapter mAdapter;
    /**
     * Id of the chosen master. It stays empty until the master picker returns one, and both the
     * helper and commit actions check it first.
     */
    private String tr_person_id = "";
    /**
     * Comma-joined ids of the chosen helpers, in the order the helper picker returned them.
     */
    private String all_person_id = "";
    /**
     * Persons shown in the helper grid. Only realname is filled in, taken from the helper picker's
     * name string.
     */
    private List<Person> mData = new ArrayList<>();

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_train_dispatch);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void bindViews() {
        rv_helper = (RecyclerView) get(R.id.rv_helper);
        // Five columns per row.
        rv_helper.setLayoutManager(new GridLayoutManager(this, 5));
        mAdapter = new TrainDispatchHelperAdapter(this, mData);
        rv_helper.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_add_master).setOnClickListener(this);
        get(R.id.iv_add_helper).setOnClickListener(this);
        get(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_master:
                onAddMaster();
                break;
            case R.id.iv_add_helper:
                onAddHelper();
                break;
            case R.id.tv_commit:
                onCommit();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onAddMaster(){
        // Passes the current master id so the picker can mark that row. Request code 100 routes
        // the answer to the master branch of onActivityResult.
        startActivityForResult(TrainDispatchMasterActivity.newInstance(this, tr_person_id), 100);
    }

    private void onAddHelper(){
        if(TextUtils.isEmpty(tr_person_id)){
            showToast("请先选择培训接受人");
            return;
        }
        // Sends the master id, which the helper picker drops from its list, and the current helper
        // ids, which it pre-checks.
        startActivityForResult(TrainDispatchHelpActivity.newInstance(this, tr_person_id, all_person_id), 101);
    }

    private void onCommit(){
        if(TextUtils.isEmpty(tr_person_id)){
            showToast("请先选择培训接受人");
            return;
        }
        Intent intent = new Intent();
        // Both ids go back under fixed keys. all_person_id may be empty if no helper was picked.
        intent.putExtra("tr_person_id", tr_person_id);
        intent.putExtra("all_person_id", all_person_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100){
            if(resultCode == RESULT_OK) {
                // The master picker puts the chosen person's id under "id" and the name under
                // "name".
                tr_person_id = data.getStringExtra("id");
                // A master who is also among the helpers is taken out of the helper picks.
                List<String> helper_ids = new ArrayList<>(Arrays.asList(all_person_id.split("[,]")));
                // Example: helpers "3,7,9" and master "7" give index 1, so id 7 and the second
                // grid entry are dropped and all_person_id becomes "3,9".
                int helper = helper_ids.indexOf(tr_person_id);
                // The empty check stops an empty master id from matching the single empty entry
                // that splitting an empty helper string yields.
                if(!TextUtils.isEmpty(tr_person_id) && helper > -1){
                    helper_ids.remove(helper);
                    all_person_id = TextUtils.join(",", helper_ids);
                    // The bound check skips the grid removal when mData holds fewer entries than
                    // there are ids.
                    if(helper < mData.size()) mData.remove(helper);
                    mAdapter.setNewData(mData);
                }
                String name  = data.getStringExtra("name");
                // The master label is shown only when an id came back. Otherwise it is made
                // INVISIBLE, which hides it but keeps its layout space.
                if(!TextUtils.isEmpty(tr_person_id)){
                    setViewText(R.id.tv_master, name);
                    get(R.id.tv_master).setVisibility(View.VISIBLE);
                }else{
                    get(R.id.tv_master).setVisibility(View.INVISIBLE);
                }
            }
        }else if(requestCode == 101){
            if(resultCode == RESULT_OK) {
                // Replaces the whole helper selection instead of adding to it, because the picker
                // returns every checked person.
                all_person_id = data.getStringExtra("id");
                String name  = data.getStringExtra("name");
                String[] names = name.split("[,]");
                mData.clear();
                for(int i = 0; i < names.length; i++){
                    // Empty pieces, such as the one left by an empty name string, are skipped so
                    // no blank cell appears in the grid.
                    if(!TextUtils.isEmpty(names[i])){
                        Person person = new Person();
                        person.realname = names[i];
                        mData.add(person);
                    }
                }
                mAdapter.setNewData(mData);
            }

        }
    }
}
