/*
 * Lets the user view and format a block of text on the text-printing screen. processLogic fills
 * the EditText from the "content" extra. When an "id" extra is present, it also asks the
 * PrinterLabelPresenter for stored content, and a non-null reply replaces the text. The settings
 * button opens a popup that is built once and reused, and its callbacks change the EditText's
 * size, gravity, letter spacing and line spacing directly. The activity registers with EventBus in
 * loadViewLayout and unregisters in onDestroy, so the two calls bracket its lifetime.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.StickerMenu;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.presenter.print.PrinterLabelPresenter;
import com.brameno.mdyjh.ui.view.dialog.PrinterTextPopup;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterLabelView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrinterTextActivity extends BaseMvpActivity<PrinterLabelPresenter> implements IPrinterLabelView, View.OnClickListener {

    /**
     * Carries only the "id" extra, so the field starts empty until the presenter returns content
     * for that id.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, PrinterTextActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * The "content" extra is shown at once. If id is also non-empty, a later non-null presenter
     * reply overwrites it.
     */
    public static Intent newIntent(Context context, String id, String content) {
        Intent intent = new Intent(context, PrinterTextActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        return intent;
    }

    /**
     * Request code that onActivityResult checks, together with RESULT_OK, before it reads the
     * "mac" extra.
     */
    private final int REQ_CONNECT = 7001;

    private String printer_path;
    private String mID, mContent;

    private EditText tv_text;

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        TAG = "文本打印";
        // Registration here pairs with the unregister call in onDestroy. Both run once per
        // activity instance.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_printer_text);
    }

    @Override
    protected void bindViews() {
        tv_text = (EditText) get(R.id.tv_text);
    }

    @Override
    protected void processLogic() {
        mID = getIntent().getStringExtra("id");
        mContent = getIntent().getStringExtra("content");
        tv_text.setText(mContent);
        // The passed text is shown first. The fetch runs only when a presenter exists and the id
        // is non-empty, so a missing id leaves the passed text in place.
        if(mvpPresenter != null && !TextUtils.isEmpty(mID)) {
            mvpPresenter.onGetPrinterContent(mID);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.tv_set).setOnClickListener(this);
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_printer).setOnClickListener(this);
    }

    @Override
    public void onGetPrinterContentResp(PrinterContent data) {
        // A null reply leaves whatever the content extra put into the field.
        if(data == null) return;
        setViewText(R.id.tv_text, data.content);
    }

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> dataList, int printer_width) {}

    @Override
    public void onGetPrinterFrameResp(PrinterFrame data) {}

    @Override
    public void onGetStickerMenuResp(List<StickerMenu> dataList) {}

    @Override
    public void onGetStickerListResp(List<PrinterSticker> dataList) {}

    @Override
    public void onEditStickerImageResp(int position, String image_url) {}

    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) {}

    @Override
    public void onSavePrinterResp(PrinterSave data) {}

    @Override
    public void onPrinterError(boolean is_save, String image_path) {}

    @Override
    public void onError() {}

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_set: {
                onShowSetPopup();
                break;
            }
            case R.id.tv_printer: {
                onPrinterText();
                break;
            }
        }
        // Every clicked view goes to UserUtils.disableView after its action, whichever branch ran,
        // including views that match no case.
        UserUtils.disableView(v);
    }

    /**
     * Created lazily on the first settings tap and then kept, so later taps reuse the same popup
     * and listener.
     */
    private PrinterTextPopup mPrinterTextPopup;

    private void onShowSetPopup()
    {
        if(mPrinterTextPopup == null)
        {
            mPrinterTextPopup = new PrinterTextPopup(PrinterTextActivity.this);
            mPrinterTextPopup.setListener(new PrinterTextPopup.onPrinterTextSetListener() {
                @Override
                public void setFontSizeListener(int process) {
                    // The popup's value becomes the text size through TextView.setTextSize(float),
                    // whose unit is scaled pixels.
                    tv_text.setTextSize(process);
                }

                @Override
                public void setGravity(int filter) {
                    tv_text.setGravity(filter);
                }

                @Override
                public void setFontSize(boolean is_add) {
                    // Changes letter spacing, not size. Letter spacing is measured in ems, and
                    // each tap adds or removes 0.1, for example 0.0 to 0.1 to 0.2. A decrease
                    // below zero is clamped to 0.
                    float text_spacing = tv_text.getLetterSpacing();
                    if (is_add) {
                        text_spacing = text_spacing + 0.1f;
                    } else {
                        text_spacing = text_spacing - 0.1f;
                        if (text_spacing < 0) text_spacing = 0;
                    }
                    tv_text.setLetterSpacing(text_spacing);
                }

                @Override
                public void setFontHeight(boolean is_add) {
                    // Steps the extra line spacing by the pixel value DensityUtils.dip2px(2)
                    // returns and clamps it at 0. The multiplier stays 1, so only the added gap
                    // between lines changes.
                    float line_spacing = tv_text.getLineSpacingExtra();
                    if (is_add) {
                        line_spacing = line_spacing + DensityUtils.dip2px(2);
                    } else {
                        line_spacing = line_spacing - DensityUtils.dip2px(2);
                        if (line_spacing < 0) line_spacing = 0;
                    }
                    tv_text.setLineSpacing(line_spacing, 1);
                }
            });
        }
        mPrinterTextPopup.showPopupWindow();
    }

    private void onPrinterText() {}

    @Override
    public void onDestroy()
    {
        // Unregistering before super.onDestroy stops EventBus from delivering events to this
        // activity once it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showProgressDialog(String msg) {}

    private void dismissProgressDialog() {}

    private ProcessDialog loadingDialog = null;

    private void onPermissionPrinter() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CONNECT && resultCode == Activity.RESULT_OK) {
            String mac = data.getExtras().getString("mac");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg){}
}
