/*
 * Shows the detail of one activation record identified by the "active_id" extra: processLogic asks
 * ActvHistoryPresenter for it, and onGetActvHistoryDetail fills the labels and a two-column grid
 * of the included courses. onReStart asks again, so the detail is reloaded each time the screen
 * comes back. onError switches to the error page that enableErrorPage turns on. The copy button
 * puts the trimmed text of tv_url on the clipboard.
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
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.actv.ActvWareResp;
import com.brameno.mdyjh.presenter.actv.ActvHistoryPresenter;
import com.brameno.mdyjh.ui.adapter.actv.ActivatedWareAdapter;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.actv.IActvHistoryView;

public class ActvHistoryActivity extends BaseMvpSlideActivity<ActvHistoryPresenter>
        implements IActvHistoryView, View.OnClickListener {

    private RecyclerView rv_ware;
    private ActivatedWareAdapter mAdapter;
    private String active_id;

    /**
     * The argument is stored under "active_id", the key processLogic reads.
     */
    public static Intent newIntent(Context context, String history_id) {
        Intent intent = new Intent(context, ActvHistoryActivity.class);

        intent.putExtra("active_id",history_id);
        return intent;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_actv_history);
    }

    @Override
    protected void bindViews() {
        rv_ware = get(R.id.rv_ware);
        // Two columns; the adapter is attached only once data arrives.
        GridLayoutManager manager =
                new GridLayoutManager(this,2);
        rv_ware.setLayoutManager(manager);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // Without an intent no request is made; a missing extra leaves active_id null, and it is
        // still sent.
        if (intent != null) {
            active_id = intent.getStringExtra("active_id");
            if (mvpPresenter != null) {
                mvpPresenter.onGetActvHistoryDetail(active_id);
            }
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_copy).setOnClickListener(this);
    }

    @Override
    protected ActvHistoryPresenter createPresenter() {
        return new ActvHistoryPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_copy){
            onCopyUrl();
        }
        UserUtils.disableView(v);
    }

    /**
     * 复制地址
     */
    private void onCopyUrl() {
        // Copies whatever tv_url currently shows, trimmed of surrounding whitespace, and confirms
        // with a toast.
        TextView tv_url = get(R.id.tv_url);
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", tv_url.getText().toString().trim());
        clipboard.setPrimaryClip(clip);
        showToast(getString(R.string.copy_tips));
    }

    @Override
    public void onGetActvHistoryDetail(ActvWareResp actvWareResp) {
        // Clears an error page left by an earlier failure before filling the views, so a
        // successful reload from onReStart shows the detail again.
        hideErrorPage();
        // active_type 0 selects the offline block with its extraction code and hides
        // tv_offline_actv and ll_offline_actv; any other value is labelled online and hides the
        // whole offline block.
        if (actvWareResp.active_type == 0) {
            setViewText(R.id.tv_type, getString(R.string.activation_offline));
            setViewText(R.id.tv_code, actvWareResp.extraction_code);
            get(R.id.layout_actv_offline).setVisibility(View.VISIBLE);
            get(R.id.ll_actv_offline_detail).setVisibility(View.VISIBLE);
            get(R.id.tv_offline_actv).setVisibility(View.GONE);
            get(R.id.ll_offline_actv).setVisibility(View.GONE);
        } else {
            setViewText(R.id.tv_type, getString(R.string.activation_online));
            get(R.id.layout_actv_offline).setVisibility(View.GONE);
        }

        // type 1 is labelled as garden activation, every other value as personal.
        if (actvWareResp.type == 1) {
            setViewText(R.id.tv_actv_type, getString(R.string.actv_garden));
        } else {
            setViewText(R.id.tv_actv_type, getString(R.string.actv_person));
        }
        // The kindergarten row appears only when a name is present; null or empty hides it.
        if (TextUtils.isEmpty(actvWareResp.kindergarten_name)) {
            get(R.id.ll_garden).setVisibility(View.GONE);
        } else {
            setViewText(R.id.tv_garden, actvWareResp.kindergarten_name);
            get(R.id.ll_garden).setVisibility(View.VISIBLE);
        }

        setViewText(R.id.tv_person, actvWareResp.realname);
        setViewText(R.id.tv_date, actvWareResp.created_at);
        setViewText(R.id.tv_device, actvWareResp.pc_hardcode);
        setViewText(R.id.tv_req_tag, actvWareResp.pc_requesttag);
        setViewText(R.id.tv_device_ver, actvWareResp.pc_ver);

        // scan_status is a numeric string: "1" shows success, any other number failure, and a null
        // or non-numeric value makes Integer.parseInt throw NumberFormatException.
        setViewText(R.id.tv_actv_tag, Integer.parseInt(actvWareResp.scan_status) == 1 ? "成功" : "失败");
        // endDate is shown with a months suffix, so 12 becomes "12个月".
        setViewText(R.id.tv_over_date, actvWareResp.endDate + "个月");

        // A new adapter is built on every response, replacing the previous grid contents.
        mAdapter = new ActivatedWareAdapter(this, actvWareResp.course_list);
        rv_ware.setAdapter(mAdapter);
    }

    @Override
    protected void onReStart() {
        // Requests the same active_id again; the answer goes through onGetActvHistoryDetail as
        // before.
        if (mvpPresenter != null) {
            mvpPresenter.onGetActvHistoryDetail(active_id);
        }
    }

    @Override
    public void onError() {
        showErrorPage();
    }

    @Override
    protected boolean enableErrorPage() {
        return true;
    }
}
