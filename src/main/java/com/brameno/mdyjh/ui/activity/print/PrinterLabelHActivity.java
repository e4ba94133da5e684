/*
 * Horizontal label editor: text and sticker items sit side by side in a scrolling row. Each item
 * is tracked in viewList with its view tag equal to its index, and at most one is selected through
 * click_position. The launch intent decides whether items come from passed template data or are
 * fetched by the presenter, whose callbacks add items, frames and the sticker menu. Tapping an
 * item selects it, and the toolbar buttons and swap-in bottom panels edit, move, resize or delete
 * the selected item. Printing and saving snapshot the items, capture the label area as a bitmap
 * rotated 90 degrees and hand the file to the presenter, whose responses finish the save or close
 * the screen.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpActivity;
import com.brameno.mdyjh.model.FrameMenu;
import com.brameno.mdyjh.model.StickerMenu;
import com.brameno.mdyjh.model.event.BluetoothStateEvent;
import com.brameno.mdyjh.model.print.PrinterContent;
import com.brameno.mdyjh.model.print.PrinterFrame;
import com.brameno.mdyjh.model.print.PrinterSave;
import com.brameno.mdyjh.model.print.PrinterSticker;
import com.brameno.mdyjh.model.print.PrinterTemplate;
import com.brameno.mdyjh.model.print.PrinterTextView;
import com.brameno.mdyjh.presenter.print.PrinterLabelPresenter;
import com.brameno.mdyjh.ui.adapter.FramePagerAdapter;
import com.brameno.mdyjh.ui.adapter.StickerPagerAdapter;
import com.brameno.mdyjh.ui.fragment.FrameFragment;
import com.brameno.mdyjh.ui.fragment.StickerFragment;
import com.brameno.mdyjh.ui.listener.SingleDoubleClickListener;
import com.brameno.mdyjh.ui.view.SpacingTextView;
import com.brameno.mdyjh.ui.view.dialog.PrinterEditDialog;
import com.brameno.mdyjh.ui.view.dialog.ProcessDialog;
import com.brameno.mdyjh.ui.view.xtablayout.XTabLayout;
import com.brameno.mdyjh.utils.BitmapUtils;
import com.brameno.mdyjh.utils.DensityUtils;
import com.brameno.mdyjh.utils.FileUtils;
import com.brameno.mdyjh.utils.PixelShot;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.print.IPrinterLabelView;
import com.landarix.printkit.QuinApi;
import com.brameno.mdyjh.printer.PrinterConnectListener;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscriber;

/**
 * Implements IPrinterLabelView, so the presenter's results arrive through the on...Resp callbacks
 * below. Every toolbar and panel button is handled in onClick.
 */
public class PrinterLabelHActivity extends BaseMvpActivity<PrinterLabelPresenter> implements IPrinterLabelView, View.OnClickListener {

    /**
     * Opens the editor with no extras, so processLogic falls back to printer_type 1 and frame id 0
     * and loads nothing but the sticker menu.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, PrinterLabelHActivity.class);
        return intent;
    }

    /**
     * @param save_id     模板Id
     * @param data_list   从标签模板过来的数据
     * @param frame_id    选中的边框
     * @param printer_type 打印机宽度 1.28 2.53
     **/
    public static Intent newInstance(Context context, String save_id, List<PrinterTemplate> data_list, String frame_id, int printer_type) {
        Intent intent = new Intent(context, PrinterLabelHActivity.class);
        intent.putExtra("save_id", save_id);
        // The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
        // that type, so data_list must not be null.
        intent.putParcelableArrayListExtra("data_list", new ArrayList<>(data_list));
        // frame_id must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException for null or other text. For example "12" is stored as the int 12
        // and read back in processLogic.
        intent.putExtra("frame_id", Integer.valueOf(frame_id));
        intent.putExtra("printer_type", printer_type);
        return intent;
    }

    /**
     * @param save_id      模板Id
     * @param history_id   历史Id
     * @param frame_id     选中的边框
     * @param printer_type 打印机宽度 1.28 2.53
     **/
    public static Intent newInstance(Context context, String save_id, String history_id, String frame_id, int printer_type) {
        // Reopens a saved record without a data_list, so processLogic loads through save_id first
        // and uses history_id only when save_id is empty.
        Intent intent = new Intent(context, PrinterLabelHActivity.class);
        intent.putExtra("save_id", save_id);
        intent.putExtra("frame_id", Integer.valueOf(frame_id));
        intent.putExtra("printer_type", printer_type);
        intent.putExtra("history_id", history_id);
        return intent;
    }

