/*
 * Edits a single-line banner, previews it either unrotated or rotated, and prints or saves it. The
 * state lives in the first PrinterTemplate of mTemplateData: the text watcher and the font seek
 * bar write content and font_size into it, and resources_format records the orientation. Printing
 * and saving both render the preview view to a bitmap and let PixelShot rotate and store it. The
 * file then goes to the presenter, whose upload reply in onPrinterImageResp triggers onSavePrinter
 * with the template serialized by Gson. IsSaveShow tracks unsaved edits, and back navigation uses
 * it to decide between finishing and showing the exit dialog.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import com.google.gson.Gson;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.model.StickerMenu;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.presenter.print.PrinterLabelPresenter;
import com.brameno.mdyjh.ui.view.TextViewHorizontal;
import com.brameno.mdyjh.ui.view.dialog.PrinterEditDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.EditUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PixelShot;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterLabelView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class PrinterTextHorizontalActivity extends BaseMvpSlideActivity<PrinterLabelPresenter> implements IPrinterLabelView, View.OnClickListener {

    /**
     * Opens a new, empty banner. With no ids, processLogic builds a default template locally.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, PrinterTextHorizontalActivity.class);
    }

    /**
     * Reopens a stored banner. When both ids are set, save_id wins over history_id.
     * resources_format chooses the starting orientation: 1 is unrotated, and any other value
     * rotates the preview 270 degrees.
     */
    public static Intent newIntent(Context context, String save_id, String history_id, int resources_format) {
        Intent intent = new Intent(context, PrinterTextHorizontalActivity.class);
        intent.putExtra("save_id", save_id);
        intent.putExtra("history_id", history_id);
        intent.putExtra("resources_format", resources_format);
        return intent;
    }

    private final int REQ_CONNECT = 6011;

    private String printer_path;
    /**
     * 1 means an unrotated preview and 2 means rotated 270 degrees. The value is sent with every
     * save and print request.
     */
    private int resources_format = 1;

    private EditText et_content;
    private IndicatorSeekBar mFontSizeBarView;
    private TextViewHorizontal mPrinterText;
    private HorizontalScrollView scroll_view;

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        TAG = "横幅打印";
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_printer_text_horizontal);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void bindViews() {
        EditUtils.setEditTextSingleLine(this, et_content = (EditText) findViewById(R.id.et_content));
        mFontSizeBarView = (IndicatorSeekBar) get(R.id.fontSizeBarView);
        scroll_view = (HorizontalScrollView) get(R.id.scroll_view);
        mPrinterText = (TextViewHorizontal) findViewById(R.id.tv_printer_preview);
    }

    @Override
    protected void processLogic() {
        mSaveId = getIntent().getStringExtra("save_id");
        mHistoryId = getIntent().getStringExtra("history_id");
        resources_format = getIntent().getIntExtra("resources_format", 1);
        // Only a new banner, with no save id, starts with the unsaved flag set. initPrinterData
        // keeps the flag as it was, so filling in the loaded text does not count as an edit.
        IsSaveShow = is_first = TextUtils.isEmpty(mSaveId);
        // Both ids go to the same presenter call. Its reply arrives in onGetPrinterTemplateResp,
        // which also dismisses the progress dialog.
        if(!TextUtils.isEmpty(mSaveId)) {
            if(mvpPresenter != null) {
                showProgressDialog("请稍等");
                mvpPresenter.onGetPrinterHistoryTemplate(mSaveId);
            }
        }
        else if(!TextUtils.isEmpty(mHistoryId)) {
            if(mvpPresenter != null) {
                showProgressDialog("请稍等");
                mvpPresenter.onGetPrinterHistoryTemplate(mHistoryId);
            }
        } else {
            // Without ids the screen starts from one local template: type 1, empty text and font
            // size 100. initPrinterData then applies it to the seek bar and the preview.
            PrinterTemplate mItem = new PrinterTemplate();
            mItem.type = 1;
            mItem.content = "";
            mItem.font_size = 100;
            mTemplateData.add(mItem);
            initPrinterData();
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.iv_printer).setOnClickListener(this);
        get(R.id.iv_hor).setOnClickListener(this);
        get(R.id.iv_ver).setOnClickListener(this);
        get(R.id.iv_font).setOnClickListener(this);
        get(R.id.iv_history).setOnClickListener(this);
        get(R.id.iv_save).setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is mirrored into the preview and into template item 0, and the scroll
                // view jumps to its right end so the newest characters stay visible.
                IsSaveShow = true;
                is_first = false;
                String content = et_content.getText().toString();
                mPrinterText.setText(content);
                scroll_view.fullScroll(View.FOCUS_RIGHT);
                if(mTemplateData != null && mTemplateData.size() > 0) {
                    mTemplateData.get(0).content = content;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        mFontSizeBarView.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Seek progress is used directly as the preview's text size and as the stored
                // font_size, so the two always match.
                IsSaveShow = true;
                mPrinterText.setTextSize(seekParams.progress);
                if(mTemplateData != null && mTemplateData.size() > 0) {
                    mTemplateData.get(0).font_size = seekParams.progress;
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {}
        });
        // The exit dialog is built once here, and finishActivity only shows it. Confirm sets
        // isExit before saving, so the save reply or a save error finishes the activity. Cancel
        // discards changes and finishes at once.
        mExitDialog = PrinterEditDialog.newInstance(PrinterTextHorizontalActivity.this);
        mExitDialog.setListener(new PrinterEditDialog.onOK() {
            @Override
            public void onOK() {
                isExit = true;
                mExitDialog.dismiss();
                onPrinterSave();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private void onPrinterSave()
    {
        // Empty text skips rendering. During an exit the screen simply closes, and otherwise the
        // user is told nothing was added. Without storage permission, it asks for it with request
        // code 9 instead of rendering.
        if(!TextUtils.isEmpty(et_content.getText().toString())) {
            boolean hasPermissions = EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(hasPermissions) {
                Bitmap bitmap = BitmapUtils.getViewBitmap(get(R.id.tv_printer_preview));
                printerBitmap(true, bitmap);
            } else {
                EasyPermissions.requestPermissions(this,
                        getString(R.string.permissions_storage),
                        9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            if(isExit) {
                finish();
            } else {
                showToast("未添加任何内容");
            }
        }
    }

    /**
     * Set only by the exit dialog's confirm button. It makes the save reply, a save error or an
     * empty-text save close the screen.
     */
    private boolean isExit = false;

    @Override
    public void onGetPrinterContentResp(PrinterContent data) {}

    @Override
    public void onGetPrinterFrameResp(PrinterFrame data) {}

    @Override
    public void onGetStickerMenuResp(List<StickerMenu> dataList) {}

    @Override
    public void onGetStickerListResp(List<PrinterSticker> dataList) {}

    @Override
    public void onEditStickerImageResp(int position, String image_url) {}

    @SuppressLint({"SetTextI18n", "NonConstantResourceId"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.iv_printer:
                onPrinter();
                break;
            case R.id.iv_hor:
                onTextHor();
                break;
            case R.id.iv_ver:
                onTextVer();
                break;
            case R.id.iv_font:
                onSetFont();
                break;
            case R.id.iv_history: {
                startActivity(PrinterHistoryListActivity.newInstance(mContext, 1));
                break;
            }
            case R.id.iv_save: {
                startActivity(PrinterHistoryListActivity.newInstance(mContext, 2));
                break;
            }
        }
        UserUtils.disableView(v);
    }

    /**
     * Runs the same checks as a save but renders with is_save false, which routes the later upload
     * reply to the print branch.
     */
    public void onPrinter() {
        String content = et_content.getText().toString();
        if(TextUtils.isEmpty(content)) {
            showToast("未添加任何内容");
        } else if(EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            printerBitmap(false, BitmapUtils.getViewBitmap(get(R.id.tv_printer_preview)));
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private List<PrinterTemplate> mTemplateData = new ArrayList<>();

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> dataList, int printer_width) {
        if(dataList != null && dataList.size() > 0) {
            // A null or empty reply keeps the current list, so the editor stays as it was. The
            // progress dialog is dismissed either way.
            mTemplateData = dataList;
            initPrinterData();
        }
        dismissProgressDialog();
    }

    private void initPrinterData()
    {
        if(mTemplateData != null && mTemplateData.size() > 0) {
            PrinterTemplate mModel = mTemplateData.get(0);
            // Captured before any widget update, because et_content.setText below fires the text
            // watcher, which sets the flag to true.
            boolean wasUnsaved = IsSaveShow;
            mPrinterText.setTextSize(mModel.font_size);
            mFontSizeBarView.setProgress(mModel.font_size);
            if(resources_format == 1) {
                // Rotation is applied with an empty string. The real text reaches the preview
                // right after, through the watcher that setText triggers.
                mPrinterText.setRotation(0, "");
                get(R.id.iv_hor).setSelected(true);
            } else {
                mPrinterText.setRotation(270, "");
                get(R.id.iv_ver).setSelected(true);
            }
            et_content.setText(mModel.content);
            IsSaveShow = wasUnsaved;
        }
    }

    private void printerBitmap(boolean is_save, Bitmap bitmap) {
        // PixelShot writes the bitmap, rotated 90 degrees, into the image directory. The first
        // returned path is passed to onGetUpdateToken together with is_save, so the reply can tell
        // a save from a print. A failed write only dismisses the progress dialog.
        PixelShot.of(PrinterTextHorizontalActivity.this, bitmap)
                .setPath(FileUtils.getImageDir())
                .setRotate(90)
                .setResultListener(new PixelShot.PixelShotListener() {

                    @Override
                    public void onPixelShotSuccess(String[] paths) {
                        printer_path = paths[0];
                        if (mvpPresenter != null) {
                            mvpPresenter.onGetUpdateToken(is_save, printer_path);
                        }
                    }

                    @Override
                    public void onPixelShotFailed() {
                        dismissProgressDialog();
                    }
                })
                .save();
    }

    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) {
        // Both branches send the same save request with the current template JSON. They differ
        // only in the third argument: 1 after a print upload and 2 after a save upload. The save
        // branch first deletes the local rendered file when a path is given.
        if(!is_save) {
            if(mvpPresenter != null) {
                String template_str = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 6, 1, 2, image_url, 0, resources_format, template_str);
            }
        } else {
            if(!TextUtils.isEmpty(image_path)) {
                FileUtils.deleteFile(image_path);
            }
            if(mvpPresenter != null) {
                String template_str = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 6, 2, 2, image_url, 0, resources_format, template_str);
            }
        }
    }

    @Override
    public void onSavePrinterResp(PrinterSave data) {
        // A non-null reply clears the unsaved flag, so a later back press closes without the
        // dialog. It also stores history_id as mSaveId and returns the whole reply to the caller
        // in the result intent.
        dismissProgressDialog();
        if(data != null) {
            IsSaveShow = false;
            mSaveId = data.history_id;
            Intent intent = new Intent();
            intent.putExtra("result_data", data);
            setResult(Activity.RESULT_OK, intent);
        }
        // A pending exit closes the screen even when data is null.
        if(isExit) {
            finish();
        }
    }

    @Override
    public void onPrinterError(boolean is_save, String image_path) {
        // Only save failures are handled. They dismiss the progress dialog and complete a pending
        // exit, while a print failure changes nothing here.
        if(is_save) {
            dismissProgressDialog();
            if(isExit) {
                finish();
            }
        }
    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    private PrinterEditDialog mExitDialog;

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private void finishActivity()
    {
        // Closes without asking when nothing is unsaved or the text is empty. For example, a new
        // banner with typed text shows the dialog, while one whose save has just succeeded simply
        // finishes.
        if(!IsSaveShow || TextUtils.isEmpty(et_content.getText().toString())) {
            finish();
        } else {
            if(mExitDialog != null) {
                mExitDialog.show();
            }
        }
    }

    private void onTextHor() {
        // Acting only when the orientation actually changes keeps repeat taps from marking the
        // banner unsaved. The current text is passed so the preview redraws it unrotated.
        if(!get(R.id.iv_hor).isSelected()) {
            get(R.id.iv_hor).setSelected(true);
            get(R.id.iv_ver).setSelected(false);
            mPrinterText.setRotation(0, et_content.getText().toString());
            resources_format = 1;
            IsSaveShow = true;
        }
    }

    private void onTextVer() {
        // Mirrors onTextHor: it rotates the preview 270 degrees with the current text and records
        // format 2.
        if(!get(R.id.iv_ver).isSelected()) {
            get(R.id.iv_ver).setSelected(true);
            get(R.id.iv_hor).setSelected(false);
            mPrinterText.setRotation(270, et_content.getText().toString());
            resources_format = 2;
            IsSaveShow = true;
        }
    }

    private void onSetFont()
    {
        // The button's selected state tracks whether the font panel is open, and each tap flips
        // both.
        if(get(R.id.iv_font).isSelected()) {
            get(R.id.iv_font).setSelected(false);
            closeShowFont();
        } else {
            get(R.id.iv_font).setSelected(true);
            onShowFont();
        }
    }

    private void onShowFont()
    {
        // The slide-up animation runs only when the panel was hidden, so opening it again does not
        // replay the animation.
        if(get(R.id.rl_font).getVisibility() == View.GONE) {
            get(R.id.rl_font).setVisibility(View.VISIBLE);
            get(R.id.rl_font).setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top));
        }
    }

    private void closeShowFont() {
        get(R.id.rl_font).setVisibility(View.GONE);
        get(R.id.rl_font).setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 6011 combined with RESULT_OK leads to reading the "mac" extra from the
        // returned data.
        if (requestCode == REQ_CONNECT && resultCode == Activity.RESULT_OK) {
            String mac = data.getExtras().getString("mac");
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregistering before super.onDestroy pairs with the registration in loadViewLayout.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private ProcessDialog loadingDialog = null;

    private void onPermissionPrinter() {}

    private void showProgressDialog(String msg) {}

    private void dismissProgressDialog() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg){}

    /**
     * mSaveId starts from the intent and is replaced by history_id after each successful save.
     */
    private String mSaveId, mHistoryId;
    /**
     * True while edits are not yet saved. finishActivity uses it to decide between finishing and
     * showing the exit dialog.
     */
    private boolean IsSaveShow = false;
    private boolean is_first = true;
}
