/*
 * Registers a new kindergarten through a form, then starts a QR scan that opens an activity for
 * it. The presenter loads selectable reasons into a three-column grid. The region comes back from
 * GardenAreaActivity and the role from a bottom menu, and onCommit sends the values to the
 * presenter only when every required one is present. onCommitResp stores the new kindergarten id
 * and only then asks for camera and storage permissions and launches the scanner, so the id and
 * name are set before any scan result uses them.
 */
package com.brameno.mdyjh.ui.activity.actv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Garden;
import com.brameno.mdyjh.model.Reason;
import com.brameno.mdyjh.presenter.GardenAddPresenter;
import com.brameno.mdyjh.ui.activity.garden.GardenAreaActivity;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.adapter.ReasonAdapter;
import com.brameno.mdyjh.ui.view.dialog.BottomMenuDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.ScanUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IGardenAddView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 添加幼儿园
 */
public class GardenAddActivity extends BaseMvpSlideActivity<GardenAddPresenter> implements IGardenAddView, View.OnClickListener {

    /**
     * Request code for the region picker; onActivityResult matches on it to read the chosen
     * province, city and district.
     */
    private final int REQ_GARDEN_ARE = 1;
    /**
     * Request code for the scanner; the activity opened after a scan uses the literal 3 instead.
     */
    private final int REQ_SCAN = 2;
    /**
     * Province id from the region picker; onCommit refuses to submit while it is empty, whereas
     * the city and district ids may stay null and are passed on as they are.
     */
    private String mCheckedProvinceId;
    private String mCheckedCityId;
    private String mCheckedDistrictId;
    private RecyclerView rv_reason;
    private EditText ev_phone;
    private EditText ev_name;
    private EditText ev_garden_name;
    private EditText ev_garden_address;
    private EditText ev_reason;