    /**
     * Opens a template by id. No printer_type is put, so the width starts at type 1 until the
     * template response supplies a non-zero paper width.
     */
    public static Intent newInstance(Context context, String id, String frame_id) {
        Intent intent = new Intent(context, PrinterLabelHActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("frame_id", Integer.valueOf(frame_id));
        return intent;
    }

    /**
     * Request codes for the printer search screen and the vertical editor; onActivityResult
     * dispatches on them.
     */
    private static final int REQ_CONNECT = 6003;
    private List<PrinterTemplate> mTemplateData;
    private static final int REQ_SAVE = 6004;
    private LinearLayout printerLayout;
    private HorizontalScrollView scrollView;
    private String printer_path;
    private final int Paper_Big = 53; //大标签
    private final int Paper_Small = 25;// 小标签白色 25
    //文字大小
    private int MaxFont = 80;
    /**
     * Lower end of the font mapping, paired with MaxFont, which setPadding sets to 80 for the 53mm
     * label and 37 for the 28mm label. A stored percentage from 0 to 100 maps onto the range
     * MinFont..MaxFont.
     */
    private int MinFont = 5; //最小5

    /**
     * Usable item height in pixels, recomputed by setPadding. Text is fitted against it and
     * sticker widths are scaled from it.
     */
    private int maxHeight = 0;//除去上下左右边距之后的最大高度

    /**
     * Items in display order: item i is child i of printerLayout and carries tag i, which
     * setViewSelected reads back as its index.
     */
    private List<PrinterTextView> viewList = new ArrayList<>();
    /**
     * Index of the selected item in viewList, or -1 when none is selected; only that item shows
     * its dashLayout outline.
     */
    private int click_position = -1;// 点击的位置
    /**
     * 1 selects the 28mm label (181px high) and 2 the 53mm label (384px high). processLogic
     * overwrites this initial value from the intent.
     */
    private int printer_type = 2;// 1:28mm 2:53mm
    private ProcessDialog loadingDialog = null;

    private List<FrameMenu> mFrameMenu = new ArrayList<>();
    private List<Fragment> mFrameFragments = new ArrayList<>();

    private List<StickerMenu> mStickerMenu = new ArrayList<>();
    private List<Fragment> mStickFragments = new ArrayList<>();
    private String mId;//标签template_id
    private String mSaveId;//历史查看id
    private String mHistoryId;
    private int mFrameId;
    private PrinterEditDialog mExitDialog;//退出弹窗
    /**
     * Set when the user picks save in the exit dialog, so that the save response, or a failure,
     * closes the screen.
     */
    private boolean isExit = false;
    /**
     * Unsaved-changes flag. Every edit sets it, a save response clears it, and finishActivity
     * shows mExitDialog only while it is true.
     */
    private boolean IsSaveShow = false;

    /**
     * The one panel currently inflated into bottomLayout (text input, frame, sticker or width
     * settings), or null. Each show method removes the old panel before inflating its own.
     */
    private View mSetView;
    private FrameLayout bottomLayout;

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_label_h);
        // Stays registered until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        TAG = "横版标签打印";
    }

    @Override
    protected void bindViews() {
        scrollView = (HorizontalScrollView) get(R.id.scroll_view);
        printerLayout = (LinearLayout) get(R.id.ll_printer);
        bottomLayout = (FrameLayout) get(R.id.bottomLayout);
        ViewGroup.LayoutParams params = get(R.id.fl_printer_width).getLayoutParams();
        // The captured label container is fixed at 384 pixels high, the same as the 53mm label
        // height set in onSetPrinterWidth.
        params.height = 384;
        get(R.id.fl_printer_width).setLayoutParams(params);
    }

    @Override
    protected void processLogic() {
        // A missing printer_type defaults to 1 (28mm), unlike the field's initial 2.
        printer_type = getIntent().getIntExtra("printer_type", 1);
        mSaveId = getIntent().getStringExtra("save_id");
        // A screen opened without a save_id starts as unsaved, so leaving with content asks to
        // save. Opening an existing record starts clean.
        IsSaveShow = TextUtils.isEmpty(mSaveId);
        mHistoryId = getIntent().getStringExtra("history_id");
        mId = getIntent().getStringExtra("id");
        mFrameId = getIntent().getIntExtra("frame_id", 0);
        mTemplateData = getIntent().getParcelableArrayListExtra("data_list");
        // Provisional value; onSetPrinterWidth below recomputes it through setPadding for the
        // actual width and frame.
        maxHeight = 384 - DensityUtils.dip2px(14);
        mFrameMenu.add(new FrameMenu(1, "简单"));
        mFrameMenu.add(new FrameMenu(2, "卡通"));
        // Frame id 0 means no frame, so nothing is fetched. Otherwise onGetPrinterFrameResp shows
        // the frame.
        if (mvpPresenter != null && mFrameId != 0) {
            mvpPresenter.onGetPrinterFrame(mFrameId);
        }
        // Width and padding are set before any item is added, because onAddTextView maps and fits
        // text against MaxFont and maxHeight.
        onSetPrinterWidth();
        initPrinterEditView();
        // Only one source is used, in this order: intent data, then template id, then save_id,
        // then history_id. Type 1 entries become text items and type 2 entries stickers; any other
        // type is skipped.
        if (mTemplateData != null && mTemplateData.size() != 0) {
            for (int i = 0; i < mTemplateData.size(); i++) {
                if (mTemplateData.get(i).type == 1) {
                    onAddTextView(mTemplateData.get(i).content, mTemplateData.get(i).font_size);
                } else if (mTemplateData.get(i).type == 2) {
                    onAddStickerView(mTemplateData.get(i).material_content_id, mTemplateData.get(i).image_url, mTemplateData.get(i).zoom_proportion);
                }
            }
        } else {
            if (!TextUtils.isEmpty(mId)) {
                if (mvpPresenter != null) {
                    mvpPresenter.onGetPrinterTemplate(mId, 2);//模板
                }
            } else if (!TextUtils.isEmpty(mSaveId)) {
                if (mvpPresenter != null) {
                    mvpPresenter.onGetPrinterHistoryTemplate(mSaveId);//历史记录查看
                }
            } else if (!TextUtils.isEmpty(mHistoryId)) {
                if (mvpPresenter != null) {
                    mvpPresenter.onGetPrinterHistoryTemplate(mHistoryId);//历史记录查看
                }
            }
        }
        // Requested in every case. Until onGetStickerMenuResp stores the menu, the sticker panel
        // shows no tabs.
        if (mvpPresenter != null) {
            mvpPresenter.onGetStickerMenu();
        }
    }

    /**
     * Shows the frame image for mFrameId, which callers assign first. Without storage permission
     * it only requests it and returns, leaving the old frame. The image is cached in external
     * storage as /mdyjh/frame/<last URL segment>.png; for example a URL ending in /a1 gives
     * /mdyjh/frame/a1.png. A cached file is decoded directly; otherwise the file is downloaded,
     * saved and then decoded.
     */
    private void setFrame(String android_image_url) {
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        // Frame id 0 clears the frame image instead of loading one.
        if (mFrameId == 0) {
            getImageView(R.id.iv_frame).setImageBitmap(null);
        } else {
            String fileName = android_image_url.substring(android_image_url.lastIndexOf("/") + 1);
            String path = "/mdyjh/frame/" + fileName + ".png";
            final File file = new File(Environment.getExternalStorageDirectory(), path);
            if (!file.exists()) {// 判断文件是否存在
                FileUtils.downloadFile(android_image_url, new Subscriber<InputStream>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed download is ignored, leaving the previous frame image in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(InputStream is) {
                        File file = FileUtils.saveFile(path, is);
                        if (file != null) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            Drawable drawable = BitmapUtils.getNinePatchDrawable(bitmap, mContext);
                            getImageView(R.id.iv_frame).setImageDrawable(drawable);
                        }
                    }
                });
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                Drawable drawable = BitmapUtils.getNinePatchDrawable(bitmap, mContext);
                getImageView(R.id.iv_frame).setImageDrawable(drawable);
            }
        }
    }

    @Override
    public void onGetPrinterFrameResp(PrinterFrame data) {
        // Only a response with a non-empty Android image URL changes the frame.
        if (data != null && !TextUtils.isEmpty(data.android_image_url)) {
            setFrame(data.android_image_url);
        }
    }

    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_text).setOnClickListener(this);
        get(R.id.tv_printer).setOnClickListener(this);
        get(R.id.tv_set).setOnClickListener(this);
        get(R.id.mainLayout).setOnClickListener(this);
        get(R.id.iv_delete).setOnClickListener(this);
        get(R.id.iv_edit).setOnClickListener(this);
        get(R.id.iv_left).setOnClickListener(this);
        get(R.id.iv_right).setOnClickListener(this);
        get(R.id.tv_connect).setOnClickListener(this);
        get(R.id.tv_frame).setOnClickListener(this);
        get(R.id.tv_sticker).setOnClickListener(this);
        get(R.id.tv_vertical).setOnClickListener(this);
        get(R.id.tv_save_list).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);
        // OK saves and closes once the save finishes; Cancel closes at once and discards the
        // edits.
        mExitDialog = PrinterEditDialog.newInstance(this);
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

    /**
     * Single dispatcher for the toolbar and for the buttons inside whichever bottom panel is
     * inflated. Panel buttons are wired to this listener when their panel is created. Every
     * clicked view is passed to UserUtils.disableView afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            // Tapping the empty main area or any panel's done button closes the panel and clears
            // the selection.
            case R.id.mainLayout:
            case R.id.fl_text_ok:
            case R.id.fl_frame_ok:
            case R.id.fl_sticker_ok:
            case R.id.fl_set_ok://完成
                resetView();
                break;
            case R.id.iv_size_plus:
            case R.id.iv_size_minus:// 调整文字尺寸
                setFontSize(v.getId() == R.id.iv_size_plus);
                break;
            case R.id.iv_height_plus:
            case R.id.iv_height_minus:// 调整文字高度
                setFontHeight(v.getId() == R.id.iv_height_plus);
                break;
            case R.id.iv_delete:// 删除视图
                deleteView();
                break;
            case R.id.iv_edit:// 编辑文字内容
                editTextView();
                break;
            case R.id.iv_left:// 向左移动
                moveLeftView();
                break;
            case R.id.iv_right:// 向右移动
                moveRightView();
                break;
            case R.id.tv_text:// 添加文字
                onAddTextView();
                break;
            case R.id.tv_sticker:// 添加贴纸
                onAddStickerView();
                break;
            case R.id.tv_font:// 设置文字
                showFontText();
                break;
            case R.id.tv_text_input:// 输入文字
                showInputText();
                break;
            case R.id.tv_set:// 设置
                showPrinterSetView();
                break;
            // The two width buttons are unchecked by hand, each clearing the other. The width
            // toggles only when the tapped button differs from the current type, although any tap
            // marks the label unsaved.
            case R.id.rb_53:
                if (mSetView != null) {
                    IsSaveShow = true;
                    RadioButton rb_1 = (RadioButton) mSetView.findViewById(R.id.rb_28);
                    if (rb_1 != null) {
                        rb_1.setChecked(false);
                    }
                }
                if (printer_type != 2) {
                    onChangePrinterWidth();
                }
                break;
            case R.id.rb_28:
                if (mSetView != null) {
                    IsSaveShow = true;
                    RadioButton rb_2 = (RadioButton) mSetView.findViewById(R.id.rb_53);
                    if (rb_2 != null) {
                        rb_2.setChecked(false);
                    }
                }
                if (printer_type != 1) {
                    onChangePrinterWidth();
                }
                break;
            case R.id.tv_connect://连接打印机
                onPermissionPrinter();
                break;
            case R.id.tv_frame://切换框
                showFrameViewNew();
                break;
            case R.id.tv_printer:// 打印
                onPrinter();
                break;
            case R.id.tv_save_list://保存内容
                startActivity(PrinterHistoryListActivity.newInstance(this, 2));
                break;
            case R.id.tv_save:
                onPrinterSave();
                break;
            case R.id.tv_vertical:
                startVerPrinter();
                break;
            default:
                break;
        }
        UserUtils.disableView(v);
    }

    private void startVerPrinter(){
        // Passes a fresh snapshot of the items, also stored in mTemplateData, with an empty save
        // id. Whatever the vertical editor returns, onActivityResult then closes this screen too.
        startActivityForResult(PrinterLabelVActivity.newInstance(this,"", mTemplateData = getTemplateData(), String.valueOf(mFrameId), printer_type), REQ_SAVE);
    }

    /**
     * The search screen opens only when both location permissions are held. Otherwise they are
     * requested and the user must tap connect again.
     */
    private void onPermissionPrinter() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location), 9, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }


    /**
     * Returns the screen to its idle state: toolbars visible, bottom panel collapsed to wrap
     * content and emptied, selection outline hidden, click_position -1 and item tools hidden.
     * Print, save and single taps call this first, so no panel or selection is left in the
     * captured image.
     */
    private void resetView() {
        get(R.id.ll_set).setVisibility(View.VISIBLE);
        get(R.id.topLayout).setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        lp.weight = 0;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        bottomLayout.setLayoutParams(lp);

        if (mSetView != null) {
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }

        if (click_position != -1) {
            viewList.get(click_position).dashLayout.setVisibility(View.GONE);
            click_position = -1;
        }
        get(R.id.ll_tools).setVisibility(View.INVISIBLE);
    }

    /**
     * After removal, each remaining item is re-tagged with its new index. Without this, the tags
     * after the removed item would be one too high and a tap would select the wrong item or run
     * past the list end. For example, deleting index 1 of 3 moves the old index 2 to 1.
     */
    private void deleteView() {
        if (click_position != -1 && click_position < viewList.size()) {
            IsSaveShow = true;
            printerLayout.removeView(viewList.get(click_position).view);
            viewList.remove(click_position);
            click_position = -1;
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).getTagView().setTag(i);
            }
            get(R.id.ll_tools).setVisibility(View.INVISIBLE);
        }
        resetView();
    }

    /**
     * Opens the text panel for a text item and the sticker panel for any other type; does nothing
     * without a valid selection.
     */
    private void editTextView() {
        if (click_position != -1 && click_position < viewList.size()) {
            if (viewList.get(click_position).template.type == 1) {
                showTextDialog();
            } else {
                showStickerView();
            }
        }
    }

    /**
     * 调整字间距，每次0.5
     */
    private void setFontSize(boolean isAdd) {
        // Changes the selected text's letter spacing, not its font size, by 0.5 per tap. A
        // decrease applies only if the result stays above 0, so 0.5 stays at 0.5 while 1.2 goes to
        // 0.7.
        if (click_position >= 0 && click_position < viewList.size()) {
            SpacingTextView view = (SpacingTextView) viewList.get(click_position).textView;
            IsSaveShow = true;
            if (isAdd) {
                view.setLetterSpacing(view.getLetterSpacing() + 0.5f);
            } else {
                float size = view.getLetterSpacing() - 0.5f;
                if (size > 0) {
                    view.setLetterSpacing(size);
                }
            }
        }
    }

    /**
     * 间隔距离
     */
    private void setFontHeight(boolean isAdd) {
        // Changes the selected text's extra line spacing by dip2px(2) pixels per tap and keeps the
        // multiplier at 1.0. A decrease when the extra is at most 1 resets it to 0.
        if (click_position >= 0 && click_position < viewList.size()) {
            IsSaveShow = true;
            TextView view = (TextView) viewList.get(click_position).textView;
            float extra = view.getLineSpacingExtra();
            if (isAdd) {
                view.setLineSpacing(extra + DensityUtils.dip2px(2), 1.0f);
            } else {
                if (extra - 1 > 0) {
                    view.setLineSpacing(extra - DensityUtils.dip2px(2), 1.0f);
                } else {
                    view.setLineSpacing(0, 1.0f);
                }
            }
        }
    }

    /**
     * Toggles between the two widths, then re-fits every item to the new maxHeight.
     */
    private void onChangePrinterWidth() {
        if (printer_type == 1) {
            printer_type = 2;
        } else {
            printer_type = 1;
        }
        onSetPrinterWidth();
        initPrinterEditView();
    }

    /**
     * Sets the visible label height to 181px for type 1 or 384px for type 2 and updates the width
     * caption. It then recomputes padding, maxHeight and MaxFont.
     */
    private void onSetPrinterWidth() {
        ViewGroup.LayoutParams linearParams = get(R.id.fl_printer).getLayoutParams();
        if (printer_type == 1) {
            linearParams.height = 181;
            setViewText(R.id.tv_printer_width, "宽度: 28mm");
        } else {
            linearParams.height = 384;
            setViewText(R.id.tv_printer_width, "宽度: 53mm");
        }
        get(R.id.fl_printer).setLayoutParams(linearParams);
        setPadding();
    }

    /**
     * Padding is equal on all four sides and grows when a frame is shown, so items stay inside the
     * frame. maxHeight is the label height minus top and bottom padding, for example 384 - 2 *
     * padding on the 53mm label.
     */
    private void setPadding() {
        if (printer_type == 2) {
            int padding = DensityUtils.dip2px(5);
            if (mFrameId != 0) {
                padding = DensityUtils.dip2px(20);
            }
            printerLayout.setPadding(padding, padding, padding, padding);
            maxHeight = 384 - padding * 2;//去除上下边距
            MaxFont = 80;
        } else {
            int padding = DensityUtils.dip2px(2);
            if (mFrameId != 0) {
                padding = DensityUtils.dip2px(9);
            }
            printerLayout.setPadding(padding, padding, padding, padding);
            maxHeight = 181 - padding * 2;
            MaxFont = 37;
        }
    }

    /**
     * 在最后添加文字内容
     *
     * @param text 文字内容
     * @param font 字号百分比
     */
    public void onAddTextView(String text, int font) {
        // Appends an item loaded from template data without selecting it or marking the label
        // unsaved.
        View view = getTextView();
        PrinterTextView textView = new PrinterTextView();
        textView.template.type = 1;
        textView.template.font_size = font;
        textView.view = view;
        textView.dashLayout = view.findViewById(R.id.dashLayout);
        textView.textView = view.findViewById(R.id.tv_printer_text);

        if (font > 0) {
            // Maps the stored percentage to a size. For example, 50 gives 5 + 50 * 75 / 100 = 42
            // on the 53mm label and 5 + 50 * 32 / 100 = 21 on the 28mm label. A percentage of 0
            // keeps the layout's size, and setInputTextSize then fits the text to maxHeight.
            int newFont = MinFont + font * (MaxFont - MinFont) / 100;
            ((TextView) textView.textView).setTextSize(newFont);
        }

        DensityUtils.setInputTextSize((TextView) textView.textView, maxHeight, text);
        viewList.add(textView);
        printerLayout.addView(view);

    }

    /**
     * 添加文字最后面添加一个
     */
    public void onAddTextView() {
        // Appends a placeholder text item, selects it and shows the item tools. The scroll to the
        // right edge is posted so that it runs after the new child is laid out.
        View view = getTextView();
        IsSaveShow = true;
        PrinterTextView textView = new PrinterTextView();
        textView.template.type = 1;
        textView.view = view;
        textView.dashLayout = view.findViewById(R.id.dashLayout);
        textView.textView = view.findViewById(R.id.tv_printer_text);
        DensityUtils.setInputTextSize((TextView) textView.textView, maxHeight, "双击修改");
        viewList.add(textView);
        printerLayout.addView(view);
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_RIGHT));
        // The previous selection's outline is hidden before click_position moves; otherwise two
        // items would look selected.
        if (click_position != -1) {
            viewList.get(click_position).dashLayout.setVisibility(View.GONE);
        }
        click_position = viewList.size() - 1;
        viewList.get(click_position).dashLayout.setVisibility(View.VISIBLE);
        get(R.id.ll_tools).setVisibility(View.VISIBLE);
    }

    /**
     * @param data_id 贴纸内容id
     * @param url     贴纸内容链接
     */
    public void onAddStickerView(String data_id, String url, int zoom_proportion) {
        // Sticker width is maxHeight scaled by 0.6 + 0.4 * zoom / 100, so zoom 0 gives 60%, 50
        // gives 80% and 100 gives the full height.
        View view = getStickerView(0.6f + 0.4f * zoom_proportion / 100);
        PrinterTextView stickerView = new PrinterTextView();
        stickerView.template.type = 2;
        stickerView.view = view;
        stickerView.dashLayout = view.findViewById(R.id.dashLayout);
        stickerView.stickerView = (ImageView) view.findViewById(R.id.iv_printer_sticker);
        stickerView.template.material_content_id = data_id;
        stickerView.template.image_url = url;
        stickerView.template.zoom_proportion = zoom_proportion;
        viewList.add(stickerView);
        Glide.with(mContext).load(url).into(stickerView.stickerView);
        printerLayout.addView(view);
    }

    public void onAddStickerView() {
        // 0.8 equals 0.6 + 0.4 * 50 / 100, matching the zoom_proportion of 50 stored below. No
        // image is loaded; the sticker panel opens so one can be picked, and the item stays blank
        // until then.
        View view = getStickerView(0.8f);
        IsSaveShow = true;
        PrinterTextView stickerView = new PrinterTextView();
        stickerView.template.type = 2;
        stickerView.view = view;
        stickerView.dashLayout = view.findViewById(R.id.dashLayout);
        stickerView.stickerView = (ImageView) view.findViewById(R.id.iv_printer_sticker);
        stickerView.template.zoom_proportion = 50;
        viewList.add(stickerView);
        printerLayout.addView(view);
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_RIGHT));
        if (click_position != -1) {
            viewList.get(click_position).dashLayout.setVisibility(View.GONE);
        }
        click_position = viewList.size() - 1;
        viewList.get(click_position).dashLayout.setVisibility(View.VISIBLE);
        showStickerView();
    }

    /**
     * 显示文字编辑对话框
     */
    private void showTextDialog() {
        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        // A zero height with weight 0.6 gives the panel a share of the screen while the toolbars
        // are hidden. resetView restores both.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) get(R.id.bottomLayout).getLayoutParams();
        lp.weight = 0.6f;
        lp.height = 0;
        get(R.id.bottomLayout).setLayoutParams(lp);
        getTextEditView();
    }

    /**
     * Opens the frame picker with one FrameFragment per frame menu entry; each fragment is told
     * the current frame id and reports picks through mFrameListener. The fragment list is rebuilt
     * each time, and the offscreen limit keeps every tab alive.
     */
    private void showFrameViewNew(){
        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) get(R.id.bottomLayout).getLayoutParams();
        lp.height = 0;
        lp.weight = 1.5f;
        get(R.id.bottomLayout).setLayoutParams(lp);
        if (mSetView != null) {
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }
        mSetView = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_frame_new, null);
        mSetView.findViewById(R.id.fl_frame_ok).setOnClickListener(this);
        XTabLayout xTabLayout = (XTabLayout) mSetView.findViewById(R.id.xt_frame);
        final ViewPager viewPager = (ViewPager) mSetView.findViewById(R.id.pager_frame);

        mFrameFragments.clear();
        for (int i = 0; i < mFrameMenu.size(); i++) {
            FrameFragment instance = FrameFragment.newInstance(mFrameMenu.get(i).id, mFrameId);
            instance.setListener(mFrameListener);
            mFrameFragments.add(instance);
        }
        FramePagerAdapter adapter = new FramePagerAdapter(getSupportFragmentManager());
        adapter.setDatas(mFrameFragments, mFrameMenu);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(mFrameMenu.size());
        xTabLayout.setupWithViewPager(viewPager);
        bottomLayout.addView(mSetView);
    }

    /**
     * 显示贴纸编辑对话框
     */
    private void showStickerView() {
        // Opens only for a selected sticker item with an image view; otherwise nothing changes.
        if (click_position >= 0 && click_position < viewList.size() && viewList.get(click_position).template.type == 2 && viewList.get(click_position).stickerView != null) {
            String id = viewList.get(click_position).template.material_content_id;
            get(R.id.ll_set).setVisibility(View.GONE);
            get(R.id.topLayout).setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) get(R.id.bottomLayout).getLayoutParams();
            lp.height = 0;
            lp.weight = 1.5f;
            get(R.id.bottomLayout).setLayoutParams(lp);
            if (mSetView != null) {
                bottomLayout.removeView(mSetView);
                mSetView = null;
            }
            mSetView = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_sticker, null);
            mSetView.findViewById(R.id.fl_sticker_ok).setOnClickListener(this);

            // Tabs appear only once the sticker menu has arrived. Each StickerFragment receives
            // its menu id and the selected sticker's content id.
            if (mStickerMenu != null && mStickerMenu.size() != 0) {
                XTabLayout xTabLayout = (XTabLayout) mSetView.findViewById(R.id.menuLayout);
                final ViewPager viewPager = (ViewPager) mSetView.findViewById(R.id.pager_sticker);
                mStickFragments.clear();
                for (int i = 0; i < mStickerMenu.size(); i++) {
                    StickerFragment instance = StickerFragment.newInstance(mStickerMenu.get(i).sticker_id, id);
                    instance.setListener(mStickerListener);
                    mStickFragments.add(instance);
                }
                StickerPagerAdapter adapter = new StickerPagerAdapter(getSupportFragmentManager());
                adapter.setDatas(mStickFragments, mStickerMenu);
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(mStickerMenu.size());
                xTabLayout.setupWithViewPager(viewPager);
            }

            SeekBar stickerBarView = (SeekBar) mSetView.findViewById(R.id.sb_sticker);
            // The seek bar starts at the item's zoom percentage. Only user moves pass the fromUser
            // check, so this programmatic setProgress neither resizes nor marks the label unsaved.
            stickerBarView.setProgress(viewList.get(click_position).template.zoom_proportion);
            stickerBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//缩放的百分比
                    if (fromUser && click_position >= 0 && click_position < viewList.size() && viewList.get(click_position).template.type != 1) {
                        IsSaveShow = true;
                        zoomPrinterSticker(progress, click_position);
                        // The selected sticker's image is loaded again into its resized view.
                        Glide.with(mContext).load(viewList.get(click_position).template.image_url).into(viewList.get(click_position).stickerView);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            bottomLayout.addView(mSetView);
        }
    }

    /**
     * mFrameId is assigned first because setFrame and setPadding both read it. The padding change
     * alters maxHeight, so every item is then re-fitted.
     */
    private FrameFragment.onClickStickerListener mFrameListener = (id, url) -> {
        IsSaveShow = true;
        mFrameId = id;
        setFrame(url);
        setPadding();
        initPrinterEditView();
    };

    /**
     * Replaces the selected sticker's image and records the new content id and URL, so a later
     * snapshot includes them.
     */
    private StickerFragment.onClickStickerListener mStickerListener = (sticker_id, sticker_url) -> {
        if (click_position >= 0 && click_position < viewList.size() && viewList.get(click_position).template.type == 2) {
            IsSaveShow = true;
            ImageView stickerView = viewList.get(click_position).stickerView;
            Glide.with(mContext).load(sticker_url).into(stickerView);
            viewList.get(click_position).template.material_content_id = sticker_id;
            viewList.get(click_position).template.image_url = sticker_url;
        }
    };

    /**
     * Resizes a sticker to a square of (0.6 + 0.4 * progress / 100) * maxHeight, truncated to an
     * int, and gives the outline the same width. For example, progress 50 with maxHeight 300 gives
     * 240 pixels. The progress is stored as the item's zoom_proportion.
     */
    private void zoomPrinterSticker(int progress, int position) {
        ViewGroup.LayoutParams vLayoutParams = viewList.get(position).stickerView.getLayoutParams();
        vLayoutParams.width = (int) ((0.6f + 0.4f * progress / 100) * maxHeight);
        vLayoutParams.height = vLayoutParams.width;
        viewList.get(position).stickerView.setLayoutParams(vLayoutParams);

        ViewGroup.LayoutParams dLayoutParams = viewList.get(position).dashLayout.getLayoutParams();
        dLayoutParams.width = vLayoutParams.width;
        viewList.get(position).dashLayout.setLayoutParams(dLayoutParams);
        viewList.get(position).template.zoom_proportion = progress;
    }

    /**
     * 显示打印机的设置界面
     */
    private void showPrinterSetView() {
        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) get(R.id.bottomLayout).getLayoutParams();
        lp.weight = 1.5f;
        lp.height = 0;
        get(R.id.bottomLayout).setLayoutParams(lp);
        if (mSetView != null) {
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }
        // Width settings panel. The button for the current width starts checked, and its clicks
        // are handled in onClick.
        mSetView = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_set, null);
        mSetView.findViewById(R.id.fl_set_ok).setOnClickListener(this);
        mSetView.findViewById(R.id.rb_28).setOnClickListener(this);
        mSetView.findViewById(R.id.rb_53).setOnClickListener(this);
        if (printer_type == 2) {
            RadioButton rb_2 = (RadioButton) mSetView.findViewById(R.id.rb_53);
            rb_2.setChecked(true);
        } else {
            RadioButton rb_1 = (RadioButton) mSetView.findViewById(R.id.rb_28);
            rb_1.setChecked(true);
        }
        bottomLayout.addView(mSetView);
    }

    /**
     * 显示输入文字
     */
    private void showInputText() {//展示键盘
        // Only the text panel's buttons are wired to this, so mSetView is that panel here. It
        // shows the input field with the keyboard and hides the font controls; showFontText does
        // the reverse.
        mSetView.findViewById(R.id.et_text).setVisibility(View.VISIBLE);
        showSoftInputFromWindow((EditText) mSetView.findViewById(R.id.et_text));
        mSetView.findViewById(R.id.fontLayout).setVisibility(View.GONE);
    }

    /**
     * 显示文字设置视图
     */
    private void showFontText() {//隐藏键盘
        hideKeyboard();
        mSetView.findViewById(R.id.fontLayout).setVisibility(View.VISIBLE);
        mSetView.findViewById(R.id.et_text).setVisibility(View.GONE);
    }

    /**
     * Swaps the selected item with its left neighbour in printerLayout and viewList, keeping child
     * order, list order and tags in step. With the selection at 2, child 1 is removed so the
     * selection slides to 1, and the neighbour is re-added at 2. The list swaps the same way, both
     * tags are rewritten and click_position becomes 1. Position 0 or no selection returns early.
     */
    private void moveLeftView() {
        if (click_position <= 0) {
            return;
        }
        IsSaveShow = true;
        printerLayout.removeViewAt(click_position - 1);
        printerLayout.addView(viewList.get(click_position - 1).view, click_position);
        //两个数组元素对换
        PrinterTextView printerView = viewList.get(click_position - 1);
        viewList.remove(click_position - 1);
        viewList.add(click_position, printerView);
        viewList.get(click_position - 1).getTagView().setTag(click_position - 1);
        viewList.get(click_position).getTagView().setTag(click_position);
        --click_position;
        // Posted so that the scroll reads the item's left edge after the new layout pass.
        scrollView.post(() -> {
            int scrollX = viewList.get(click_position).view.getLeft();
            scrollView.smoothScrollTo(scrollX, 0);

        });

    }

    /**
     * Mirror of moveLeftView: the selected child is removed and re-added one place to the right,
     * for example from 1 to 2. The last item cannot move.
     */
    private void moveRightView() {
        if (click_position >= 0 && click_position < viewList.size() - 1) {
            IsSaveShow = true;
            printerLayout.removeViewAt(click_position);
            printerLayout.addView(viewList.get(click_position).view, click_position + 1);
            //两个数组元素对换
            PrinterTextView printerView = viewList.get(click_position);
            viewList.remove(click_position);
            viewList.add(click_position + 1, printerView);
            viewList.get(click_position + 1).getTagView().setTag(click_position + 1);
            viewList.get(click_position).getTagView().setTag(click_position);
            ++click_position;
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int scrollX = viewList.get(click_position).view.getLeft();
                    scrollView.smoothScrollTo(scrollX, 0);
                }
            });
        }
    }

    /**
     * 获取文字输入视图
     */
    private void getTextEditView() {
        // Builds the text panel for the selected item: the seek bar sets the font percentage and
        // the text field edits the content. Each event looks up the item through click_position
        // rather than capturing it, so with no valid selection the edits are ignored.
        if (mSetView != null) {
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }
        mSetView = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_input_text, null);
        mSetView.findViewById(R.id.fl_text_ok).setOnClickListener(this);
        mSetView.findViewById(R.id.tv_text_input).setOnClickListener(this);
        mSetView.findViewById(R.id.tv_font).setOnClickListener(this);
        mSetView.findViewById(R.id.iv_size_plus).setOnClickListener(this);
        mSetView.findViewById(R.id.iv_size_minus).setOnClickListener(this);
        mSetView.findViewById(R.id.iv_height_minus).setOnClickListener(this);
        mSetView.findViewById(R.id.iv_height_plus).setOnClickListener(this);

        IndicatorSeekBar fontSizeBarView = (IndicatorSeekBar) mSetView.findViewById(R.id.fontSizeBarView);
        if (click_position != -1 && click_position < viewList.size()) {
            fontSizeBarView.setProgress(viewList.get(click_position).template.font_size);
        }
        fontSizeBarView.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (click_position == -1 || click_position >= viewList.size()) {
                    return;
                }

                IsSaveShow = true;
                // Uses the same percentage mapping as loading. For example, progress 100 on the
                // 28mm label gives 5 + 100 * 32 / 100 = 37, which is MaxFont; DensityUtils then
                // applies it within maxHeight.
                int newSize = MinFont + seekParams.progress * (MaxFont - MinFont) / 100;
                viewList.get(click_position).template.font_size = seekParams.progress;
                TextView textView = (TextView) viewList.get(click_position).textView;
                DensityUtils.setTextSize(mContext, textView, newSize, maxHeight, textView.getText().toString());
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        final EditText editText = (EditText) mSetView.findViewById(R.id.et_text);
        if (click_position != -1 && click_position < viewList.size()) {
            editText.setText(((TextView) viewList.get(click_position).textView).getText().toString());
        }
        // Puts the cursor at the end of the prefilled text.
        editText.setSelection(editText.getText().toString().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (click_position == -1 || click_position >= viewList.size()) {
                    return;
                }
                IsSaveShow = true;
                // Each keystroke re-fits the item's text to maxHeight.
                DensityUtils.setInputTextSize((TextView) viewList.get(click_position).textView, maxHeight, editText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        bottomLayout.addView(mSetView);
        // Posted so that the keyboard is requested after the panel has been added to bottomLayout.
        editText.post(() -> showSoftInputFromWindow(editText));
    }

    /**
     * 显示键盘
     */
    private void showSoftInputFromWindow(EditText editText) {
        // The field is made focusable and given focus before showSoftInput, which needs the view
        // it targets to be focused.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 重置状态， 初始化viewList集合，显示在画板上，单选时需要传递集合类，获取元素修改尺寸就可以了
     */
    private void initPrinterEditView() {
        // Re-fits every item after maxHeight changes. Stickers are resized by their zoom
        // percentage, rounded up here rather than truncated, and reloaded with Glide disk caching
        // turned off. Text items are fitted again to the new height.
        for (int i = 0; i < viewList.size(); i++) {
            if (viewList.get(i).template.type == 2) {//特殊的贴纸需要单独设置宽高
                ViewGroup.LayoutParams vLayoutParams = viewList.get(i).stickerView.getLayoutParams();
                float f = 0.6f + 0.4f * viewList.get(i).template.zoom_proportion / 100;
                final int dLayoutWidth = (int) Math.ceil(maxHeight * f);
                vLayoutParams.width = dLayoutWidth;
                vLayoutParams.height = vLayoutParams.width;
                viewList.get(i).stickerView.setLayoutParams(vLayoutParams);
                Glide.with(this).load(viewList.get(i).template.image_url).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewList.get(i).stickerView);

                ViewGroup.LayoutParams dLayoutParams = viewList.get(i).dashLayout.getLayoutParams();
                dLayoutParams.width = dLayoutWidth;
                viewList.get(i).dashLayout.setLayoutParams(dLayoutParams);
            } else {
                TextView textView = (TextView) viewList.get(i).textView;
                DensityUtils.setInputTextSize(textView, maxHeight, textView.getText().toString());
            }
        }
    }

    private View getTextView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_label_text, null);
        // The tag is viewList.size(), which is the index the item will have because both callers
        // append it right after. The shared touch listener turns taps into selection and editing.
        view.setTag(viewList.size());
        view.setOnTouchListener(mResClickListener);
        LinearLayout.LayoutParams fllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.fl_content).setLayoutParams(fllp);
        return view;
    }

    private View getStickerView(float f) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_label_sticker, null);
        view.setTag(viewList.size());
        view.setOnTouchListener(mResClickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.fl_content).setLayoutParams(params);
        ViewGroup.LayoutParams flLayoutParams = view.findViewById(R.id.dashLayout).getLayoutParams();
        // The outline and the square image are both maxHeight * f pixels wide, truncated; for
        // example f 0.8 with maxHeight 300 gives 240.
        flLayoutParams.width = (int) (maxHeight * f);
        view.findViewById(R.id.dashLayout).setLayoutParams(flLayoutParams);

        ImageView stickerView = (ImageView) view.findViewById(R.id.iv_printer_sticker);
        ViewGroup.LayoutParams vLayoutParams = stickerView.getLayoutParams();
        vLayoutParams.width = flLayoutParams.width;
        vLayoutParams.height = vLayoutParams.width;
        stickerView.setLayoutParams(vLayoutParams);
        return view;
    }

    /**
     * A single tap clears any panel and the selection first, so setViewSelected always selects the
     * tapped item. A double tap selects the item and opens its editor.
     */
    private SingleDoubleClickListener mResClickListener = new SingleDoubleClickListener(new SingleDoubleClickListener.onClickCallBack() {
        @Override
        public void oneClick(View v) {
            resetView();
            setViewSelected(v);
        }

        @Override
        public void doubleClick(View v) {
            setViewSelected(v);
            editTextView();
        }
    });

    /**
     * 设置View 选中
     */
    private void setViewSelected(View v) {
        // The tag is the item's index in viewList, kept current by deleteView and the move
        // methods. Tapping the item that is already selected changes nothing.
        int pos = (int) v.getTag();
        View dashLayout = viewList.get(pos).dashLayout;
        if (pos != click_position) {
            if (click_position != -1) {
                viewList.get(click_position).dashLayout.setVisibility(View.GONE);
            }
            dashLayout.setVisibility(View.VISIBLE);
            get(R.id.ll_tools).setVisibility(View.VISIBLE);
            click_position = pos;
        }
    }

    /**
     * Creates one dialog and reuses it, changing only its text. The printing message closes itself
     * after 5000 ms.
     */
    private void showProgressDialog(String txt) {
        if (loadingDialog == null) {
            loadingDialog = new ProcessDialog(mContext, txt, false);
        }
        loadingDialog.setText(txt);
        loadingDialog.show();

        if (txt.equals("正在打印")) {
            new Handler().postDelayed(() -> {
                dismissProgressDialog();
            }, 5000);
        }
    }

    private void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the data must be non-null; its "mac" extra is passed to QuinApi.connect
        // with a new PrinterConnectListener.
        if (requestCode == REQ_CONNECT) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String mac = bundle.getString("mac");
                QuinApi.connect(mac, new PrinterConnectListener());
            }
        } else if (requestCode == REQ_SAVE) {
            if (resultCode == RESULT_OK && data != null) {
                PrinterSave save = data.getParcelableExtra("result_data");
                if (save != null) {
                    Intent intent = new Intent();
                    intent.putExtra("result_data", save);
                    setResult(RESULT_OK, intent);
                }
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {

    }

    @Override
    public void onGetStickerMenuResp(List<StickerMenu> list) {
        // Only stored here; it is used the next time the sticker panel opens.
        mStickerMenu = list;
    }

    @Override
    public void onGetStickerListResp(List<PrinterSticker> list) {

    }

    @Override
    public void onGetPrinterContentResp(PrinterContent data) {

    }

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> list, int paper_width) {
        mTemplateData = list;
        if (paper_width != 0) {
            // A non-zero paper_width from the template overrides the current width. It is set
            // before the items are added, so texts are mapped with its MaxFont.
            printer_type = paper_width;
        }
        onSetPrinterWidth();
        if (mTemplateData != null) {
            for (int i = 0; i < mTemplateData.size(); i++) {
                if (mTemplateData.get(i).type == 1) {
                    onAddTextView(mTemplateData.get(i).content, mTemplateData.get(i).font_size);
                } else if (mTemplateData.get(i).type == 2) {
                    onAddStickerView(mTemplateData.get(i).material_content_id, mTemplateData.get(i).image_url, mTemplateData.get(i).zoom_proportion);
                }
            }
        }
        // Re-fits every item just added.
        initPrinterEditView();
    }

    @Override
    public void onEditStickerImageResp(int position, String image_url) {

    }

    @Override
    public void onError() {
        dismissProgressDialog();
    }

    @Override
    public void onPrinterError(boolean isSave, String path) {
        if (isSave) {
            dismissProgressDialog();
            if (isExit) {
                finish();
            }
        }
    }

    @Override
    public void onPrinterImageResp(boolean isSave, String path, String url) {
        if (!isSave) { //isSave == false 是打印  isSave == true 是保存
            if (mvpPresenter != null) {
                // The record carries the snapshot taken before capture, serialized with Gson, plus
                // the uploaded URL, width type and frame id. The third argument is 1 for a print
                // and 2 for a save.
                Gson gson = new Gson();
                String sourceJson = gson.toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 2, 1, printer_type, url, mFrameId, 1, sourceJson);
            }
        } else {
            if (!TextUtils.isEmpty(path)) {
                // The local capture file is deleted after a save upload; a print capture is left
                // in place.
                FileUtils.deleteFile(path);
            }
            if (mvpPresenter != null) {
                Gson gson = new Gson();
                String sourceJson = gson.toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 2, 2, printer_type, url, mFrameId, 1, sourceJson);
            }
        }
    }

    @Override
    public void onSavePrinterResp(PrinterSave data) {
        dismissProgressDialog();
        // Only a save response (print_type 2) clears the unsaved flag, stores the new history id
        // and returns the record to the caller. The screen closes only when the exit dialog
        // requested the save.
        if (data.print_type == 2) {
            IsSaveShow = false;
            mSaveId = data.history_id;
            Intent intent = new Intent();
            intent.putExtra("result_data", data);
            setResult(RESULT_OK, intent);
        }
        if (isExit) {
            finish();
        }
    }

    // 获取模板内容
    private List<PrinterTemplate> getTemplateData() {
        // Builds a new template list from the items in display order. Stickers copy their id, URL
        // and zoom. Text gets its content and a font_size recomputed from the current pixel size,
        // so on the 53mm label 42sp gives (42 - 5) * 100 / 75 = 49.
        List<PrinterTemplate> list = new ArrayList<>();
        for (int i = 0; i < viewList.size(); i++) {
            PrinterTemplate template = new PrinterTemplate();
            template.type = viewList.get(i).template.type;
            if (template.type == 2) {
                template.material_content_id = viewList.get(i).template.material_content_id;
                template.image_url = viewList.get(i).template.image_url;
                template.zoom_proportion = viewList.get(i).template.zoom_proportion;
            } else {
                template.content = ((TextView) viewList.get(i).textView).getText().toString();
                int textSize = DensityUtils.px2sp(this, ((TextView) viewList.get(i).textView).getTextSize());
                template.font_size = (textSize - MinFont) * 100 / (MaxFont - MinFont);
            }
            list.add(template);
        }
        return list;
    }

    /**
     * Snapshots the items, then captures the label area with a white outer and a transparent inner
     * background; printerBitmap restores both backgrounds. Without storage permission it only
     * requests it. With no items it closes when exiting and otherwise shows a toast.
     */
    private void onPrinterSave() {
        resetView();
        mTemplateData = getTemplateData();
        if (mTemplateData.size() != 0) {
            if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
            get(R.id.fl_printer_width).setBackgroundColor(getResources().getColor(R.color.white));
            get(R.id.fl_printer).setBackgroundColor(getResources().getColor(R.color.transparent));
            Bitmap viewBitmap = BitmapUtils.getViewBitmap(get(R.id.fl_printer_width));
            printerBitmap(true, viewBitmap);
        } else if (isExit) {
            finish();
        } else {
            showToast("内容为空");
        }
    }

    /**
     * Same capture as onPrinterSave but sent as a print, and an empty label only shows a toast.
     */
    private void onPrinter() {
        resetView();
        mTemplateData = getTemplateData();
        if (mTemplateData.size() == 0) {
            showToast("未添加任何内容");
            return;
        }
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        get(R.id.fl_printer_width).setBackgroundColor(getResources().getColor(R.color.white));
        get(R.id.fl_printer).setBackgroundColor(getResources().getColor(R.color.transparent));
        Bitmap viewBitmap = BitmapUtils.getViewBitmap(get(R.id.fl_printer_width));
        printerBitmap(false, viewBitmap);
    }

    /**
     * Writes the captured bitmap, rotated 90 degrees, to the image directory, then asks the
     * presenter for an upload token with the first written path. isSave is carried along so that
     * onPrinterImageResp can tell saving from printing. Both outcomes restore the backgrounds.
     */
    private void printerBitmap(boolean isSave, Bitmap viewBitmap) {
        PixelShot.of(this, viewBitmap)
                .setPath(FileUtils.getImageDir())
                .setRotate(90)//上传给打印机前需旋转90度
                .setResultListener(new PixelShot.PixelShotListener() {
                    @Override
                    public void onPixelShotSuccess(String[] imageFilePaths) {
                        get(R.id.fl_printer_width).setBackgroundColor(getResources().getColor(R.color.transparent));
                        get(R.id.fl_printer).setBackground(getResources().getDrawable(R.drawable.printer));
                        printer_path = imageFilePaths[0];
                        if (mvpPresenter != null) {
                            mvpPresenter.onGetUpdateToken(isSave, printer_path);
                        }
                    }

                    @Override
                    public void onPixelShotFailed() {
                        get(R.id.fl_printer_width).setBackgroundColor(getResources().getColor(R.color.transparent));
                        get(R.id.fl_printer).setBackground(getResources().getDrawable(R.drawable.printer));
                        dismissProgressDialog();
                        if (isExit) {
                            finish();
                        }
                    }
                }).save();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Closes at once when nothing changed or the label is empty; otherwise shows the exit dialog.
     * The back key and the back icon both come here.
     */
    private void finishActivity() {
        mTemplateData = getTemplateData();
        if (!IsSaveShow || mTemplateData.size() == 0) {
            finish();
        } else {
            if (mExitDialog != null) {
                mExitDialog.show();
            }
        }
    }
}
