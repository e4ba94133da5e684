/*
 * Shows the result of a courseware activation passed in as a Parcelable ActvWareResp: offline or
 * online, garden or personal, the person, device and time, the validity in months and the
 * activated courses in a two-column grid. bindViews must run before processLogic, which sets the
 * adapter on rv_ware. The only actions are closing the screen and copying the text of tv_url to
 * the clipboard.
 */
package com.brameno.mdyjh.ui.activity.actv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseSlideActivity;
import com.brameno.mdyjh.model.actv.ActvWareResp;
import com.brameno.mdyjh.ui.adapter.actv.ActivatedWareAdapter;
import com.brameno.mdyjh.utils.UserUtils;

public class ActvWareRespActivity extends BaseSlideActivity implements View.OnClickListener {

    private RecyclerView rv_ware;
    private ActivatedWareAdapter mAdapter;

    private ActvWareResp actvWareResp;

    /**
     * The response travels as a Parcelable extra under "actv_resp" and is read back in
     * processLogic.
     */
    public static Intent newIntent(Context context, ActvWareResp actvWareResp) {
        Intent intent = new Intent(context, ActvWareRespActivity.class);
        intent.putExtra("actv_resp", actvWareResp);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_actv_ware_resp);
    }

    @Override
    protected void bindViews() {
        rv_ware = (RecyclerView) get(R.id.rv_ware);
        rv_ware.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        if (intent != null){
            actvWareResp = intent.getParcelableExtra("actv_resp");

            // For an offline activation the extraction code is shown in the offline block; any
            // other active_type hides that block and shows the online note.
            if (actvWareResp.active_type == 0){
                // 0表示线下激活
                setViewText(R.id.tv_type, getString(R.string.activation_offline));
                get(R.id.layout_actv_offline).setVisibility(View.VISIBLE);
                get(R.id.tv_online_actv).setVisibility(View.GONE);

                setViewText(R.id.tv_code, actvWareResp.extraction_code);
            }else{
                // 其他表示直接在线激活
                setViewText(R.id.tv_type, getString(R.string.activation_online));
                get(R.id.layout_actv_offline).setVisibility(View.GONE);
                get(R.id.tv_online_actv).setVisibility(View.VISIBLE);
            }

            // type follows the request type sent by ActvWareActivity: 1 is shown as a garden
            // activation, any other value as personal.
            if (actvWareResp.type == 1){
                setViewText(R.id.tv_actv_type, getString(R.string.actv_garden));
            }else{
                setViewText(R.id.tv_actv_type, getString(R.string.actv_person));
            }
            // An empty garden name hides its row rather than showing a blank value.
            if (TextUtils.isEmpty(actvWareResp.kindergarten_name)){
                get(R.id.ll_garden).setVisibility(View.GONE);
            }else{
                setViewText(R.id.tv_garden, actvWareResp.kindergarten_name);
            }
            setViewText(R.id.tv_person, actvWareResp.realname);
            setViewText(R.id.tv_date, actvWareResp.created_at);
            setViewText(R.id.tv_device, actvWareResp.pc_hardcode);
            setViewText(R.id.tv_req_tag, actvWareResp.pc_requesttag);
            setViewText(R.id.tv_device_ver, actvWareResp.pc_ver);
            // scan_status arrives as text and is read as a number; only 1 reads as success.
            setViewText(R.id.tv_actv_tag, (Integer.parseInt(actvWareResp.scan_status) == 1) ? "成功" : "失败");

            setViewText(R.id.tv_over_date, actvWareResp.endDate + "个月");

            // The course list from the response fills the two-column grid set up in bindViews.
            mAdapter = new ActivatedWareAdapter(this, actvWareResp.course_list);
            rv_ware.setAdapter(mAdapter);

        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_close).setOnClickListener(this);
        get(R.id.tv_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_copy:
                onCopyUrl();
                break;
        }
        // Runs after each click, including close.
        UserUtils.disableView(v);
    }

    // 将链接复制到剪贴板
    private void onCopyUrl() {
        TextView codeText = (TextView) get(R.id.tv_url);

        // Copies the trimmed text of tv_url as plain text, replacing the clipboard's current
        // content, then shows a confirmation toast.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", codeText.getText().toString().trim());
        cmb.setPrimaryClip(clipData);
        showToast(getString(R.string.copy_tips));
    }

}
