/*
 * Shows teaching-material channels as tabs over a ViewPager and offers a scan entry point. On
 * start, initTeachMaterialData builds one "全部" channel with an empty id and one
 * TeachMaterialFragment for it, then binds both lists through a new ChannelPagerAdapter to the
 * pager and the XTabLayout. When onGetTeachMaterialChannelResp receives channels, the same lists
 * are rebuilt with "全部" first and one tab per returned course. The add button asks for storage and
 * camera permission, opens the scanner for request 1003, and passes the scanned text to
 * WebShopActivity for request 1004. Returning from that page rebuilds the single-tab pager.
 */
package com.brameno.mdyjh.ui.activity.res;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.Channel;
import com.brameno.mdyjh.model.CourseOnline;
import com.brameno.mdyjh.model.TeachMaterialChannel;
import com.brameno.mdyjh.presenter.TeachMaterialPresenter;
import com.brameno.mdyjh.ui.activity.scan.ScanCodeActivity;
import com.brameno.mdyjh.ui.activity.webview.WebShopActivity;
import com.brameno.mdyjh.ui.adapter.ChannelPagerAdapter;
import com.brameno.mdyjh.ui.fragment.TeachMaterialFragment;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITeachMaterialView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class TeachMaterialActivity extends BaseMvpSlideActivity<TeachMaterialPresenter> implements ITeachMaterialView, View.OnClickListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, TeachMaterialActivity.class);
    }

    private XTabLayout mChannelLayout;
    private ViewPager mViewPage;
    /**
     * Kept index-aligned with mFragments: fragment i shows channel i's id. Both lists are cleared
     * and refilled together before a new adapter receives them.
     */
    private List<Channel> mChannelList = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    private ChannelPagerAdapter mChannelPagerAdapter;

    @Override
    protected TeachMaterialPresenter createPresenter() {
        return new TeachMaterialPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_teach_material);
    }

    @Override
    protected void bindViews() {
        mChannelLayout = (XTabLayout) get(R.id.channel_tab);
        mViewPage = (ViewPager) get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        initTeachMaterialData();
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.fl_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_add:
                onAdd();
                break;
        }
        // Runs after every click, matched or not.
        UserUtils.disableView(view);
    }

    private void onAdd() {
        requestScanPermissions();
    }
    
    private void requestScanPermissions() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        permissions.add(PermissionHelper.PermissionType.CAMERA);
        
        // Request code 9 and the Chinese rationale text go to PermissionHelper. On grant, the
        // scanner is started with request 1003, which onActivityResult matches.
        PermissionHelper.requestPermissions(this, 9, permissions, "扫描二维码", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = ScanCodeActivity.newIntent(mContext);
                startActivityForResult(intent, 1003);
            }
            
            @Override
            public void onDenied() {
                showToast("需要相机和存储权限才能扫描二维码");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to EasyPermissions first. Then every requested permission goes
        // to handlePermissionDenied, whatever its entry in grantResults.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        
        // 处理权限被拒绝的情况
        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            // Only a scanner result of RESULT_CODE_QR_SCAN that carries data opens the web shop.
            // Any other result from the scanner does nothing.
            if (resultCode == ScanCodeActivity.RESULT_CODE_QR_SCAN && data != null) {
                String scan_result = data.getStringExtra(ScanCodeActivity.INTENT_EXTRA_KEY_QR_SCAN);
                Intent intent = WebShopActivity.newIntent(this, scan_result);
                startActivityForResult(intent, 1004);
            }
        }else if (requestCode == 1004) {
            // Any result code from the web shop rebuilds the pager, so the returned page again
            // shows only the "全部" tab.
            initTeachMaterialData();
        }
    }

    @Override
    public void onGetTeachMaterialChannelResp(List<TeachMaterialChannel> list) {
        // A null list leaves the current tabs untouched, while an empty list still rebuilds the
        // pager with the "全部" tab alone.
        if (list == null) return;
        mChannelList.clear();
        mFragments.clear();
        // "全部" with an empty id is always tab 0. For example, 3 returned courses give 4 tabs, and
        // the fragment at index 0 gets the empty id.
        mChannelList.add(new Channel("", "全部"));
        for (int i = 0; i < list.size(); i++) {
            Channel channel = new Channel(list.get(i).course_id, list.get(i).course_name);
            mChannelList.add(channel);
        }

        for (int i = 0; i < mChannelList.size(); i++) {
            TeachMaterialFragment fragment = TeachMaterialFragment.newInstance(mChannelList.get(i).id);
            mFragments.add(fragment);
        }
        // A fresh adapter is built each time instead of updating the old one, so the pager drops
        // the previous fragment set.
        mChannelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        mChannelPagerAdapter.setDatas(mFragments, mChannelList);
        mViewPage.setAdapter(mChannelPagerAdapter);
        // The limit equals the tab count, so all pages stay alive. With 4 tabs the limit is 4.
        mViewPage.setOffscreenPageLimit(mChannelList.size());
        mChannelLayout.setupWithViewPager(mViewPage);
    }

    @Override
    public void onGetTeachMaterialListResp(List<CourseOnline> list) {
        /**此处没有进行处理*/
    }

    private void initTeachMaterialData() {
        mChannelList.clear();
        mFragments.clear();
        mChannelList.add(new Channel("", "全部"));
        // The list holds only "全部" here, so this loop creates exactly one fragment.
        for (int i = 0; i < mChannelList.size(); i++) {
            TeachMaterialFragment fragment = TeachMaterialFragment.newInstance(mChannelList.get(i).id);
            mFragments.add(fragment);
        }
        mChannelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        mChannelPagerAdapter.setDatas(mFragments, mChannelList);
        mViewPage.setAdapter(mChannelPagerAdapter);
        mViewPage.setOffscreenPageLimit(mChannelList.size());
        mChannelLayout.setupWithViewPager(mViewPage);
    }
}