    /**
     * Chosen role. It is 0 until one of the four bottom-menu entries sets it to a value from 1 to
     * 4, and onCommit treats 0 as missing.
     */
    private int role_type = 0;
    private BottomMenuDialog roleDialog = null;
    private ReasonAdapter mAdapter;
    /**
     * Holds the id of the selected Reason, not its grid position. It is -1 until an item is
     * tapped, and onCommit treats -1 as missing.
     */
    private int reason_type = -1;
    /**
     * Grid position of the currently highlighted reason, or -1 when none is highlighted, so that
     * the next tap can clear the old highlight.
     */
    private int last_reason = -1;
    /**
     * Replaced by the presenter's list in onGetGardenResp. The item click listener indexes into
     * this field, so it must refer to the same items the adapter shows.
     */
    private List<Reason> reasonList = new ArrayList<>();
    /**
     * Taken from the commit response and passed to ActvWareActivity after a scan.
     */
    private String mCheckedGardenId;
    /**
     * Trimmed form value saved by onCommit so it can be passed to ActvWareActivity once a scan
     * succeeds.
     */
    private String mCheckedGardenName;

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
        return new GardenAddPresenter(GardenAddActivity.this);
    }

    @Override
    protected void bindViews() {
        ev_phone = (EditText) get(R.id.ev_phone);
        ev_name = (EditText) get(R.id.ev_name);
        ev_garden_name = (EditText) get(R.id.ev_garden_name);
        ev_garden_address = (EditText) get(R.id.ev_garden_address);
        ev_reason = (EditText) get(R.id.ev_reason);

        rv_reason = (RecyclerView) get(R.id.rv_reason);
        rv_reason.setLayoutManager(new GridLayoutManager(GardenAddActivity.this, 3));
        // Cell width for three columns after removing 12 dp twice from the screen width. With a
        // 1080 px screen and dip2px(12f) returning 36, this gives (1080 - 72) / 3 = 336 px.
        int width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(12f) * 2)/3;
        mAdapter = new ReasonAdapter(GardenAddActivity.this, reasonList, width);
        rv_reason.setAdapter(mAdapter);
    }

    @Override
    protected void processLogic() {
        if (null != mvpPresenter) {
            // Reasons arrive later in onGetGardenResp; until then the grid is empty and no reason
            // can be chosen.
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
        // Single selection: the previous item is cleared and redrawn before the tapped one is
        // marked. Tapping the highlighted item again clears it and then marks it again, so it
        // stays selected.
        mAdapter.setOnItemClickListener((adapter1, view, position) -> {
            reason_type = reasonList.get(position).id;

            if(last_reason != -1) {
                reasonList.get(last_reason).is_selected = false;
                mAdapter.notifyItemChanged(last_reason);
            }

            last_reason = position;
            reasonList.get(position).is_selected = true;
            mAdapter.notifyItemChanged(last_reason);
        });
    }

    private TextView.OnEditorActionListener mEditListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true marks the action as handled, so only IME_NULL is swallowed. Other
            // actions, such as Done, get the field's default handling.
            return actionId == EditorInfo.IME_NULL;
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
            default:
                break;
        }
        // Runs on the tapped view after every click, including ids that have no case.
        UserUtils.disableView(v);
    }

    private void onChooseArea() {
        startActivityForResult(GardenAreaActivity.newIntent(GardenAddActivity.this, true), REQ_GARDEN_ARE);
    }

    /**
     * The dialog is built on first use and then reused. Each entry dismisses it, stores its role
     * code and shows the role name in tv_role.
     */
    public void onChooseRole() {
        if (null == roleDialog) {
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
                    })
                    .addMenu(R.string.role_teacher, v -> {
                        roleDialog.dismiss();
                        role_type = 3;
                        getTextView(R.id.tv_role).setText(R.string.role_teacher);
                    })
                    .addMenu(R.string.role_other, v -> {
                        roleDialog.dismiss();
                        role_type = 4;
                        getTextView(R.id.tv_role).setText(R.string.role_other);
                    })
                    .create();
        }
        // Prevents a second show call when the role field is tapped while the dialog is already
        // open.
        if (!roleDialog.isShowing()) {
            roleDialog.show();
        }
    }

    private void onCommit() {
        // Stored in a field rather than a local variable because the name is needed again when a
        // scan later opens ActvWareActivity.
        mCheckedGardenName = ev_garden_name.getText().toString().trim();
        String address = ev_garden_address.getText().toString().trim();
        String name = ev_name.getText().toString().trim();
        String mobile = ev_phone.getText().toString().trim();
        String reason = ev_reason.getText().toString().trim();

        // The region is checked both as displayed text and through mCheckedProvinceId, so a label
        // without a returned province id still fails validation.
        String area = getTextView(R.id.tv_area).getText().toString().trim();

        // The reason text is the only input that is not required; an empty one is sent as an empty
        // string.
        if (TextUtils.isEmpty(mCheckedGardenName)
            || TextUtils.isEmpty(name)
            || TextUtils.isEmpty(address)
            || TextUtils.isEmpty(area)
            || TextUtils.isEmpty(mobile)
            || (role_type == 0) || (reason_type == -1)
            || TextUtils.isEmpty(mCheckedProvinceId)) {
            showToast(getString(R.string.add_error));
            return;
        }
        if (null != mvpPresenter) {
            mvpPresenter.onCommitGarden(mCheckedGardenName, address, mCheckedProvinceId, mCheckedCityId, mCheckedDistrictId, name, mobile, role_type, reason_type, reason);
        }
    }

    // 请求扫描权限
    private void requestScanPermissions() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        
        // Request code 9 and the rationale text go to PermissionHelper; the scanner starts only
        // from onGranted.
        PermissionHelper.requestPermissions(this, 9, permissions, "扫描二维码添加园所", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 权限授予，启动扫描
                startActivityForResult(ScanCodeActivity.newIntent(GardenAddActivity.this), REQ_SCAN);
            }
            
            @Override
            public void onDenied() {
                // 权限拒绝，显示提示
                showToast("需要相机和存储权限才能扫描二维码");
            }
        });
    }

    @Override
    public void onCommitResp(Garden garden) {
        // The id must be stored before scanning, because every path from a valid scan hands it to
        // ActvWareActivity.
        mCheckedGardenId = garden.kindergarten_id;
        requestScanPermissions();
    }

    @Override
    public void onGetGardenResp(List<Reason> list) {
        // Keeps the field in step with the adapter, so the click listener reads the same items
        // that are displayed.
        reasonList = list;
        mAdapter.setNewData(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent leaves the earlier region ids and label unchanged.
        if (requestCode == REQ_GARDEN_ARE) {
            if (null != data) {
                String province = data.getStringExtra("province_name");
                mCheckedProvinceId = data.getStringExtra("province_id");
                String city = data.getStringExtra("city_name");
                mCheckedCityId = data.getStringExtra("city_id");
                String district = data.getStringExtra("district_name");
                mCheckedDistrictId = data.getStringExtra("district_id");
                // The label joins the non-empty parts with dashes; province "A", city "B" and an
                // empty district give "A-B".
                if (!TextUtils.isEmpty(city)) {
                    province += "-" + city;
                }
                if (!TextUtils.isEmpty(district)) {
                    province += "-" + district;
                }
                getTextView(R.id.tv_area).setText(province);
            }
        } else if (requestCode == REQ_SCAN) {
            // Any other result code from the scanner closes this screen.
            if (resultCode == ScanCodeActivity.RESULT_CODE_QR_SCAN) {
                if (null != data) {
                    String scan_result = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
                    HashMap<String, String> map_scan = ScanUtils.getScanInfo(scan_result);
                    // The scan text is parsed into key-value pairs. A missing or mismatching
                    // cd_ident shows a toast and closes the screen, while a matching one without
                    // activetype does nothing and leaves the screen open.
                    if (map_scan.containsKey("cd_ident") && "njmdjy".equals(map_scan.get("cd_ident").toString())) {
                        if (map_scan.containsKey("activetype")) {
                            int activetype = Integer.valueOf(map_scan.get("activetype").toString());
                            // activetype 1 opens the activity page at once and closes this screen;
                            // any other value goes through ActvOfflineActivity under request code
                            // 3.
                            if(activetype == 1) {
                                startActivity(ActvWareActivity.newIntent(GardenAddActivity.this, mCheckedGardenId, scan_result, mCheckedGardenName));
                                finish();
                            } else {
                                startActivityForResult(ActvOfflineActivity.newIntent(GardenAddActivity.this, scan_result), 3);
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
        } else if (requestCode == 3) {
            if(null != data) {
                boolean is_offline = data.getBooleanExtra("is_offline", false);
                if(is_offline) {
                    String scan_result = data.getStringExtra("scan");
                    startActivity(ActvWareActivity.newIntent(GardenAddActivity.this, mCheckedGardenId, scan_result, mCheckedGardenName));
                    finish();
                } else {
                    requestScanPermissions();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, then passes each requested permission to
        // handlePermissionDenied whatever its entry in grantResults.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }
}
