/*
 * Collects a new kindergarten's details, submits them through GardenAddPresenter and then leads
 * into a QR scan. The details are the name, address, area, contact name and phone, a role, and a
 * reason picked from a server-loaded grid. The area comes back from GardenAreaActivity through
 * onActivityResult and fills the province, city and district ids, the role comes from a bottom
 * menu dialog, and the reason comes from the ReasonAdapter selection. After a commit, onCommitResp
 * keeps the new kindergarten id, requests camera and storage permission and opens
 * ScanCodeActivity. The scan result leads either to an online activity page or to an offline
 * activity screen, whose result can loop back into another scan.
 */
package com.brameno.mdyjh.ui.activity.garden;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.Reason;
import com.brameno.mdyjh.presenter.GardenAddPresenter;
import com.brameno.mdyjh.ui.activity.actv.ActvOfflineActivity;
import com.brameno.mdyjh.ui.activity.actv.ActvWareActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.adapter.ReasonAdapter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.PermissionHelper.PermissionType;
import com.brameno.mdyjh.utils.ScanUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenAddView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *
 * @desc: 新增幼儿园
 */
public class GardenAddActivity extends BaseMvpSlideActivity<GardenAddPresenter> implements IGardenAddView, View.OnClickListener {
    /**
     * Request codes are told apart in onActivityResult; a third code, 0X3, is written inline for
     * the offline activity screen.
     */
    private final int REQ_GARDEN_ARE = 0X01;
    private final int REQ_SCAN = 0X02;
    private EditText ev_phone;
    private EditText ev_name;
    private EditText ev_garden_name;
    private EditText ev_garden_address;
    private EditText ev_reason;
    private RecyclerView rv_reason;
    /**
     * Role from the bottom menu: 0 means none is picked yet and blocks onCommit, while 1 to 4
     * follow the menu order role_gardener, role_zhuren, role_teacher, role_other.
     */
    private int role_type = 0;
    private BottomMenuDialog roleDialog = null;
    private ReasonAdapter mAdapter;
    /**
     * reason_type holds the server id of the chosen reason, and -1 blocks onCommit; last_reason
     * holds that item's adapter position, -1 before the first pick, so the old item can be
     * unselected.
     */
    private int reason_type = -1;
    private int last_reason = -1;
    private List<Reason> reasonList = new ArrayList<>();

