/*
 * Runs a vertical label editor that stacks text blocks and stickers inside a printer canvas, then
 * renders that canvas to a bitmap to print it or save it as a template. Content comes either from
 * the launching intent or from the presenter through the onGet…Resp callbacks. Each item is held
 * as a PrinterTextView in viewList, kept in the same order as the children of printerLayout, with
 * its index stored as the item view's tag. The selection lives in click_position, and only one
 * bottom editing panel (mSetView) exists at a time; resetView removes it and clears the selection.
 * Printing and saving share one path: capture the canvas, write it with PixelShot, pass the file
 * to the presenter, then react in onPrinterImageResp and onSavePrinterResp, where IsSaveShow and
 * isExit decide whether leaving prompts for a save or simply finishes.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.brameno.mdyjh.ui.view.LineTextViewLayout;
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

public class PrinterLabelVActivity extends BaseMvpActivity<PrinterLabelPresenter> implements IPrinterLabelView , View.OnClickListener {
    /**
     * Request code for the printer search screen; on success onActivityResult connects to the
     * address returned in the "mac" extra.
     */
    private static final int REQ_CONNECT = 6001;
    private static final int REQ_SAVE    = 6002;


    private ScrollView scrollView;
    private LinearLayout printerLayout;
    private FrameLayout bottomLayout;
    /**
     * The one panel currently inflated into bottomLayout (text input, sticker, frame or paper
     * settings); every show method removes the previous one before inflating its own, and
     * resetView removes it and sets it back to null.
     */
    private View mSetView;
    /**
     * Created in setListener; its OK path sets isExit and saves, and its cancel path finishes
     * without saving.
     */
    private PrinterEditDialog mExitDialog;

    private boolean IsSaveShow;                   //有未保存的修改，后退时提示保存
    /**
     * Set only by the exit dialog's OK button; once set, onSavePrinterResp, the save branch of
     * onPrinterError and an empty onPrinterSave all finish the activity.
     */
    private boolean isExit;
    /**
     * Path of the last image written by PixelShot, taken from the first entry of its result array.
     */
    private String  printer_path;                 //打印的模板图片
    private String mHistoryId;
    /**
     * Id of the saved template being edited; empty means a new label, and onSavePrinterResp
     * replaces it with the returned history_id so later saves pass that id.
     */
    private String mSaveId;
    private String mId;
    /**
     * Zero means no frame; a non-zero id triggers the frame request in processLogic and makes
     * setPadding use the wider framed padding.
     */
    private int mFrameId;
    /**
     * Holds incoming templates while loading, and is rebuilt from viewList by getTemplateData
     * before printing, saving or leaving; this list is what gets serialized to JSON for the
     * presenter.
     */
    private List<PrinterTemplate> mTemplateData;

    private final int Paper_Big = 53;            //大标签纸
    private final int Paper_Small = 25;          //小标签纸

    /**
     * setPadding resets MaxFont to 80 on big paper and 37 on small paper, and recomputes maxWidth
     * there as the canvas width minus both paddings.
     */
    private int MaxFont = 80;                    //模版字体最大值
    private int MinFont = 5;                     //模版字体最小值
    private int maxWidth = 0;                    //模版内容最大宽度

    /**
     * Index i here matches child i of printerLayout and the tag on that item's view; every add,
     * delete and move below updates all three together.
     */
    private List<PrinterTextView> viewList = new ArrayList<>();    //文字与贴纸列表
    /**
     * -1 means nothing is selected; otherwise it indexes viewList and marks the item whose dashed
     * border is visible.
     */
    private int click_position = -1;             //模版编辑，选中的位置
    /**
     * The field default is 2, but processLogic overwrites it with the intent extra and uses 1 when
     * the extra is absent.
     */
    private int printer_type = 2;                 //2： 大标签打印  1:小标签打印
    private ProcessDialog loadingDialog = null;   //加载进度

    //边框选项列表
    private List<FrameMenu> mFrameMenu = new ArrayList<>();
    /**
     * Rebuilt each time the frame panel opens, with one fragment per entry of mFrameMenu.
     */
    private List<Fragment> mFrameFragments = new ArrayList<>();

    //贴纸选项列表
    private List<StickerMenu> mStickerMenu  = new ArrayList<>();
    /**
     * Sticker tab fragments, rebuilt each time the sticker panel opens; stays empty until the
     * presenter delivers mStickerMenu.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Opens an empty editor; no frame, template or paper extra is set, so processLogic falls back
     * to small paper and frame 0.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, PrinterLabelVActivity.class);
    }


    /**
     * Opens a saved or history label; frame_id is parsed with Integer.valueOf, so a null or
     * non-numeric string throws NumberFormatException here, before the intent exists. processLogic
     * tries save_id before history_id.
     */
    public static Intent newInstance(Context context, String save_id, String history_id, String frame_id,int printer_type) {
        Intent intent = new Intent(context, PrinterLabelVActivity.class);
        intent.putExtra("save_id", save_id);
        intent.putExtra("frame_id", Integer.valueOf(frame_id));
        intent.putExtra("printer_type", printer_type);
        intent.putExtra("history_id", history_id);
        return intent;
    }


    /**
     * Opens from a template id, which processLogic loads through onGetPrinterTemplate; no
     * printer_type extra is set, so the paper comes from the response's printer_width or stays
     * small.
     */
    public static Intent newInstance(Context context, String id, String frame_id) {
        Intent intent = new Intent(context, PrinterLabelVActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("frame_id", Integer.valueOf(frame_id));
        return intent;
    }


    /**
     * Carries ready-made items; the list is copied into an ArrayList for
     * putParcelableArrayListExtra, and processLogic builds views from it directly without a
     * presenter load.
     */
    public static Intent newInstance(Context context, String save_id, List<PrinterTemplate> list, String frame_id,int printer_type) {
        Intent intent = new Intent(context, PrinterLabelVActivity.class);
        intent.putParcelableArrayListExtra("data_list", new ArrayList<>(list));
        intent.putExtra("save_id", save_id);
        intent.putExtra("frame_id", Integer.valueOf(frame_id));
        intent.putExtra("printer_type", printer_type);
        return intent;
    }

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy.
     */
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_label_v);
        EventBus.getDefault().register(this);
        TAG = "竖版标签打印";
    }

    @Override
    protected void bindViews() {
        scrollView    = (ScrollView) get(R.id.scroll_view);
        printerLayout = (LinearLayout) get(R.id.ll_printer);
        bottomLayout  = (FrameLayout) get(R.id.bottomLayout);

        // fl_printer_width stays fixed at 384 px whatever the paper; it is the area captured into
        // the print bitmap, while fl_printer inside it switches between 384 and 181 px in
        // onSetPrinterWidth.
        ViewGroup.LayoutParams fl_printer_layoutParams = get(R.id.fl_printer_width).getLayoutParams();
        fl_printer_layoutParams.width = 384;
        get(R.id.fl_printer_width).setLayoutParams(fl_printer_layoutParams);

    }

    @Override
    protected void processLogic() {
        // A missing printer_type extra means small paper (1), not the field's default of 2.
        printer_type  = getIntent().getIntExtra("printer_type", 1);
        mSaveId       = getIntent().getStringExtra("save_id");
        // A label with no save id counts as unsaved from the start, so leaving with any content
        // prompts even before an edit.
        IsSaveShow    = TextUtils.isEmpty(mSaveId) ? true : false;
        mHistoryId    = getIntent().getStringExtra("history_id");
        mId           = getIntent().getStringExtra("id");
        mFrameId      = getIntent().getIntExtra("frame_id", 0);
        mTemplateData = getIntent().getParcelableArrayListExtra("data_list");

        // Provisional width only; setPadding, called from onSetPrinterWidth below, overwrites it
        // according to paper and frame.
        maxWidth = 384 - DensityUtils.dip2px(14);

        // The two frame tabs are fixed; showFrameView builds one FrameFragment per entry.
        mFrameMenu.add(new FrameMenu(1,"简单"));
        mFrameMenu.add(new FrameMenu(2,"卡通"));

        // The frame lookup is asynchronous and onGetPrinterFrameResp draws it later; frame id 0
        // skips the request.
        if(mvpPresenter != null && mFrameId != 0){
            mvpPresenter.onGetPrinterFrame(mFrameId);
        }

        // Paper width, padding, maxWidth and MaxFont must be settled before items are created,
        // because new texts take MaxFont into their font mapping and stickers are sized from
        // maxWidth. viewList is still empty here, so initPrinterEditView has nothing to refit yet.
        onSetPrinterWidth(); //最后设置边框等
        initPrinterEditView();

        // Sources are tried in order: intent items, template id, save id, history id; only the
        // first one present is used.
        if(mTemplateData != null && mTemplateData.size() != 0){
            for(int i = 0; i < mTemplateData.size(); i++){
                if(mTemplateData.get(i).type == 1){     //type-1文字,type-2贴纸
                    // font_size here is the stored 0–100 value; onAddTextView maps it to sp.
                    onAddTextView(mTemplateData.get(i).content,mTemplateData.get(i).font_size);
                }else if(mTemplateData.get(i).type == 2){
                    onAddStickerView(mTemplateData.get(i).material_content_id,mTemplateData.get(i).image_url,mTemplateData.get(i).zoom_proportion);
                }
            }
        }else if(!TextUtils.isEmpty(mId)){
            if(mvpPresenter != null){
                mvpPresenter.onGetPrinterTemplate(mId,2);
            }
        }else if(!TextUtils.isEmpty(mSaveId)){
            if(mvpPresenter != null){
                mvpPresenter.onGetPrinterHistoryTemplate(mSaveId);
            }
        }else if(!TextUtils.isEmpty(mHistoryId)){
            if(mvpPresenter != null){
                mvpPresenter.onGetPrinterHistoryTemplate(mHistoryId);
            }
        }

        // The sticker menu is fetched whatever the content source; until onGetStickerMenuResp
        // arrives, the sticker panel shows no tabs.
        if(mvpPresenter != null){
            mvpPresenter.onGetStickerMenu();
        }
    }


    /**
     * Draws the frame image behind the label, caching the file on external storage. Without write
     * permission it only requests it (request code 9) and returns with the frame undrawn. Frame id
     * 0 clears the image before the URL is read, so a null URL is harmless in that case.
     */
    private void setFrame(String mImageUrl){
        if(!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage),9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        if(mFrameId == 0){
            getImageView(R.id.iv_frame).setImageBitmap(null);
            return;
        }

        // The cache name is the URL's last path segment plus .png; for example a URL ending in
        // /frames/blue becomes /mdyjh/frame/blue.png under external storage.
        final String str = mImageUrl.substring(mImageUrl.lastIndexOf("/") + 1);
        final String path = "/mdyjh/frame/" + str + ".png";
        File mFile = new File(Environment.getExternalStorageDirectory(), path);

        // Downloads only on a cache miss; download errors are ignored, so the frame then stays as
        // it was.
        if(!mFile.exists()){
            FileUtils.downloadFile( mImageUrl, new Subscriber<InputStream>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(InputStream inputStream) {
                    // The saved file is decoded and wrapped by BitmapUtils.getNinePatchDrawable,
                    // the same as in the cache-hit branch below.
                    File file = FileUtils.saveFile(path,inputStream);
                    if(file != null){
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        Drawable drawable = BitmapUtils.getNinePatchDrawable(bitmap,mContext);
                        getImageView(R.id.iv_frame).setImageDrawable(drawable);
                    }
                }
            });
        }else{
            Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
            Drawable drawable = BitmapUtils.getNinePatchDrawable(bitmap,mContext);
            getImageView(R.id.iv_frame).setImageDrawable(drawable);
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
        get(R.id.iv_up).setOnClickListener(this);
        get(R.id.iv_down).setOnClickListener(this);
        get(R.id.tv_connect).setOnClickListener(this);
        get(R.id.tv_frame).setOnClickListener(this);
        get(R.id.tv_sticker).setOnClickListener(this);
        get(R.id.tv_horizontal).setOnClickListener(this);
        get(R.id.tv_save_list).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);

        // finishActivity shows this dialog when there are unsaved items.
        mExitDialog = PrinterEditDialog.newInstance(this);
        mExitDialog.setListener(new PrinterEditDialog.onOK() {
            @Override
            public void onOK() {
                // isExit must be set before onPrinterSave so that the save callbacks, or an empty
                // label, close the activity afterwards.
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

    @Override
    public void onClick(View v) {
        // One handler serves the toolbar buttons and also the buttons inside panels inflated later
        // (text, sticker, frame and paper), which register this activity as their listener when
        // they are inflated.
        switch (v.getId()){
            case R.id.tv_text:
                onAddTextView();
                break;
            case R.id.tv_sticker:
                onAddStickerView();
                break;
            case R.id.tv_set:
                showPrinterSetView();
                break;
            case R.id.tv_frame:             //点击边框图标
                showFrameView();
                break;
            case R.id.iv_delete:
                deleteView();
                break;
            case R.id.iv_edit:
                editTextView();
                break;
            case R.id.iv_size_plus:
                setFontSize(true);
                break;
            case R.id.iv_size_minus:
                setFontSize(false);
                break;
            case R.id.iv_height_plus:
                setFontHeight(true);
                break;
            case R.id.iv_height_minus:
                setFontHeight(false);
                break;
            case R.id.iv_up:
                moveUpView();
                break;
            case R.id.iv_down:
                moveDownView();
                break;
            // Checked state is handled by hand: each paper button unchecks the other. The width
            // changes only when the chosen paper differs from printer_type, so tapping the current
            // paper again only marks the label as changed.
            case R.id.rb_53:   //大纸张
                if(mSetView != null){
                    IsSaveShow = true;
                    RadioButton textButton = (RadioButton)mSetView.findViewById(R.id.rb_28);
                    if(textButton != null){
                        textButton.setChecked(false);
                    }
                }
                if(printer_type != 2){
                    onChangePrinterWidth();
                }
                break;
            case R.id.rb_28:  //小纸张
                if(mSetView != null){
                    IsSaveShow = true;
                    RadioButton textButton = (RadioButton)mSetView.findViewById(R.id.rb_53);
                    if(textButton != null){
                        textButton.setChecked(false);
                    }
                }
                if(printer_type == 2){
                    onChangePrinterWidth();
                }
                break;
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_printer:
                onPrinter();
                break;
            case R.id.tv_horizontal:
                startHorPrinter();
                break;
            case R.id.tv_save:
                onPrinterSave();
                break;
            // All panel confirm buttons and a tap on the background just close the panel and drop
            // the selection.
            case R.id.fl_text_ok:    //编辑文字
            case R.id.fl_sticker_ok: //编辑贴纸
            case R.id.fl_frame_ok:   //编辑边框
            case R.id.fl_set_ok:     //编辑打印纸张
            case R.id.mainLayout:
                resetView();
                break;
            case R.id.tv_text_input:
                showInputText();
                break;
            case R.id.tv_font:
                showFontText();
                break;
            case R.id.tv_connect:
                onPermissionPrinter();
                break;
            case R.id.tv_save_list:             //便签模版列表
                startActivity(PrinterHistoryListActivity.newInstance(this,2));
                break;
        }
        // Runs after every case, including ids with no matching case.
        UserUtils.disableView(v);
    }


    /**
     * Hands the current items to the horizontal editor and closes this one. Items are converted as
     * in getTemplateData: stickers keep id, URL and zoom, and texts are read back from the view
     * with their sp size turned into the 0–100 scale using this paper's MinFont and MaxFont. An
     * empty save id is passed, and the history id is not carried across.
     */
    private void startHorPrinter(){
        List<PrinterTemplate> list = new ArrayList<>();
        for(int i = 0; i < viewList.size(); i++){
            PrinterTemplate template = new PrinterTemplate();
            template.type = viewList.get(i).template.type;
            if(template.type == 2){
                template.material_content_id = viewList.get(i).template.material_content_id;
                template.image_url = viewList.get(i).template.image_url;
                template.zoom_proportion = viewList.get(i).template.zoom_proportion;
            }else{
                template.content = ((LineTextViewLayout) viewList.get(i).textView).getText();
                int textFont = DensityUtils.px2sp(this,((LineTextViewLayout) viewList.get(i).textView).getTextSize());
                template.font_size = (textFont - MinFont) * 100 / (MaxFont - MinFont);
            }

            list.add(template);
        }

        Intent intent = PrinterLabelHActivity.newInstance(this, "",list, String.valueOf(mFrameId),printer_type);
        // FLAG_ACTIVITY_FORWARD_RESULT makes the horizontal editor reply to whoever started this
        // activity, which matters because finish() follows right after.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }



    /* ++++++++++++++++++++++连接打印++++++++++++++++++++++ */
    private void onPermissionPrinter() {
        // Location permission is needed before the printer search opens; if it is missing, this
        // call only requests it and returns without opening the search.
        if(!EasyPermissions.hasPermissions(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location),
                    9, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            return;
        }
        startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
    }

    /**
     * Prints the current label; resetView runs first so the selected item's dashed border is
     * hidden before the canvas is captured.
     */
    private void onPrinter(){
        resetView();

        // An empty canvas stops here with a toast, before any permission check.
        mTemplateData = getTemplateData();
        if(mTemplateData.size() == 0){
            showToast("未添加任何内容");
            return;
        }

        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        get(R.id.fl_printer_width).setBackgroundColor(getResources().getColor(R.color.white));
        get(R.id.fl_printer).setBackgroundColor(getResources().getColor(R.color.transparent));
        // The backgrounds were just set to a white page with a transparent inner area so the
        // capture has a plain white background; onPixelShotSuccess switches them back to the
        // editing look.
        Bitmap bitmap = BitmapUtils.getViewBitmap(get(R.id.fl_printer_width));

        // false selects the print branch in the later presenter callbacks.
        printerBitmap(false, bitmap);
    }

    /**
     * Writes the bitmap as an image file under FileUtils.getImageDir with no rotation, then passes
     * its path and the save flag to the presenter's onGetUpdateToken. The same flag comes back in
     * onPrinterImageResp and onPrinterError, which pick print or save behaviour from it.
     */
    private void printerBitmap(final boolean is_save, Bitmap bitmap){
        PixelShot.of(this, bitmap)
                .setPath(FileUtils.getImageDir())//PixelShot生成图片的路径
                .setRotate(0)
                .setResultListener(new PixelShot.PixelShotListener() {
                    @Override
                    public void onPixelShotSuccess(String[] paths) {
                        get(R.id.fl_printer_width).setBackgroundColor(getResources().getColor(R.color.transparent));
                        get(R.id.fl_printer).setBackground(getResources().getDrawable(R.drawable.printer));
                        // Only the first path PixelShot returns is used.
                        printer_path = paths[0];
                        if(mvpPresenter != null){
                            mvpPresenter.onGetUpdateToken(is_save,printer_path);
                        }
                    }

                    @Override
                    public void onPixelShotFailed() {
                        // A failed write only dismisses the progress dialog; no message is shown.
                        dismissProgressDialog();
                    }
                }).save();
    }

    /* ++++++++++++++++++++++  模版编辑 ++++++++++++++++++++++ */
    private void resetView(){
        get(R.id.ll_set).setVisibility(View.VISIBLE);
        get(R.id.topLayout).setVisibility(View.VISIBLE);
        // Returns the editor to its idle layout: shows the top and settings bars again, shrinks
        // bottomLayout back to wrap its content with no weight (undoing the 0.6 or 1.5 weight the
        // show methods set), and removes the open panel.
        LinearLayout.LayoutParams mBottomParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        mBottomParams.weight = 0.0f;
        mBottomParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomLayout.setLayoutParams(mBottomParams);
        if(mSetView != null){
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }

        // Only the selected item's dashed border needs hiding; -1 means there is nothing to hide.
        if(click_position != -1){
            viewList.get(click_position).dashLayout.setVisibility(View.INVISIBLE);
            click_position = -1;
        }
        get(R.id.ll_tools).setVisibility(View.INVISIBLE);
    }


    /**
     * Removes the selected item from both the canvas and viewList, then renumbers every remaining
     * tag so taps still map to the right index; for example, deleting index 1 of three items
     * retags the old index 2 as 1. With no valid selection it only runs resetView.
     */
    private void deleteView(){
        if(click_position != -1 && click_position < viewList.size()){
            IsSaveShow = true;
            printerLayout.removeView(viewList.get(click_position).view);
            viewList.remove(click_position);
            click_position = -1;
            for(int i = 0; i < viewList.size(); i++){
                viewList.get(i).getTagView().setTag(i);
            }
            get(R.id.ll_tools).setVisibility(View.INVISIBLE);
        }
        resetView();
    }

    /**
     * Texts open the input panel; anything else goes to showStickerView, which returns at once for
     * items that are not stickers.
     */
    private void editTextView(){
        if(click_position == -1 || click_position >= viewList.size()){
            return;
        }

        if(viewList.get(click_position).template.type == 1){          //编辑文字 当前点击的是文字
            showTextDialog();
        }else{
            showStickerView();
        }
    }

    //字号
    private void setFontSize(boolean isPlus){
        // Steps the LineTextViewLayout margin by 2 dp per tap; a decrease is skipped when the
        // result would be zero or less, so this method never sets a margin at or below zero.
        if(click_position < 0 || click_position >= viewList.size()){
            return;
        }

        IsSaveShow = true;
        LineTextViewLayout text = (LineTextViewLayout) viewList.get(click_position).textView;
        if(isPlus) {
            text.setMargin(text.getMargin() + DensityUtils.dip2px(2));
        }else{
            int margin = text.getMargin() - DensityUtils.dip2px(2);
            if(margin > 0){
                text.setMargin(margin);
            }
        }
    }

    //行高
    private void setFontHeight(boolean isPlus){
        // Steps the extra line spacing by 2 dp; decreases are clamped at −20 dp, so from −19 dp a
        // decrease lands on −20 dp rather than −21 dp.
        if(click_position < 0 || click_position >= viewList.size()){
            return;
        }

        IsSaveShow = true;
        LineTextViewLayout text = (LineTextViewLayout) viewList.get(click_position).textView;
        int lineSpacingExtra = text.getLineSpacingExtra();
        int lineSpacingValue = DensityUtils.dip2px(2);
        int valueMin = -DensityUtils.dip2px(20);
        if(isPlus){
            text.setLineSpacing(lineSpacingExtra + lineSpacingValue);
        }else{
            int lineSpacingMix = lineSpacingExtra - lineSpacingValue;
            if(lineSpacingMix > valueMin){
                text.setLineSpacing(lineSpacingMix);
            }else{
                text.setLineSpacing(valueMin);
            }
        }
    }

    /**
     * Flips printer_type between 1 and 2, then reapplies width and padding and refits every
     * existing item to the new maxWidth and MaxFont.
     */
    private void onChangePrinterWidth(){
        if(printer_type == 1){
            printer_type = 2;
        }else{
            printer_type = 1;
        }


        onSetPrinterWidth();
        initPrinterEditView();
    }

    /**
     * Sets the inner canvas to 181 px for small paper and 384 px for big paper, updates the width
     * label, then recomputes padding and the limits that depend on it.
     */
    private void onSetPrinterWidth(){
        ViewGroup.LayoutParams printerLayoutParams = get(R.id.fl_printer).getLayoutParams();
        if(printer_type == 1){
            printerLayoutParams.width = 181;
            setViewText(R.id.tv_printer_width,"宽度: 28mm");
        }else{
            printerLayoutParams.width = 384;
            setViewText(R.id.tv_printer_width,"宽度: " + Paper_Big + "mm");
        }

        get(R.id.fl_printer).setLayoutParams(printerLayoutParams);

        setPadding();
    }

    /**
     * Derives padding, maxWidth and MaxFont from paper and frame, with a frame needing wider
     * padding. For big paper with a frame, if dip2px(20) returns 40, then maxWidth is 384 − 80 =
     * 304.
     */
    private void setPadding(){
        if(printer_type == 2) {
            int padding = DensityUtils.dip2px(5);
            if(mFrameId != 0){
                padding = DensityUtils.dip2px(20);
            }

            printerLayout.setPadding(padding,padding,padding,padding);
            maxWidth = 384 - padding * 2;
            MaxFont = 80;
        }else{
            int padding = DensityUtils.dip2px(2);
            if(mFrameId != 0){
                padding = DensityUtils.dip2px(9);
            }

            printerLayout.setPadding(padding,padding,padding,padding);
            maxWidth = 181 - padding * 2;
            MaxFont = 37;
        }
    }

    /**
     * Rebuilds a text item from stored data. text_size is on the 0–100 scale; it is kept raw in
     * the template and mapped to sp as MinFont + text_size × (MaxFont − MinFont) / 100. For
     * example, 50 gives 5 + 3750/100 = 42 sp on big paper and 5 + 1600/100 = 21 sp on small paper.
     * The item is not selected and the label is not marked as changed.
     */
    public void onAddTextView(String content, int text_size){
        View mTextView = getTextView();
        PrinterTextView tv = new PrinterTextView();
        tv.template.type         =  1;
        tv.template.font_size    =  text_size;
        tv.view                  =  mTextView;
        tv.dashLayout            =  mTextView.findViewById(R.id.dashLayout);
        tv.textView              =  mTextView.findViewById(R.id.tv_printer_text);

        int font_size = MinFont + text_size * (MaxFont - MinFont) / 100;

        ((LineTextViewLayout) tv.textView).setTextInfo(content,DensityUtils.sp2px(this,font_size),MaxFont);
        viewList.add(tv);
        printerLayout.addView(mTextView);
    }

    /**
     * Adds a placeholder text item from the Text button, marks the label as changed and makes the
     * new item the selection, showing the tools bar.
     */
    public void onAddTextView(){
        View mTextView = getTextView();
        IsSaveShow = true;
        PrinterTextView tv = new PrinterTextView();
        tv.template.type =  1;
        tv.view         =  mTextView;
        tv.dashLayout   =  mTextView.findViewById(R.id.dashLayout);
        tv.textView     =  (LineTextViewLayout) mTextView.findViewById(R.id.tv_printer_text);
        viewList.add(tv);
        printerLayout.addView(mTextView);
        // Posted so the scroll runs after the new child has been laid out.
        scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_RIGHT));

        // The previous selection's border is hidden before the new item takes over, so only one
        // dashed border shows.
        if(click_position != -1){
            viewList.get(click_position).dashLayout.setVisibility(View.INVISIBLE);
        }
        click_position = viewList.size() - 1;
        viewList.get(click_position).dashLayout.setVisibility(View.VISIBLE);
        get(R.id.ll_tools).setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds a sticker from stored data at scale 0.6 + zoom × 0.4 / 100, so zoom 0 gives 0.6 of
     * maxWidth, 50 gives 0.8 and 100 gives 1.0. Glide loads the image into the sticker view, and
     * the item is not selected.
     */
    public void onAddStickerView(String sticker_id,String image_url,int zoom_proportion){
        View mStickerView = getStickerView(0.6f + zoom_proportion * 0.4f / 100);

        PrinterTextView tv = new PrinterTextView();
        tv.template.type          =  2;
        tv.view                      =  mStickerView;
        tv.dashLayout                =  mStickerView.findViewById(R.id.dashLayout);
        tv.stickerView               =  mStickerView.findViewById(R.id.iv_printer_sticker);
        tv.template.material_content_id = sticker_id;
        tv.template.image_url = image_url;
        tv.template.zoom_proportion = zoom_proportion;

        viewList.add(tv);

        Glide.with(mContext).load(image_url).into(tv.stickerView);   //显示图片

        printerLayout.addView(mStickerView);
    }

    /**
     * A new sticker starts at zoom 50, which matches the 0.8 size passed to getStickerView. It has
     * no image or id until one is picked in the sticker panel, and it is selected here so that
     * panel can open straight away.
     */
    public void onAddStickerView(){
        View mStickerView = getStickerView(0.8f); //默认0.8f

        IsSaveShow = true;
        PrinterTextView tv = new PrinterTextView();
        tv.template.type         =  2;
        tv.view                  =  mStickerView;
        tv.dashLayout            =  mStickerView.findViewById(R.id.dashLayout);
        tv.stickerView           =  mStickerView.findViewById(R.id.iv_printer_sticker);
        tv.template.zoom_proportion = 50;
        viewList.add(tv);
        printerLayout.addView(mStickerView);
        scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_RIGHT));

        if(click_position != -1){
            viewList.get(click_position).dashLayout.setVisibility(View.INVISIBLE);
        }
        click_position = viewList.size() - 1;
        viewList.get(click_position).dashLayout.setVisibility(View.VISIBLE);

        //编辑贴纸
        showStickerView();
    }


    //编辑模版
    private void showTextDialog(){
        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        // Hides the top and settings bars and gives bottomLayout a 0.6 weight with zero height so
        // it takes a share of the free space, then inflates the text panel.
        LinearLayout.LayoutParams mBottomParams = (LinearLayout.LayoutParams) get(R.id.bottomLayout).getLayoutParams();
        mBottomParams.weight = 0.6f;
        mBottomParams.height = 0;
        get(R.id.bottomLayout).setLayoutParams(mBottomParams);

        getTextEditView();
    }


    //边框
    private void showFrameView(){
        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        // Frame picker: bottomLayout gets a 1.5 weight, the old panel is replaced, and each tab's
        // FrameFragment receives the current mFrameId; picks come back through mFrameListener.
        LinearLayout.LayoutParams mBottomParams = (LinearLayout.LayoutParams) get(R.id.bottomLayout).getLayoutParams();
        mBottomParams.height = 0;
        mBottomParams.weight = 1.5f;
        get(R.id.bottomLayout).setLayoutParams(mBottomParams);

        if(mSetView != null){
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }
        mSetView = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_frame_new, null);
        mSetView.findViewById(R.id.fl_frame_ok).setOnClickListener(this);

        XTabLayout mStickerTabLayout = (XTabLayout)mSetView.findViewById(R.id.xt_frame);
        ViewPager mStickerViewPager = (ViewPager) mSetView.findViewById(R.id.pager_frame);
        mFrameFragments.clear();
        for(int i = 0; i < mFrameMenu.size(); i++){
            FrameFragment leftFragment = FrameFragment.newInstance(mFrameMenu.get(i).id,mFrameId);
            leftFragment.setListener(mFrameListener);
            mFrameFragments.add(leftFragment);
        }
        //绑定
        FramePagerAdapter pagerAdapter = new FramePagerAdapter(getSupportFragmentManager());
        pagerAdapter.setDatas(mFrameFragments,mFrameMenu);
        mStickerViewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the tab count keeps every tab's fragment alive while the
        // panel is open.
        mStickerViewPager.setOffscreenPageLimit(mFrameMenu.size());
        mStickerTabLayout.setupWithViewPager(mStickerViewPager);
        bottomLayout.addView(mSetView);
    }


    //贴纸
    private void showStickerView(){
        // Only a selected sticker that has a sticker view gets the panel; a text or no selection
        // returns before the layout changes.
        if(click_position < 0 || click_position >= viewList.size() || viewList.get(click_position).template.type != 2 || viewList.get(click_position).stickerView == null){
            return;
        }

        // Every tab fragment receives the current sticker id.
        String material_content_id = viewList.get(click_position).template.material_content_id;

        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        LinearLayout.LayoutParams mBottomParams = (LinearLayout.LayoutParams) get(R.id.bottomLayout).getLayoutParams();
        mBottomParams.height = 0;
        mBottomParams.weight = 1.5f;
        get(R.id.bottomLayout).setLayoutParams(mBottomParams);

        if(mSetView != null){
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }
        mSetView = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_sticker, null);
        mSetView.findViewById(R.id.fl_sticker_ok).setOnClickListener(this);

        // Tabs are built only once the menu has arrived; otherwise the panel shows just the size
        // slider.
        if(mStickerMenu != null && mStickerMenu.size() != 0) {
            XTabLayout mStickerTabLayout = (XTabLayout)mSetView.findViewById(R.id.menuLayout);
            ViewPager mStickerViewPager = (ViewPager) mSetView.findViewById(R.id.pager_sticker);
            mFragments.clear();
            for(int i = 0; i < mStickerMenu.size(); i++){
                StickerFragment leftFragment = StickerFragment.newInstance(mStickerMenu.get(i).sticker_id, material_content_id);
                leftFragment.setListener(mStickerListener);
                mFragments.add(leftFragment);
            }
            //绑定
            StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
            pagerAdapter.setDatas(mFragments, mStickerMenu);
            mStickerViewPager.setAdapter(pagerAdapter);
            mStickerViewPager.setOffscreenPageLimit(mStickerMenu.size());
            mStickerTabLayout.setupWithViewPager(mStickerViewPager);
        }

        //贴纸高度
        SeekBar seekBar = (SeekBar)mSetView.findViewById(R.id.sb_sticker);
        // The slider holds the 0–100 zoom value directly.
        seekBar.setProgress(viewList.get(click_position).template.zoom_proportion);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the sticker, so the setProgress call above does not mark
                // the label as changed. The sticker and its dashed border follow 0.6 + progress ×
                // 0.4 / 100 of maxWidth; for example, progress 50 with a maxWidth of 300 gives 0.8
                // × 300, about 240 px.
                if(fromUser && click_position >= 0 && click_position < viewList.size() && viewList.get(click_position).template.type != 1){
                    IsSaveShow = true;
                    ViewGroup.LayoutParams layoutParams = viewList.get(click_position).stickerView.getLayoutParams();
                    layoutParams.width = (int)((0.6f + progress * 0.4f / 100) * maxWidth);
                    layoutParams.height = layoutParams.width;
                    viewList.get(click_position).stickerView.setLayoutParams(layoutParams);

                    ViewGroup.LayoutParams layoutParams2 = viewList.get(click_position).dashLayout.getLayoutParams();
                    layoutParams2.height = (int) ((0.6f + progress * 0.4f / 100) * maxWidth);
                    viewList.get(click_position).dashLayout.setLayoutParams(layoutParams2);

                    viewList.get(click_position).template.zoom_proportion = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        bottomLayout.addView(mSetView);
    }


    //编辑打印纸张
    private void showPrinterSetView(){
        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        // Paper panel: the two buttons start checked according to printer_type and route back to
        // the rb_53 and rb_28 cases in onClick.
        LinearLayout.LayoutParams mBottomParams = (LinearLayout.LayoutParams) get(R.id.bottomLayout).getLayoutParams();
        mBottomParams.weight = 1.5f;
        mBottomParams.height = 0;
        get(R.id.bottomLayout).setLayoutParams(mBottomParams);

        if(mSetView != null){
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }

        mSetView = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_set, null);

        mSetView.findViewById(R.id.fl_set_ok).setOnClickListener(this);
        mSetView.findViewById(R.id.rb_28).setOnClickListener(this);
        mSetView.findViewById(R.id.rb_53).setOnClickListener(this);
        if(printer_type == 2){
            ((RadioButton)mSetView.findViewById(R.id.rb_53)).setChecked(true);
        }else{
            ((RadioButton)mSetView.findViewById(R.id.rb_28)).setChecked(true);
        }

        bottomLayout.addView(mSetView);
    }




    /*++++++++++++++++++编辑文字贴纸++++++++++++++++++*/

    //显示文字输入
    private void showInputText(){
        // Relies on mSetView being the text panel; this holds because tv_text_input gets this
        // listener only in getTextEditView.
        mSetView.findViewById(R.id.et_text).setVisibility(View.VISIBLE);
        showSoftInputFromWindow((EditText)mSetView.findViewById(R.id.et_text));

        mSetView.findViewById(R.id.fontLayout).setVisibility(View.GONE);
    }

    private void showFontText(){
        hideKeyboard();   //设置字号时隐藏键盘
        // Switches the panel to the font controls and hides the input field.
        mSetView.findViewById(R.id.fontLayout).setVisibility(View.VISIBLE);
        mSetView.findViewById(R.id.et_text).setVisibility(View.GONE);
    }

    //上移贴纸与文字
    private void moveUpView(){
        // Swaps the selected item with the one above it. Removing child k−1 lets the selected view
        // slide up to k−1, so reinserting the removed view at k puts it below; for example,
        // [A,B,C] with C selected becomes [A,C,B]. viewList and both tags are swapped to match,
        // and the selection follows the moved item.
        if(click_position <= 0){
            return;
        }

        IsSaveShow = true;
        printerLayout.removeViewAt(click_position -1);
        printerLayout.addView(viewList.get(click_position-1).view,click_position);

        PrinterTextView item = viewList.get(click_position-1);
        viewList.remove(click_position-1);
        viewList.add(click_position,item);
        viewList.get(click_position-1).getTagView().setTag(click_position-1);
        viewList.get(click_position).getTagView().setTag(click_position);
        click_position = click_position - 1;

        // Posted so getTop reads the position after the move has been laid out.
        scrollView.post(() -> {
            int top = viewList.get(click_position).view.getTop();
            scrollView.smoothScrollTo(0, top);
        });

    }

    //下移贴纸与文字
    private void moveDownView(){
        // The last item, or no selection, cannot move down.
        if(click_position < 0 || click_position >= viewList.size()-1){
            return;
        }

        IsSaveShow = true;
        // Mirror of moveUpView: [A,B,C] with A selected becomes [B,A,C].
        printerLayout.removeViewAt(click_position);
        printerLayout.addView(viewList.get(click_position).view,click_position+1);

        PrinterTextView item = viewList.get(click_position);
        viewList.remove(click_position);
        viewList.add(click_position + 1,item);

        viewList.get(click_position+1).getTagView().setTag(click_position+1);
        viewList.get(click_position).getTagView().setTag(click_position);

        click_position = click_position + 1;

        scrollView.post(() -> {
            int top = viewList.get(click_position).view.getTop();
            scrollView.smoothScrollTo(0, top);
        });
    }



    //文字输入
    private void getTextEditView(){
        // Builds the text panel: wires its buttons to onClick, primes the font slider with the
        // item's stored 0–100 font_size, and fills the input with the item's current text.
        if(mSetView != null){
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


        IndicatorSeekBar fontSizeBarView = (IndicatorSeekBar)mSetView.findViewById(R.id.fontSizeBarView);
        if(click_position != -1 && click_position < viewList.size()){
            fontSizeBarView.setProgress(viewList.get(click_position).template.font_size);
        }
        fontSizeBarView.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // The slider value is stored raw as font_size and applied as MinFont + progress ×
                // (MaxFont − MinFont) / 100 sp; getTemplateData later recomputes the saved value
                // from the text's actual size.
                if(click_position != -1 && click_position < viewList.size()){
                    IsSaveShow = true;
                    int font_size = MinFont + seekParams.progress * (MaxFont-MinFont) / 100;
                    viewList.get(click_position).template.font_size = seekParams.progress;

                    LineTextViewLayout text = (LineTextViewLayout) viewList.get(click_position).textView;
                    text.setTextSize(DensityUtils.sp2px(mContext, font_size));
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) { }
        });


        final EditText editText = (EditText)mSetView.findViewById(R.id.et_text);

        if(click_position != -1 && click_position < viewList.size()){
            editText.setText(((LineTextViewLayout) viewList.get(click_position).textView).getText());  //默认显示文字
        }

        // The cursor goes to the end of the prefilled text. The watcher is added after setText, so
        // prefilling does not mark the label as changed.
        editText.setSelection(editText.getText().toString().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(click_position != -1 && click_position < viewList.size()) {
                    IsSaveShow = true;
                    LineTextViewLayout tv = (LineTextViewLayout) viewList.get(click_position).textView;
                    // Every keystroke rewrites the item's text and passes MaxFont to
                    // LineTextViewLayout.setText.
                    tv.setText(editText.getText().toString(),MaxFont);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The panel is attached before the keyboard request below, which is posted so it runs
        // after this layout pass.
        bottomLayout.addView(mSetView);

        //显示软键盘
        editText.post(() -> showSoftInputFromWindow(editText));
    }


    //显示软键盘
    private void showSoftInputFromWindow(EditText editText) {
        // showSoftInput acts on a focused view, so the field is made focusable and given focus
        // first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    //获取文字模版
    private View getTextView(){
        // Inflates a text item whose tag is the index it will get when added; callers must append
        // it to viewList right afterwards, or tags and positions drift apart.
        View mTextView = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_label_text_v, null);
        mTextView.setTag(viewList.size());
        mTextView.setOnTouchListener(mResClickListener);

        LinearLayout.LayoutParams linearTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTextView.findViewById(R.id.fl_content).setLayoutParams(linearTextParams);

        LineTextViewLayout textView = (LineTextViewLayout) mTextView.findViewById(R.id.tv_printer_text);
        textView.setMaxWidth(maxWidth);
        // The placeholder is laid out within maxWidth and against MaxFont for the current paper.
        textView.setText("双击修改",MaxFont);
        return mTextView;
    }


    //获取贴纸模版
    private View getStickerView(float zoom){
        // Sticker item: the dashed area is maxWidth wide and maxWidth × zoom tall, and the image
        // is a square of maxWidth × zoom. For example, zoom 0.8 on a maxWidth of 300 gives a 300 ×
        // 240 area around a 240 px image.
        View mStickerView = LayoutInflater.from(mContext).inflate(R.layout.layout_printer_label_sticker, null);
        mStickerView.setTag(viewList.size());
        mStickerView.setOnTouchListener(mResClickListener);


        ViewGroup.LayoutParams dashLayoutParams = mStickerView.findViewById(R.id.dashLayout).getLayoutParams();
        int size = (int) (maxWidth * zoom);
        dashLayoutParams.width = maxWidth;
        dashLayoutParams.height = size;
        mStickerView.findViewById(R.id.dashLayout).setLayoutParams(dashLayoutParams);

        ImageView stickerView = (ImageView) mStickerView.findViewById(R.id.iv_printer_sticker);

        ViewGroup.LayoutParams linearStickerParams = stickerView.getLayoutParams();
        linearStickerParams.height = size;
        linearStickerParams.width = size;
        stickerView.setLayoutParams(linearStickerParams);

        return mStickerView;
    }

    //模版是否被选中 文字与贴纸
    private void setViewSelected(View v){
        // Reads the index from the view's tag, so tags must match viewList positions. Tapping the
        // already selected item changes nothing; otherwise the old border is hidden and the new
        // border and the tools bar are shown.
        int position = (Integer)v.getTag();
        View mDashLayout = viewList.get(position).dashLayout;

        if(position != click_position){
            if(click_position != -1){
                viewList.get(click_position).dashLayout.setVisibility(View.INVISIBLE);//先将之前的背景取消掉
            }
            mDashLayout.setVisibility(View.VISIBLE);
            get(R.id.ll_tools).setVisibility(View.VISIBLE);
            click_position = position;
        }
    }

    /**
     * Refits every existing item after a paper or frame change. Stickers get a square of
     * ceil(maxWidth × scale) inside a dashed area maxWidth wide, and their images reload with
     * Glide's disk cache off. Texts get the new max width and are auto-sized against MaxFont.
     */
    private void initPrinterEditView(){
        for(int i = 0; i < viewList.size(); i++) {
            if(viewList.get(i).template.type == 2) {
                ViewGroup.LayoutParams layoutParams = viewList.get(i).stickerView.getLayoutParams();
                float scale = 0.6f + viewList.get(i).template.zoom_proportion * 0.4f / 100;
                int size = (int)Math.ceil(maxWidth * scale);
                layoutParams.width = size;
                layoutParams.height = layoutParams.width;
                viewList.get(i).stickerView.setLayoutParams(layoutParams);

                RequestBuilder requestBuilder = Glide.with(this).load(viewList.get(i).template.image_url).diskCacheStrategy(DiskCacheStrategy.NONE);
                requestBuilder.into(viewList.get(i).stickerView);

                ViewGroup.LayoutParams layoutParams2 = viewList.get(i).dashLayout.getLayoutParams();
                layoutParams2.width = maxWidth;
                layoutParams2.height = size;
                viewList.get(i).dashLayout.setLayoutParams(layoutParams2);
            }else{
                LineTextViewLayout text = (LineTextViewLayout) viewList.get(i).textView;
                text.setMaxWidth(maxWidth);
                text.setTextAutoSize(MaxFont);
            }
        }
    }


    private void showProgressDialog(String hint_text) {
        if(loadingDialog == null){
            loadingDialog = new ProcessDialog(mContext, hint_text, false);
        }
        loadingDialog.setText(hint_text);
        loadingDialog.show();

        if(hint_text.equals("正在打印")){
            new Handler().postDelayed(() -> dismissProgressDialog(), 5000);
        }
    }

    private void dismissProgressDialog() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQ_CONNECT){
            if(resultCode == RESULT_OK){
                // The chosen printer's address goes to the printer SDK's connect call together
                // with a new PrinterConnectListener.
                QuinApi.connect(data.getExtras().getString("mac"), new PrinterConnectListener());
            }
        }else if(requestCode == REQ_SAVE){
            if(resultCode == RESULT_OK && data != null){
                PrinterSave printerSave = data.getParcelableExtra("result_data");
                if(printerSave != null) {
                    Intent intent = new Intent();
                    intent.putExtra("result_data", printerSave);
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

    @Override
    public void onGetStickerMenuResp(List<StickerMenu> menuList) {
        // Stored for the next time the sticker panel opens; a panel that is already open keeps its
        // tabs.
        mStickerMenu = menuList;
    }

    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> templateList, int printer_width) {
        // Loaded items are appended to whatever viewList already holds. The paper is set first so
        // texts are mapped with its max font; sizes are then rebuilt by initPrinterEditView below.
        mTemplateData = templateList;

        // The server's printer_width overrides the paper only when it is non-zero.
        if(printer_width != 0){
            printer_type = printer_width;    //打印纸张默认选中
        }

        onSetPrinterWidth();

        if(mTemplateData != null) {
            for (int i = 0; i < mTemplateData.size(); i++) {
                if (mTemplateData.get(i).type == 1) {     //type-1文字,type-2贴纸
                    onAddTextView(mTemplateData.get(i).content, mTemplateData.get(i).font_size);
                } else if (mTemplateData.get(i).type == 2) {
                    onAddStickerView(mTemplateData.get(i).material_content_id, mTemplateData.get(i).image_url, mTemplateData.get(i).zoom_proportion);
                }
            }
        }

        initPrinterEditView();
    }

    @Override
    public void onGetStickerListResp(List<PrinterSticker> list) {

    }

    @Override
    public void onEditStickerImageResp(int position,String image_url) {

    }

    @Override
    public void onGetPrinterContentResp(PrinterContent printerTextRes) {

    }

    @Override
    public void onGetPrinterFrameResp(PrinterFrame result) {
        // Only a non-empty image URL draws the frame; otherwise no frame image appears, while
        // padding still uses the framed values because mFrameId is non-zero.
        if(result != null && !TextUtils.isEmpty(result.android_image_url)) {
            setFrame(result.android_image_url);
        }
    }

    @Override
    public void onError() {
        // Any presenter error only closes the progress dialog.
        dismissProgressDialog();
    }

    @Override
    public void onPrinterError(boolean is_save,String image_path) {
        // Only a failed save reacts here: the dialog closes and, when leaving was requested, the
        // activity finishes. A failed print is ignored.
        if(is_save) {
            dismissProgressDialog();
            if(isExit){
                finish();
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent msg) {
    }


    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) {
        // Both branches send the JSON of mTemplateData. The print branch passes an empty id and 1
        // as the third argument; the save branch passes mSaveId and 2. The other arguments are the
        // same in both.
        if(!is_save){
            if(mvpPresenter != null){
                String json_template = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("",2,1,printer_type,image_url,mFrameId, 2,json_template);
            }
        }else{
            // The save branch deletes the local capture file; the print branch keeps it.
            if(!TextUtils.isEmpty(image_path)){   //保存时删除本地图片
                FileUtils.deleteFile(image_path);
            }

            if(mvpPresenter != null){
                String json_template = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter(mSaveId,2,2,printer_type,image_url,mFrameId, 2,json_template);
            }
        }
    }

    @Override
    public void onSavePrinterResp(PrinterSave printerSave) {
        dismissProgressDialog();
        // Only a response with print_type 2 counts as a template save: it clears the unsaved flag,
        // keeps the returned history_id as mSaveId for later saves, and sets the activity result.
        if(printerSave != null && printerSave.print_type == 2){ //保存为模版
            IsSaveShow = false;
            mSaveId = printerSave.history_id;
            Intent intent = new Intent();
            intent.putExtra("result_data", printerSave);
            setResult(RESULT_OK, intent);
        }

        // When leaving was requested, the activity closes whatever the response contains.
        if(isExit){
            finish();
        }
    }

    /*++++++++++++++++++获取模版与保存模板++++++++++++++++++*/
    private List<PrinterTemplate> getTemplateData() {
        // Reads the canvas back into a fresh template list in on-screen order. Text sizes go from
        // px to sp and back onto the 0–100 scale with integer division; for example, 42 sp on big
        // paper gives (42 − 5) × 100 / 75 = 49. Stickers copy their id, URL and zoom.
        List<PrinterTemplate> list = new ArrayList<>();
        for(int i = 0; i < viewList.size(); i++){
            PrinterTemplate template = new PrinterTemplate();
            template.type = viewList.get(i).template.type;
            if(template.type == 2){
                template.material_content_id = viewList.get(i).template.material_content_id;
                template.image_url = viewList.get(i).template.image_url;
                template.zoom_proportion = viewList.get(i).template.zoom_proportion;
            }else{
                template.content = ((LineTextViewLayout) viewList.get(i).textView).getText();
                int textFont = DensityUtils.px2sp(this,((LineTextViewLayout) viewList.get(i).textView).getTextSize());
                template.font_size = (textFont - MinFont) * 100 / (MaxFont - MinFont);
            }
            list.add(template);
        }
        return list;
    }

    /**
     * Saves the label as a template. Empty content finishes at once when leaving and otherwise
     * only shows a toast; missing storage permission returns right after the request.
     */
    private void onPrinterSave() {
        resetView();

        mTemplateData = getTemplateData();

        if(mTemplateData.size() == 0){
            if(isExit){
                finish();
            }else{
                showToast("内容为空");
            }

            return;
        }

        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        get(R.id.fl_printer_width).setBackgroundColor(getResources().getColor(R.color.white));
        get(R.id.fl_printer).setBackgroundColor(getResources().getColor(R.color.transparent));
        // Same capture as in onPrinter; true routes the later callbacks down the save branch.
        Bitmap bitmap = BitmapUtils.getViewBitmap(get(R.id.fl_printer_width));

        printerBitmap(true,bitmap);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Back and the back icon both land here: the exit dialog appears only when there are unsaved
     * changes and at least one item, otherwise the activity finishes.
     */
    private void finishActivity(){
        mTemplateData = getTemplateData();
        if(IsSaveShow && mTemplateData.size() != 0){
            if(mExitDialog != null){
                mExitDialog.show();
            }
        }else {
            finish();
        }
    }


    /**
     * Frame pick: mFrameId changes before setFrame and onSetPrinterWidth because both read it
     * (setFrame clears the image on 0, and setPadding widens the padding for a frame); items are
     * then refitted to the new maxWidth.
     */
    private FrameFragment.onClickStickerListener mFrameListener = (frame_id,android_image_url) -> {
        IsSaveShow = true;
        mFrameId = frame_id;
        setFrame(android_image_url);
        onSetPrinterWidth(); //更新标签宽高
        initPrinterEditView();                  //更新标签编辑内容
    };

    /**
     * A sticker pick applies only while a sticker is selected; it loads the new image and records
     * its id and URL, keeping the current zoom.
     */
    private StickerFragment.onClickStickerListener mStickerListener = (sticker_id, android_image_url) -> {
        if(click_position >= 0 && click_position < viewList.size() && viewList.get(click_position).template.type == 2){
            IsSaveShow = true;
            ImageView stinkView = viewList.get(click_position).stickerView;
            Glide.with(mContext).load(android_image_url).into(stinkView);
            viewList.get(click_position).template.material_content_id = sticker_id;
            viewList.get(click_position).template.image_url = android_image_url;
        }
    };

    /**
     * Item taps: a single tap runs resetView, which clears click_position, and then selects the
     * tapped item, so every single tap reselects. A double tap selects without a reset and opens
     * the matching editor.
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
}
