/*
 * Shows the tickets for one code as swipeable pages and prints them on a Bluetooth printer.
 * processLogic asks the presenter for the ticket list, and onGetResListResp builds one
 * TicketPrinterFragment per ticket; if no connection is open it also starts an automatic one. A
 * manual connection goes through BluetoothSearchActivity and onActivityResult, which opens the
 * chosen address on a worker thread. mHandler then records the outcome in isConnected and mPrinter
 * and updates the connect labels. isConnected and mPrinterManager are static, so their state is
 * shared across instances of this screen. Printing either posts a PrinterEvent for the current
 * page or, from a fragment's callback, prints a bitmap and reports the ticket as printed.
 */
package com.brameno.mdyjh.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.print.sdk.PrinterInstance;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.BluetoothInfo;
import com.brameno.mdyjh.model.TicketInfo;
import com.brameno.mdyjh.model.event.PrinterEvent;
import com.brameno.mdyjh.presenter.TicketsPrinterPresenter;
import com.brameno.mdyjh.printer.PrinterManager;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.TicketPrinterFragment;
import com.brameno.mdyjh.ui.view.NoScrollViewPager;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.ToastUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.ITicketsPrinterView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TicketsPrinterActivity extends BaseMvpSlideActivity<TicketsPrinterPresenter> implements ITicketsPrinterView, View.OnClickListener {
    private NoScrollViewPager view_pager;
    private PagerFragmentAdapter mFgAdapter;
    /**
     * Static, so a later instance of this screen sees the manager left by an earlier one;
     * onDestroy closes it and sets it back to null.
     */
    protected static PrinterManager mPrinterManager = null; //蓝牙打印工具
    private PrinterInstance mPrinter = null; //蓝牙打印服务
    /**
     * Static connection flag, written only by mHandler; several branches test it before closing or
     * reusing mPrinterManager.
     */
    private static boolean isConnected = false;
    /**
     * Request code that onActivityResult matches to pick out the result of the Bluetooth search
     * screen.
     */
    private final int REQ_CONNECT = 4001;
    private String mCode;
    private BluetoothInfo mBluetoothInfo = new BluetoothInfo();
    private ProcessDialog loadingDialog = null;
    private List<Fragment> mFragments = new ArrayList<>();
    private List<TicketInfo> mData;

    /**
     * The ticket code travels as the "code" extra and is read back in processLogic.
     */
    public static Intent newIntent(Context context, String code) {
        Intent intent = new Intent(context, TicketsPrinterActivity.class);
        intent.putExtra("code", code);
        return intent;
    }

    @Override
    protected TicketsPrinterPresenter createPresenter() {
        return new TicketsPrinterPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_tickets_printer);
    }

    @Override
    protected void bindViews() {
        view_pager = get(R.id.view_pager);
    }

    @Override
    protected void processLogic() {
        // A missing extra gives a null code, which is passed to the presenter unchanged; the list
        // comes back through onGetResListResp.
        mCode = getIntent().getStringExtra("code");
        if( mvpPresenter != null ) {
            mvpPresenter.onGetTicketsList(mCode);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_connect).setOnClickListener(this);
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_printer).setOnClickListener(this);
        get(R.id.tv_up).setOnClickListener(this);
        get(R.id.tv_down).setOnClickListener(this);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            // Keeps the up/down arrows and the counter in step with the page, whether it changed
            // by swipe or by onUp/onDown. With 3 pages, position 0 deselects up and shows 1/3, and
            // position 2 reaches size - 1, deselects down and shows 3/3.
            @Override
            public void onPageSelected(int position) {
                if( position == 0 ) {
                    get(R.id.tv_up).setSelected(false);
                } else {
                    get(R.id.tv_up).setSelected(true);
                }

                if( position >= mFragments.size() - 1 ) {
                    get(R.id.tv_down).setSelected(false);
                } else {
                    get(R.id.tv_down).setSelected(true);
                }
                setViewText(R.id.tv_num, (position + 1) + "/" + mFragments.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_connect:
                onSearchBT();
                break;
            case R.id.tv_up:
                onUp();
                break;
            case R.id.tv_down:
                onDown();
                break;
            case R.id.tv_printer:
                onPrinter();
                break;
            default:
                break;
        }
        // Runs for every clicked view after its action, including views that fall to the default
        // branch.
        UserUtils.disableView(v);
    }

    /**
     * An open connection is closed and both references are dropped before the search screen opens,
     * so the search starts from a disconnected state.
     */
    private void onSearchBT(){
        if( isConnected ) {
            mPrinterManager.close();
            mPrinterManager = null;
            mPrinter = null;
        }
        startActivityForResult(BluetoothSearchActivity.newIntent(mContext), REQ_CONNECT);
    }

    private void onUp() {
        int pos = view_pager.getCurrentItem();
        // Stops at the first page. onDown mirrors this at size - 1, so with no pages (size 0)
        // neither button moves the pager.
        if( pos > 0 ) {
            view_pager.setCurrentItem(--pos);
        }
    }

    private void onDown() {
        int pos = view_pager.getCurrentItem();
        if( pos < mFragments.size() - 1 ) {
            view_pager.setCurrentItem(++pos);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the search screen is handled; any other result code leaves
        // the fields untouched.
        if( (requestCode == REQ_CONNECT) && (resultCode == RESULT_OK) ) {
            // A connection opened in the meantime, such as by the automatic attempt, is closed
            // before a new manager replaces it.
            if( isConnected ) {
                mPrinterManager.close();
                mPrinterManager = null;
                mPrinter = null;
            }
            // The search screen returns the device as "name" and "mac" extras; data must be
            // non-null here or this line throws.
            mBluetoothInfo.name = data.getExtras().getString("name");
            mBluetoothInfo.address = data.getExtras().getString("mac");
            mBluetoothInfo.is_connect = true;

            // mHandler is handed to the new manager for its status messages; the dialog stays up
            // until handleMessage dismisses it.
            mPrinterManager = new PrinterManager(this, mHandler);
            showProgressDialog();
            // open runs off the UI thread, so the screen keeps responding while the connection is
            // attempted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mPrinterManager.open(mBluetoothInfo.address);
                }
            }).start();
        }
    }

    // Receives connection status messages from PrinterManager
    private Handler mHandler = new Handler() {
        // Case 101 marks the link up and takes the printer instance from the manager. Cases 102
        // and 104 mark it down with a toast, and 103 marks it down silently. Any message,
        // including an unknown code, closes the dialog and redraws the labels from isConnected.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    isConnected = true;
                    mPrinter = mPrinterManager.getPrinter();
                    break;
                case 102:
                    isConnected = false;
                    ToastUtils.showToast("蓝牙连接失败");
                    break;
                case 103:
                    isConnected = false;
                    break;
                case 104:
                    isConnected = false;
                    ToastUtils.showToast("没有可连接的蓝牙设备");
                    break;
                default:
                    break;
            }
            dismissProgressDialog();
            if( isConnected ) {
                setViewText(R.id.tv_connect, "已连接");
                setViewText(R.id.tv_device, mBluetoothInfo.name);
            } else {
                // On any disconnect the saved device info is cleared and tv_device goes blank.
                mBluetoothInfo.clear();
                setViewText(R.id.tv_connect, "未连接");
                setViewText(R.id.tv_device, "");
            }
        }
    };

    private void showProgressDialog() {
        if( loadingDialog == null ) {
            loadingDialog = new ProcessDialog(mContext, "正在连接打印机", false);
        }
        loadingDialog.show();
    }

    private void dismissProgressDialog() {
        if( (loadingDialog != null) && (loadingDialog.isShowing()) ) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first, so none reaches handleMessage and touches views
        // after the activity is gone.
        if( mHandler != null ) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The manager is static, so it is closed and nulled here rather than left for a later
        // instance.
        if( mPrinterManager != null ) {
            mPrinterManager.close();
            mPrinterManager = null;
        }
        super.onDestroy();
    }

    private void onPrinter() {
        // The toast shows only when the flag is false and no printer instance is held at the same
        // time. Otherwise the current page index is posted on the default EventBus as a
        // PrinterEvent.
        if( !isConnected && mPrinter == null ) {
            ToastUtils.showToast("未连接打印机");
            return;
        }
        int pos = view_pager.getCurrentItem();
        EventBus.getDefault().post(new PrinterEvent(pos));
    }

    @Override
    public void onGetResListResp(List<TicketInfo> dataList) {
        // When not connected, an automatic connection starts with the dialog shown. It reuses a
        // static manager if one is still held, and its result comes back through mHandler like a
        // manual one.
        if( !isConnected ) {
            showProgressDialog();
            if (mPrinterManager == null) {
                mPrinterManager = new PrinterManager(this, mHandler);
            }
            mPrinterManager.btAutoConn(this);
        }
        // A null or empty list leaves the pager and the counter as they were.
        if( (dataList != null) && (dataList.size() != 0) ) {
            // Rebuilding from scratch keeps fragment index i matched to mData index i, which the
            // print callback relies on when it looks up the ticket id.
            mFragments.clear();
            mData = dataList;
            for(int i = 0; i < mData.size(); i++) {
                TicketPrinterFragment fragment = TicketPrinterFragment.newInstance(i, mData.get(i));
                // pos is the index given to newInstance. The same connection test as onPrinter
                // guards this callback.
                fragment.setListener((pos, bitmap) -> {
                    if( !isConnected && mPrinter == null ) {
                        ToastUtils.showToast("未连接打印机");
                        return;
                    }
                    // Printing runs on its own thread, while the print status goes to the
                    // presenter straight away without waiting for the print to finish.
                    new Thread(){
                        @Override
                        public void run() {
                            if( mPrinterManager != null ) {
                                mPrinterManager.printImage(bitmap);
                            }
                        }
                    }.start();
                    //上传票根打印状态
                    if( mvpPresenter != null ) {
                        mvpPresenter.onSendTicketPrint(mData.get(pos).id);
                    }
                });
                mFragments.add(fragment);
            }
            mFgAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
            view_pager.setAdapter(mFgAdapter);
            // A limit equal to the page count keeps every fragment attached instead of letting the
            // pager drop the off-screen ones.
            view_pager.setOffscreenPageLimit(mFragments.size());
            setViewText(R.id.tv_num, "1/" + mFragments.size());
            // With one ticket there is no page to step down to, so the down arrow starts
            // deselected.
            if( mFragments.size() <= 1 ) {
                get(R.id.tv_down).setSelected(false);
            } else {
                get(R.id.tv_down).setSelected(true);
            }
        }
    }

    /**
     * A failed list request changes nothing on screen.
     */
    @Override
    public void onError() {

    }
}