    /**
     * These are filled only from the area picker result. onCommit requires only the province id,
     * so the city and district ids may stay null and are passed on as they are.
     */
    private String mCheckedProvinceId;
    private String mCheckedCityId;
    private String mCheckedDistrictId;
    /**
     * The name and id are kept after the commit so the scan handlers can pass them to
     * ActvWareActivity.
     */
    private String mCheckedGardenName;
    private String mCheckedGardenId;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, GardenAddActivity.class);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_garden_add);
        TAG = "新增幼儿园";
    }

    @Override
    protected GardenAddPresenter createPresenter() {
        return new GardenAddPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_phone = (EditText) get(R.id.ev_phone);
        ev_name = (EditText) get(R.id.ev_name);
        ev_garden_name = (EditText) get(R.id.ev_garden_name);
        ev_garden_address = (EditText) get(R.id.ev_garden_address);
        ev_reason = (EditText) get(R.id.ev_reason);
        rv_reason = (RecyclerView) get(R.id.rv_reason);
        rv_reason.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns share the screen width minus 12dp on each side; for example, a 1080px
        // screen at 3x density gives (1080 - 36*2)/3 = 336px per item.
        int item_width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(12) * 2)/3;
        mAdapter = new ReasonAdapter(this, reasonList, item_width);
        rv_reason.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        if (mvpPresenter != null) {
            // Loads the reason options; the reply arrives in onGetGardenResp.
            mvpPresenter.onGetReason();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_area).setOnClickListener(this);
        get(R.id.tv_role).setOnClickListener(this);
        get(R.id.tv_add).setOnClickListener(this);
        get(R.id.iv_back).setOnClickListener(this);

        ev_garden_name.setOnEditorActionListener(mEditListener);
        ev_garden_address.setOnEditorActionListener(mEditListener);
        ev_name.setOnEditorActionListener(mEditListener);
        ev_phone.setOnEditorActionListener(mEditListener);
        ev_reason.setOnEditorActionListener(mEditListener);

        // Single selection: clears the previous item, marks the tapped one and refreshes only
        // those rows. Tapping the same item again clears it and then marks it again, so it stays
        // selected.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            reason_type = reasonList.get(position).id;
            if (last_reason != -1) {
                reasonList.get(last_reason).is_selected = false;
                mAdapter.notifyItemChanged(last_reason);
            }
            last_reason = position;
            reasonList.get(position).is_selected = true;
            mAdapter.notifyItemChanged(last_reason);
        });
    }

    /**
     * Consumes IME_NULL, which is sent for the Enter key, so that action does nothing further;
     * other actions such as Next or Done return false and keep their default handling.
     */
    private TextView.OnEditorActionListener mEditListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_NULL) {
                return true;
            }return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                onCommit();
                break;
            case R.id.tv_area:
                onChooseArea();
                break;
            case R.id.tv_role:
                onChooseRole();
                break;
        }
        UserUtils.disableView(v);
    }

    private void onChooseArea() {
        // The picked area comes back in onActivityResult under REQ_GARDEN_ARE.
        startActivityForResult(GardenAreaActivity.newIntent(this, true), REQ_GARDEN_ARE);
    }


    public void onChooseRole() {
        // The dialog is built once and reused. Each menu lambda dismisses it, stores role_type and
        // copies the label into tv_role, and the isShowing check stops a second tap from showing
        // it again while it is open.
        if (roleDialog == null) {
            roleDialog = new BottomMenuDialog.Builder(mContext)
                .addMenu(R.string.role_gardener, v -> {
                    roleDialog.dismiss();
                    role_type = 1;
                    getTextView(R.id.tv_role).setText(R.string.role_gardener);
                })
                .addMenu(R.string.role_zhuren, v -> {
                    roleDialog.dismiss();
                    role_type = 2;
                    getTextView(R.id.tv_role).setText(R.string.role_zhuren);
                }).addMenu(R.string.role_teacher, v -> {
                    roleDialog.dismiss();
                    role_type = 3;
                    getTextView(R.id.tv_role).setText(R.string.role_teacher);
                }).addMenu(R.string.role_other, v -> {
                    roleDialog.dismiss();
                    role_type = 4;
                    getTextView(R.id.tv_role).setText(R.string.role_other);
                })
                .create();
        }
        if (!roleDialog.isShowing()) {
            roleDialog.show();
        }
    }

    private void onCommit() {
        mCheckedGardenName = ev_garden_name.getText().toString().trim();
        String mCheckedGardenAddress = ev_garden_address.getText().toString().trim();
        String phone = ev_phone.getText().toString().trim();
        String name = ev_name.getText().toString().trim();
        String reason = ev_reason.getText().toString().trim();
        String area = getTextView(R.id.tv_area).getText().toString().trim();

        // Every field except the free-text reason is required, as are a role, a reason choice and
        // a province id from the area picker; if any is missing, only the add_error toast is
        // shown.
        if (TextUtils.isEmpty(mCheckedGardenName) || TextUtils.isEmpty(name) || TextUtils.isEmpty(mCheckedGardenAddress) ||
            TextUtils.isEmpty(area) || TextUtils.isEmpty(phone) || role_type == 0 || reason_type == -1 || TextUtils.isEmpty(mCheckedProvinceId)) {
            showToast(getString(R.string.add_error));
            return;
        }
        if (mvpPresenter != null) {
            mvpPresenter.onCommitGarden(mCheckedGardenName, mCheckedGardenAddress, mCheckedProvinceId, mCheckedCityId, mCheckedDistrictId, name, phone, role_type, reason_type, reason);
        }
    }

    @Override
    public void onCommitResp(Garden info) {
        // The returned id is kept for the later ActvWareActivity launch. Only onGranted starts the
        // scanner, whose result returns under REQ_SCAN.
        mCheckedGardenId = info.kindergarten_id;
        List<PermissionType> permissionList = new ArrayList<>();
        permissionList.add(PermissionType.CAMERA);
        permissionList.add(PermissionType.STORAGE);
        PermissionHelper.requestPermissions(this, 9, permissionList, "扫描二维码", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivityForResult(ScanCodeActivity.newIntent(GardenAddActivity.this), REQ_SCAN);
            }
            @Override
            public void onDenied() {
                showToast("需要相机和存储权限才能完成扫码");
            }
        });
    }

    @Override
    public void onGetGardenResp(List<Reason> list) {
        // The field and the adapter both take the new list, so the positions from item clicks
        // index the same data the grid shows.
        reasonList = list;
        mAdapter.setNewData(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is used whatever the resultCode is; with no data, the previous area
        // stays.
        if (requestCode == REQ_GARDEN_ARE) {
            if (data != null) {
                String mCheckedProvinceName = data.getStringExtra("province_name");
                mCheckedProvinceId = data.getStringExtra("province_id");
                String mCheckedCityName = data.getStringExtra("city_name");
                mCheckedCityId = data.getStringExtra("city_id");
                String mCheckedDistrictName = data.getStringExtra("district_name");
                mCheckedDistrictId = data.getStringExtra("district_id");
                // Joins the non-empty names with dashes; for example, province A, city B and an
                // empty district give "A-B".
                if (!TextUtils.isEmpty(mCheckedCityName)) {
                    mCheckedProvinceName += "-" + mCheckedCityName;
                }
                if (!TextUtils.isEmpty(mCheckedDistrictName)) {
                    mCheckedProvinceName += "-" + mCheckedDistrictName;
                }
                getTextView(R.id.tv_area).setText(mCheckedProvinceName);
            }
        } else if (requestCode == REQ_SCAN) {
            // Any result other than a QR scan closes this screen.
            if (resultCode == ScanCodeActivity.RESULT_CODE_QR_SCAN) {
                if (data != null) {
                    String scan = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
                    // Without the expected cd_ident value, the error toast shows and the screen
                    // closes. With that value but no activetype key, nothing happens and the
                    // screen stays open.
                    HashMap<String,String> userMap = ScanUtils.getScanInfo(scan);
                    if (userMap.containsKey("cd_ident") && "njmdjy".equals(userMap.get("cd_ident").toString())) {
                        if (userMap.containsKey("activetype")) {
                            //需要活动扫码才能进入
                            Integer active_type = Integer.valueOf(userMap.get("activetype").toString());
                            // activetype 1 opens the online page and closes this screen; any other
                            // number opens the offline screen, whose result returns under 0X3.
                            if (active_type == 1) {
                                //在线活动
                                startActivity(ActvWareActivity.newIntent(this, mCheckedGardenId, scan, mCheckedGardenName));
                                finish();
                            } else {
                                //线下活动
                                startActivityForResult(ActvOfflineActivity.newIntent(this, scan), 0X3);
                            }
                        }
                    } else {
                        showToast(getString(R.string.actv_scan_error));
                        finish();
                    }
                }
            } else {
                finish();
            }
        } else if (requestCode == 0X3) {
            // With no data, nothing happens. If is_offline is true, the returned scan string goes
            // to ActvWareActivity and this screen closes; if false, the permission request and
            // scanner start again and the flow repeats through REQ_SCAN.
            if (data != null) {
                boolean is_offline = data.getBooleanExtra("is_offline", false);
                if (is_offline) {
                    String scan = data.getStringExtra("scan");
                    startActivity(ActvWareActivity.newIntent(this, mCheckedGardenId, scan, mCheckedGardenName));
                    finish();
                } else {
                    List<PermissionType> permissionList = new ArrayList<>();
                    permissionList.add(PermissionType.CAMERA);
                    permissionList.add(PermissionType.STORAGE);
                    PermissionHelper.requestPermissions(this, 9, permissionList, "扫描二维码", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startActivityForResult(ScanCodeActivity.newIntent(GardenAddActivity.this), REQ_SCAN);
                        }
                        @Override
                        public void onDenied() {
                            showToast("需要相机和存储权限才能完成扫码");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper's callbacks get the result through super (BaseActivity); here it goes to
        // EasyPermissions, then each requested permission is passed to handlePermissionDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Loops over every permission in the request, not just the denied ones; grantResults is
        // not consulted here.
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }
}
