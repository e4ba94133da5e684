/*
 * Builds an editable print page as a vertical stack of text blocks and image stickers inside a
 * scroll view, with an optional nine-patch frame around it. It then renders that page to a bitmap
 * to print or to save. Each block is a PrinterTextView held in viewList. Its index must match its
 * child position in printerLayout and the integer tag on its root view, and click_position names
 * the selected block, which the toolbar and the bottom editing panel (mSetView) act on. Initial
 * content comes from the presenter (template, saved or history record) or from a list carried in
 * the intent. Printing and saving both flatten the blocks with getTemplateData, write a snapshot
 * through PixelShot, and hand its path to the presenter; onPrinterImageResp then sends the JSON of
 * the blocks to onSavePrinter, while IsSaveShow tracks unsaved edits for the exit prompt.
 */
package com.brameno.mdyjh.ui.activity.print;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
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
 * 描述：图文混排
 */
public class PrinterRichTextActivity extends BaseMvpActivity<PrinterLabelPresenter> implements IPrinterLabelView, View.OnClickListener {
    /**
     * Holds the root view of every block, in the same order as viewList; moves and deletes must
     * update both together.
     */
    private LinearLayout printerLayout;
    private FrameLayout bottomLayout;
    private ScrollView scrollView;
    /**
     * Exit prompt shown while there are unsaved edits: OK saves and then finishes once the save
     * returns, Cancel finishes without saving.
     */
    private PrinterEditDialog mExitDialog;
    /**
     * Source identifiers read from the intent; processLogic loads from the first non-empty one in
     * the order mId, mSaveId, mHistoryId.
     */
    private String mId, mSaveId, mHistoryId;
    /**
     * Zero means no frame; any other value widens the page padding and makes the frame image load.
     */
    private int mFrameId;
    private List<PrinterTemplate> mTemplateData;
    private String printer_path;
    /**
     * The bottom editing panel currently inflated (text, frame or sticker), or null; each show
     * method removes the old one before inflating a new one, so at most one is attached.
     */
    private View mSetView;
    /**
     * Defaults to 2 when the intent carries no printer_type.
     */
    private int printer_type;
    /**
     * Request codes below are told apart in onActivityResult.
     */
    private final int REQ_CONNECT = 7001;
    private final int PHOTO_REQUEST_GALLERY = 7003;       // 请求从相册选择
    private final int REQUEST_CROP_PHOTO = 7004;            //裁剪
    /**
     * Font sizes in sp that map to the 0–100 percentage stored in templates: size = 5 + p*35/100
     * with integer division, so p = 50 gives 5 + 1750/100 = 22.
     */
    private int MaxFont = 40, MinFont = 5;
    /**
     * One entry per block on the page; the tag on each block view is its index here, which
     * setViewSelected reads back, so tags are rewritten after every delete or move.
     */
    private List<PrinterTextView> viewList = new ArrayList<>();
    /**
     * Index of the selected block in viewList, or -1 when nothing is selected.
     */
    private int click_position = -1;
    /**
     * Pixel width that sticker sizes scale from; set by processLogic and recomputed by setPadding,
     * and the value at the time a sticker is built or resized decides its height.
     */
    private int maxWidth = 0;
    private ProcessDialog loadingDialog = null;
    /**
     * Handler and runnable kept as fields so a pending auto-dismiss can be cancelled by
     * removeCallbacks before the dialog is reused.
     */
    private final Handler mDismissHandler = new Handler();
    private final Runnable mPrintDismiss = this::dismissProgressDialog;
    /**
     * Frame and sticker category lists and the fragments built for their tabs; the fragment lists
     * are cleared and rebuilt every time a panel opens.
     */
    private List<FrameMenu> mFrameMenu = new ArrayList<>();
    private List<Fragment> mFrameFragments = new ArrayList<>();
    private List<StickerMenu> mStickerMenu = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Set when the user picks OK in the exit dialog; the save callbacks then finish the activity
     * whether the save succeeded or failed.
     */
    private boolean isExit = false;
    /**
     * Unsaved-changes flag: starts true for a page with no save_id, is set by every edit, and is
     * cleared only by a successful save.
     */
    private boolean IsSaveShow = false;

    /**
     * Opens a saved or history record; frame_id must parse as a decimal int, since Integer.valueOf
     * throws NumberFormatException otherwise, including for null.
     */
    public static Intent newIntent(Context context, String save_id, String history_id, String frame_id){
        Intent intent = new Intent(context, PrinterRichTextActivity.class);
        intent.putExtra("save_id", save_id);
        intent.putExtra("history_id", history_id);
        intent.putExtra("frame_id", Integer.valueOf(frame_id));
        return intent;
    }

    /**
     * Opens the page from a template id; printer_type is passed on to the presenter's template
     * request.
     */
    public static Intent newIntent(Context context, String id, String frame_id, int printer_type){
        Intent intent = new Intent(context, PrinterRichTextActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("frame_id", Integer.valueOf(frame_id));
        intent.putExtra("printer_type", printer_type);
        return intent;
    }

    /**
     * Opens a page holding one block carried directly in the intent: type 1 puts content in as
     * text, any other type treats content as an image URL at zoom 100, which becomes a sticker at
     * full maxWidth.
     */
    public static Intent newIntent(Context context, int type, String content){
        Intent intent = new Intent(context, PrinterRichTextActivity.class);
        ArrayList<PrinterTemplate> data_list = new ArrayList<>();
        PrinterTemplate data = new PrinterTemplate();
        data.type = type;
        if(type == 1){
            data.content = content;
        }else{
            data.image_url = content;
            data.zoom_proportion = 100;
        }
        data_list.add(data);
        intent.putParcelableArrayListExtra("data_list", data_list);
        return intent;
    }

    @Override
    protected PrinterLabelPresenter createPresenter() {
        return new PrinterLabelPresenter(this);
    }

    /**
     * Registers for EventBus events here; the matching unregister is in onDestroy.
     */
    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_printer_rich_text);
        EventBus.getDefault().register(this);
        is_hide_keyboard = false;
        TAG = "图文混排打印";
    }

    @Override
    protected void bindViews() {
        scrollView = get(R.id.scroll_view);
        printerLayout = get(R.id.ll_printer);
        bottomLayout = get(R.id.bottomLayout);
        setPadding();
    }

    /**
     * Padding is 5dp without a frame and 15dp with one, and maxWidth subtracts 100dp plus both
     * paddings from the screen width; e.g. a 1080px screen at density 3 with a frame gives 1080 -
     * 300 - 90 = 690px.
     */
    private void setPadding(){
        int padding = DensityUtils.dip2px(5.0f);
        if(mFrameId != 0)
            padding = DensityUtils.dip2px(15.0f);
        maxWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(100.0f) - padding * 2;
        printerLayout.setPadding(padding, padding, padding, padding);
    }

    /**
     * Routes every toolbar button to onClick and wires the exit dialog, whose OK path sets isExit
     * before saving so the save callbacks know to close the screen.
     */
    @Override
    protected void setListener() {
        get(R.id.iv_back).setOnClickListener(this);
        get(R.id.tv_text).setOnClickListener(this);
        get(R.id.tv_printer).setOnClickListener(this);
        get(R.id.mainLayout).setOnClickListener(this);
        get(R.id.iv_delete).setOnClickListener(this);
        get(R.id.iv_edit).setOnClickListener(this);
        get(R.id.iv_up).setOnClickListener(this);
        get(R.id.iv_down).setOnClickListener(this);
        get(R.id.tv_connect).setOnClickListener(this);
        get(R.id.tv_frame).setOnClickListener(this);
        get(R.id.tv_sticker).setOnClickListener(this);
        get(R.id.tv_save_list).setOnClickListener(this);
        get(R.id.tv_save).setOnClickListener(this);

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
     * Reads the intent extras, picks one content source and asks the presenter for frame and
     * sticker data; presenter results arrive later in the on...Resp callbacks.
     */
    @Override
    protected void processLogic() {
        mSaveId = getIntent().getStringExtra("save_id");
        // A page without a save_id counts as unsaved from the start, so leaving it prompts even
        // before any edit.
        IsSaveShow = TextUtils.isEmpty(mSaveId);
        mHistoryId = getIntent().getStringExtra("history_id");
        mFrameId = getIntent().getIntExtra("frame_id",0);
        mTemplateData = getIntent().getParcelableArrayListExtra("data_list");
        printer_type = getIntent().getIntExtra("printer_type", 2);

        // Base width for stickers: screen width minus 110dp.
        maxWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(110.0f);
        // Two fixed frame categories, ids 1 and 2, become the tabs of the frame panel.
        mFrameMenu.add(new FrameMenu(1, "简单"));
        mFrameMenu.add(new FrameMenu(2, "卡通"));
        // The frame image is requested only when a frame id is set; its response calls setFrame.
        if(mvpPresenter != null && mFrameId != 0)
            mvpPresenter.onGetPrinterFrame(mFrameId);
        mId = getIntent().getStringExtra("id");
        // Only one source is used, in priority order: template id, then save id, then history id,
        // then the in-intent list; both record ids go through the same history request.
        if(!TextUtils.isEmpty(mId)){
            if(mvpPresenter != null)
                mvpPresenter.onGetPrinterTemplate(mId, printer_type);
        }else if(!TextUtils.isEmpty(mSaveId)){
            if(mvpPresenter != null)
                mvpPresenter.onGetPrinterHistoryTemplate(mSaveId);
        }else if(!TextUtils.isEmpty(mHistoryId)){
            if(mvpPresenter != null)
                mvpPresenter.onGetPrinterHistoryTemplate(mHistoryId);
        }else if(mTemplateData != null){
            for(int i=0;i<mTemplateData.size(); i++){
                if(mTemplateData.get(i).type == 1) {
                    onAddTextView(mTemplateData.get(i));
                }else if(mTemplateData.get(i).type == 2){
                    onAddStickerView(mTemplateData.get(i).material_content_id, mTemplateData.get(i).image_url, mTemplateData.get(i).zoom_proportion);
                }
            }
        }

        // The sticker menu is always requested; until it arrives, the sticker panel opens without
        // category tabs.
        if(mvpPresenter != null)
            mvpPresenter.onGetStickerMenu();
    }

    /**
     * Central click dispatch for the toolbar and for the buttons inside whichever panel is
     * inflated; every panel's OK button and a tap on the background all collapse back through
     * resetView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_frame_ok:
            case R.id.fl_sticker_ok:
            case R.id.fl_text_ok:
            case R.id.mainLayout:
                resetView();
                break;
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.tv_text:
                onAddTextView();
                break;
            case R.id.tv_printer:
                onPrinter();
                break;
            case R.id.tv_frame:
                showFrameView();
                break;
            case R.id.iv_edit:
                editTextView();
                break;
            case R.id.iv_delete:
                deleteView();
                break;
            case R.id.iv_up:
                moveUpView();
                break;
            case R.id.iv_down:
                moveDownView();
                break;
            case R.id.tv_text_input:
                showInputText();
                break;
            case R.id.tv_font:
                showFontText();
                break;
            case R.id.tv_sticker:
                onAddStickerView();
                break;
            case R.id.tv_connect:
                onPermissionPrinter();
                break;
            case R.id.iv_bold:
                onTextBold(v);
                break;
            case R.id.iv_height_minus:
                setFontHeight(false);
                break;
            case R.id.iv_height_plus:
                setFontHeight(true);
                break;
            case R.id.rb_left:
                onTextGravity(1);
                break;
            case R.id.rb_center:
                onTextGravity(2);
                break;
            case R.id.rb_right:
                onTextGravity(3);
                break;
            case R.id.tv_save_list:
                startActivity(PrinterHistoryListActivity.newInstance(this, 2));
                break;
            case R.id.tv_save:
                onPrinterSave();
                break;
            case R.id.ll_add_image:
                onEditStickerImage();
                break;
        }
        // Applied to every clicked view after its action runs.
        UserUtils.disableView(v);
    }

    /**
     * Needs a selected block and an open text panel; the bold button's selected state is the
     * source of truth, copied into template.text_bold as 1 or 0 and into the TextView's typeface.
     */
    private void onTextBold(View view){
        if(click_position != -1 && click_position < viewList.size()){
            if (mSetView == null)
                return;
            IsSaveShow = true;
            view.setSelected(!view.isSelected());
            viewList.get(click_position).template.text_bold = view.isSelected() ? 1 : 0;
            if(view.isSelected()){
                ((TextView)viewList.get(click_position).textView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                ((TextView)viewList.get(click_position).textView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    /**
     * Alignment code 1 is START, 2 is CENTER and any other value is END, matching how
     * onAddTextView reads text_align; the clicked radio button stays checked and the other two are
     * cleared here.
     */
    private void onTextGravity(int index){
        if(click_position != -1 && click_position < viewList.size()){
            if (mSetView == null)
                return;
            IsSaveShow = true;
            RadioButton left = mSetView.findViewById(R.id.rb_left);
            RadioButton center = mSetView.findViewById(R.id.rb_center);
            RadioButton right = mSetView.findViewById(R.id.rb_right);
            if(left == null || center == null || right == null)
                return;
            viewList.get(click_position).template.text_align = index;
            if(index == 1){
                center.setChecked(false);
                right.setChecked(false);
                ((TextView) viewList.get(click_position).textView).setGravity(Gravity.START);
            }else if(index == 2){
                left.setChecked(false);
                right.setChecked(false);
                ((TextView) viewList.get(click_position).textView).setGravity(Gravity.CENTER);
            }else{
                left.setChecked(false);
                center.setChecked(false);
                ((TextView) viewList.get(click_position).textView).setGravity(Gravity.END);
            }
        }
    }

    /**
     * Without storage permission the frame is not applied, only the permission is requested;
     * otherwise padding is recomputed first, so maxWidth matches the new frame state before any
     * later sticker change.
     */
    void setFrame(String frame_url){
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage),
                    9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else{
            setPadding();
            if(mFrameId == 0){
                getImageView(R.id.iv_frame).setImageBitmap(null);
            }else{
                // The cache file is named from the URL's last path segment plus ".png"; e.g.
                // ".../f/a.png" is stored as "/mdyjh/frame/a.png.png" under external storage.
                String path = "/mdyjh/frame/" + frame_url.substring(frame_url.lastIndexOf("/")+1) + ".png";

                File file = new File(Environment.getExternalStorageDirectory(),path);
                // A cached file is decoded directly; otherwise the image is downloaded, written to
                // that path, then decoded, so the next load skips the network.
                if (!file.exists()) { //不存在重新下载，然后保存
                    FileUtils.downloadFile(frame_url, new Subscriber<InputStream>() {
                        @Override
                        public void onCompleted() { }

                        @Override
                        public void onError(Throwable e) { }

                        @Override
                        public void onNext(InputStream inputStream) {
                            // The frame is only shown once the stream is saved to a file; if
                            // saving returns null the frame view keeps its previous image.
                            File source_file = FileUtils.saveFile(path, inputStream);
                            if(source_file != null){
                                Bitmap bitmap = BitmapFactory.decodeFile(source_file.getAbsolutePath());
                                // The bitmap is wrapped as a nine-patch drawable so the frame can
                                // stretch around content of any height.
                                Drawable drawable = BitmapUtils.getNinePatchDrawable(bitmap, mContext);
                                getImageView(R.id.iv_frame).setImageDrawable(drawable);
                            }
                        }
                    });
                }else{
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    Drawable drawable = BitmapUtils.getNinePatchDrawable(bitmap, mContext);
                    getImageView(R.id.iv_frame).setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * true adds 2dp to the extra line spacing; false takes 2dp off when the current extra is above
     * 1px and otherwise sets it to 0. E.g. at density 3 an extra of 6px goes to 0px on minus and
     * to 12px on plus.
     */
    private void setFontHeight(boolean type){
        if(click_position >= 0 && click_position < viewList.size()){
            TextView textView = (TextView)viewList.get(click_position).textView;
            IsSaveShow = true;
            float extra = textView.getLineSpacingExtra();
            if(type){
                textView.setLineSpacing(extra + DensityUtils.dip2px(2.0f), 1.0f);
            }else{
                if((extra - 1.0f) > 0)
                    textView.setLineSpacing(extra - DensityUtils.dip2px(2.0f), 1.0f);
                else
                    textView.setLineSpacing(0f, 1.0f);
            }
        }
    }

    /**
     * The printer search screen opens only once both location permissions are granted; its chosen
     * device comes back in onActivityResult under REQ_CONNECT.
     */
    private void onPermissionPrinter(){
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startActivityForResult(PrinterSearchActivity.newIntent(mContext), REQ_CONNECT);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_location), 9, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Restores the normal layout: toolbar and top bar visible, bottom area back to wrap_content
     * with weight 0, panel detached, selection frame hidden and selection cleared.
     */
    private void resetView() {
        get(R.id.ll_set).setVisibility(View.VISIBLE);
        get(R.id.topLayout).setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bottomLayout.getLayoutParams();
        params.weight = 0;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        bottomLayout.setLayoutParams(params);

        // The panel is removed before clearing the selection so that its listeners, which all
        // check click_position, can no longer reach the block.
        if(mSetView != null){
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }

        if(click_position != -1){
            viewList.get(click_position).dashLayout.setVisibility(View.INVISIBLE);
            click_position = -1;
        }
        get(R.id.ll_tools).setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the selected block from both the layout and viewList, then renumbers every remaining
     * tag to its new index; without this, later taps would select the wrong entry or index past
     * the list end.
     */
    private void deleteView(){
        if(click_position != -1 && click_position < viewList.size()){
            IsSaveShow = true;
            printerLayout.removeView(viewList.get(click_position).view);
            viewList.remove(click_position);
            click_position = -1;
            for(int i=0; i<viewList.size(); i++){
                viewList.get(i).getTagView().setTag(i);
            }
            get(R.id.ll_tools).setVisibility(View.INVISIBLE);
        }
        resetView();
    }

    /**
     * Opens the text panel for type 1 blocks and the sticker panel for any other type.
     */
    private void editTextView(){
        if(click_position != -1 && click_position < viewList.size()){
            if(viewList.get(click_position).template.type == 1){
                showTextDialog();
            }else{
                showStickerView();
            }
        }
    }

    /**
     * Builds a text block from a stored template without selecting it or scrolling. A font_size of
     * 0 or less keeps the layout's default size; e.g. font_size 100 gives 5 + 100*35/100 = 40sp.
     */
    public void onAddTextView(PrinterTemplate data){
        final View view = getTextView();
        PrinterTextView printerTextView = new PrinterTextView();
        printerTextView.template.type = 1;
        printerTextView.view = view;
        printerTextView.dashLayout = view.findViewById(R.id.dashLayout);
        printerTextView.textView = view.findViewById(R.id.tv_printer_text);

        printerTextView.copyTemplate(data);
        if(data.font_size > 0){
            int font_size = MinFont+data.font_size*(MaxFont-MinFont)/100;
            ((TextView)printerTextView.textView).setTextSize(font_size);
        }
        if (data.text_bold == 1){
            ((TextView)printerTextView.textView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            ((TextView)printerTextView.textView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // Any text_align other than 1 or 2 is treated as END.
        if(data.text_align == 1){
            ((TextView) printerTextView.textView).setGravity(Gravity.START);
        }else if(data.text_align == 2){
            ((TextView) printerTextView.textView).setGravity(Gravity.CENTER);
        }else{
            ((TextView) printerTextView.textView).setGravity(Gravity.END);
        }

        ((TextView)printerTextView.textView).setText(data.content);

        // The entry is appended after getTextView set its tag to the old list size, so tag and
        // index agree.
        viewList.add(printerTextView);
        printerLayout.addView(view);
    }

    /**
     * Adds a text block with placeholder text at the end, selects it, and shows the toolbar; the
     * scroll is posted so it runs after the new view has been laid out.
     */
    public void onAddTextView(){
        final View view = getTextView();
        PrinterTextView printerTextView = new PrinterTextView();
        printerTextView.template.type = 1;
        printerTextView.view = view;
        printerTextView.dashLayout = view.findViewById(R.id.dashLayout);
        printerTextView.textView = view.findViewById(R.id.tv_printer_text);
        ((TextView)printerTextView.textView).setText("双击修改");
        viewList.add(printerTextView);
        printerLayout.addView(view);
        scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));

        // The previously selected block loses its dashed selection frame before the new block
        // takes the selection.
        if(click_position != -1)
            viewList.get(click_position).dashLayout.setVisibility(View.GONE);
        click_position = viewList.size() - 1;
        viewList.get(click_position).dashLayout.setVisibility(View.VISIBLE);

        get(R.id.ll_tools).setVisibility(View.VISIBLE);
        IsSaveShow = true;
    }

    /**
     * Zoom 0–100 maps linearly to 0.4–1.0 of maxWidth: e.g. zoom 50 gives 0.6*50/100 + 0.4 = 0.7,
     * so with maxWidth 600 the sticker is 420px square.
     */
    public void onAddStickerView(String material_content_id, String image_url, int zoom_proportion){
        float seekValue = (0.60f * (float)(zoom_proportion)) / 100.0f + 0.4f;
        final View view = getStickerView(seekValue);
        PrinterTextView printerTextView = new PrinterTextView();
        printerTextView.template.type = 2;
        printerTextView.view = view;
        printerTextView.dashLayout = view.findViewById(R.id.dashLayout);
        printerTextView.stickerView = (ImageView)view.findViewById(R.id.iv_printer_sticker);

        printerTextView.template.material_content_id = material_content_id;
        printerTextView.template.image_url = image_url;
        printerTextView.template.zoom_proportion = zoom_proportion;

        viewList.add(printerTextView);

        // The image is loaded asynchronously by Glide; the block keeps its size while the image
        // arrives.
        Glide.with(mContext).load(image_url).into(printerTextView.stickerView);
        printerLayout.addView(view);
    }

    /**
     * Adds an empty sticker at scale 0.7, which is the scale the zoom formula gives for the stored
     * zoom of 50, selects it and opens the sticker panel so an image can be picked.
     */
    public void onAddStickerView(){
        final View view = getStickerView(0.7f);
        PrinterTextView printerTextView = new PrinterTextView();
        printerTextView.template.type = 2;
        printerTextView.view = view;
        printerTextView.dashLayout = view.findViewById(R.id.dashLayout);
        printerTextView.stickerView = (ImageView)view.findViewById(R.id.iv_printer_sticker);
        printerTextView.template.zoom_proportion = 50;
        viewList.add(printerTextView);

        printerLayout.addView(view);
        scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));

        if(click_position != -1)
            viewList.get(click_position).dashLayout.setVisibility(View.INVISIBLE);
        click_position = viewList.size() - 1;
        viewList.get(click_position).dashLayout.setVisibility(View.VISIBLE);
        IsSaveShow = true;
        showStickerView();
    }

    /**
     * Height 0 with weight 0.8 lets the bottom area share the column with the page by weight
     * instead of wrapping its content.
     */
    private void showTextDialog(){
        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)get(R.id.bottomLayout).getLayoutParams();
        params.weight = 0.80f;
        params.height = 0;
        get(R.id.bottomLayout).setLayoutParams(params);
        getTextEditView();
    }

    /**
     * Rebuilds the frame tabs on every open so each fragment gets the current mFrameId; the
     * offscreen page limit equals the tab count, so every page stays alive while switching tabs.
     */
    private void showFrameView(){
        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)get(R.id.bottomLayout).getLayoutParams();
        params.height = 0;
        params.weight = 1.50f;
        get(R.id.bottomLayout).setLayoutParams(params);

        if(mSetView != null){
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mSetView = inflater.inflate(R.layout.layout_printer_frame_new, null);
        mSetView.findViewById(R.id.fl_frame_ok).setOnClickListener(this);

        XTabLayout tabLayout = mSetView.findViewById(R.id.xt_frame);
        ViewPager vp = mSetView.findViewById(R.id.pager_frame);

        mFrameFragments.clear();
        for (int j=0; j<mFrameMenu.size(); j++) {
            FrameFragment frame = FrameFragment.newInstance(mFrameMenu.get(j).id, mFrameId);
            frame.setListener(mFrameListener);
            mFrameFragments.add(frame);
        }
        FramePagerAdapter frameAdapter = new FramePagerAdapter(getSupportFragmentManager());
        frameAdapter.setDatas(mFrameFragments, mFrameMenu);
        vp.setAdapter(frameAdapter);
        vp.setOffscreenPageLimit(mFrameMenu.size());
        tabLayout.setupWithViewPager(vp);
        bottomLayout.addView(mSetView);
    }

    /**
     * Only opens for a selected sticker with an image view; the seek bar, tabs and scroll all work
     * on click_position.
     */
    private void showStickerView(){
        if(click_position < 0 || click_position >= viewList.size())
            return;
        if(viewList.get(click_position).template.type != 2 || viewList.get(click_position).stickerView == null)
            return;
        String material_content_id = viewList.get(click_position).template.material_content_id;
        int zoom_proportion = viewList.get(click_position).template.zoom_proportion;

        get(R.id.ll_set).setVisibility(View.GONE);
        get(R.id.topLayout).setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)get(R.id.bottomLayout).getLayoutParams();
        params.height = 0;
        params.weight = 1.50f;
        get(R.id.bottomLayout).setLayoutParams(params);

        if(mSetView != null){
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mSetView = inflater.inflate(R.layout.layout_printer_sticker, null);
        mSetView.findViewById(R.id.ll_add_image).setVisibility(View.VISIBLE);
        mSetView.findViewById(R.id.ll_add_image).setOnClickListener(this);
        mSetView.findViewById(R.id.fl_sticker_ok).setOnClickListener(this);
        // Tabs are built only when the sticker menu has already arrived and is non-empty; the
        // panel still offers the custom image button and size bar otherwise.
        if(mStickerMenu != null && mStickerMenu.size() != 0){
            XTabLayout tabLayout = mSetView.findViewById(R.id.menuLayout);
            ViewPager vp = mSetView.findViewById(R.id.pager_sticker);

            mFragments.clear();
            for (int k=0; k<mStickerMenu.size(); k++) {
                // Each tab gets the selected sticker's material id so its own list can mark the
                // current choice.
                StickerFragment sticker = StickerFragment.newInstance(mStickerMenu.get(k).sticker_id, material_content_id);
                sticker.setListener(mStickerListener);
                mFragments.add(sticker);
            }

            StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager());
            pagerAdapter.setDatas(mFragments, mStickerMenu);
            vp.setAdapter(pagerAdapter);
            vp.setOffscreenPageLimit(mStickerMenu.size());
            tabLayout.setupWithViewPager(vp);
        }

        SeekBar seek_bar = mSetView.findViewById(R.id.sb_sticker);
        // The bar starts at the stored zoom, so it opens at the position that produced the current
        // size.
        seek_bar.setProgress(zoom_proportion);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags resize; the programmatic setProgress above also fires this
                // callback but with b false, so opening the panel leaves the sticker unchanged.
                if(b){
                    if(click_position >= 0 && click_position < viewList.size()){
                        if(viewList.get(click_position).template.type != 1){
                            IsSaveShow = true;
                            // Same 0.4–1.0 scale as onAddStickerView; the image stays square and
                            // the dashed frame takes the same height, while the new zoom is stored
                            // for saving.
                            float seekValue = (0.60f * (float)(i)) / 100.0f + 0.4f;
                            ViewGroup.LayoutParams stickParams = viewList.get(click_position).stickerView.getLayoutParams();
                            stickParams.width = (int)Math.ceil(maxWidth * seekValue);
                            stickParams.height = stickParams.width;
                            viewList.get(click_position).stickerView.setLayoutParams(stickParams);

                            ViewGroup.LayoutParams frameParams = viewList.get(click_position).dashLayout.getLayoutParams();
                            frameParams.height = (int)Math.ceil(maxWidth * seekValue);
                            viewList.get(click_position).dashLayout.setLayoutParams(frameParams);
                            viewList.get(click_position).template.zoom_proportion = i;
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        bottomLayout.addView(mSetView);

        // Posted so it runs after the panel has shrunk the page; it scrolls the block's vertical
        // midpoint to the top edge of the viewport, e.g. a block spanning 400–600px scrolls to
        // 500.
        scrollView.post(() -> {
            View curView = viewList.get(click_position).view;
            int y = curView.getTop() + (curView.getBottom() - curView.getTop()) / 2;
            scrollView.smoothScrollTo(0, y);
        });
    }

    /**
     * Only reachable from the text panel, whose buttons are the only ones wired to this; swaps the
     * font controls for the text field and raises the keyboard.
     */
    private void showInputText(){
        mSetView.findViewById(R.id.et_text).setVisibility(View.VISIBLE);
        showSoftInputFromWindow((EditText) mSetView.findViewById(R.id.et_text));
        mSetView.findViewById(R.id.fontLayout).setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard first, then swaps the text field for the font controls.
     */
    private void showFontText(){
        hideKeyboard();
        mSetView.findViewById(R.id.fontLayout).setVisibility(View.VISIBLE);
        mSetView.findViewById(R.id.et_text).setVisibility(View.GONE);
    }

    /**
     * Swaps the selected block with the one above it in both the layout and viewList; index 0 or
     * no selection does nothing. E.g. selected 3: child 2 is removed, so the selected view becomes
     * child 2, and the old child 2 is re-added at 3.
     */
    private void moveUpView(){
        if(click_position <= 0)
            return;
        IsSaveShow = true;
        printerLayout.removeViewAt(click_position -1);
        printerLayout.addView(viewList.get(click_position-1).view, click_position);

        PrinterTextView mTemplate = viewList.get(click_position-1);
        viewList.remove(click_position-1);
        viewList.add(click_position, mTemplate);
        // Only the two swapped entries change index, so only their tags are rewritten; the
        // selection then follows the moved block to click_position - 1.
        viewList.get(click_position-1).getTagView().setTag(click_position-1);
        viewList.get(click_position).getTagView().setTag(click_position);
        click_position = click_position -1;
        scrollView.post(() -> {
            View curView = viewList.get(click_position).view;
            int y = curView.getTop();
            scrollView.smoothScrollTo(0, y);
        });
    }

    /**
     * Mirror of moveUpView: the last block or no selection does nothing; removing the selected
     * child lets the next one slide into its slot, and the removed view is re-added one place
     * lower.
     */
    private void moveDownView(){
        if(click_position < 0 || click_position >= viewList.size()-1)
            return;
        IsSaveShow = true;
        printerLayout.removeViewAt(click_position);
        printerLayout.addView(viewList.get(click_position).view, click_position + 1);

        PrinterTextView mTemplate = viewList.get(click_position);
        viewList.remove(click_position);
        viewList.add(click_position + 1, mTemplate);
        viewList.get(click_position + 1).getTagView().setTag(click_position+1);
        viewList.get(click_position).getTagView().setTag(click_position);
        click_position = click_position+1;
        scrollView.post(() -> {
            View curView = viewList.get(click_position).view;
            int y = curView.getTop();
            scrollView.smoothScrollTo(0, y);
        });
    }

    /**
     * Inflates the text panel and fills its controls from the selected block: bold button,
     * alignment radios, font size bar and text field, each with a listener that writes straight
     * back to that block.
     */
    private void getTextEditView(){
        if(mSetView != null){
            bottomLayout.removeView(mSetView);
            mSetView = null;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mSetView = inflater.inflate(R.layout.layout_printer_input_rich_text, null);
        mSetView.findViewById(R.id.fl_text_ok).setOnClickListener(this);
        mSetView.findViewById(R.id.tv_text_input).setOnClickListener(this);
        mSetView.findViewById(R.id.tv_font).setOnClickListener(this);
        mSetView.findViewById(R.id.iv_bold).setOnClickListener(this);
        mSetView.findViewById(R.id.iv_height_minus).setOnClickListener(this);
        mSetView.findViewById(R.id.iv_height_plus).setOnClickListener(this);

        RadioButton left = mSetView.findViewById(R.id.rb_left);
        left.setOnClickListener(this);
        RadioButton center = mSetView.findViewById(R.id.rb_center);
        center.setOnClickListener(this);
        RadioButton right = mSetView.findViewById(R.id.rb_right);
        right.setOnClickListener(this);

        // Alignment radios reflect text_align, with any value other than 2 or 3 showing as left.
        if(click_position != -1 && click_position < viewList.size()) {
            if(viewList.get(click_position).template.text_bold == 1)
                mSetView.findViewById(R.id.iv_bold).setSelected(true);
            else
                mSetView.findViewById(R.id.iv_bold).setSelected(false);

            if(viewList.get(click_position).template.text_align == 2){
                left.setChecked(false);
                center.setChecked(true);
                right.setChecked(false);
            }else if(viewList.get(click_position).template.text_align == 3){
                left.setChecked(false);
                center.setChecked(false);
                right.setChecked(true);
            }else{
                left.setChecked(true);
                center.setChecked(false);
                right.setChecked(false);
            }
        }

        IndicatorSeekBar fontSizeBarView = mSetView.findViewById(R.id.fontSizeBarView);
        // The bar position is computed from the view's actual size: px converted to sp, clamped to
        // 5–40, then scaled to 0–100. E.g. 22sp gives 100*17/35 = 48, so integer rounding can
        // drift a few points from the stored percentage.
        int font_size = DensityUtils.px2sp(this, ((TextView) (viewList.get(click_position).textView)).getTextSize());
        if(font_size < MinFont)
            font_size = MinFont;
        if(font_size > MaxFont)
            font_size = MaxFont;
        font_size = 100*(font_size-MinFont)/(MaxFont-MinFont);
        fontSizeBarView.setProgress(font_size);
        fontSizeBarView.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if(click_position != -1 && click_position < viewList.size()){
                    IsSaveShow = true;
                    // Inverse of the mapping above; e.g. progress 48 gives 5 + 1680/100 = 21sp.
                    int font_size = MinFont+seekParams.progress*(MaxFont-MinFont)/100;
                    ((TextView)(viewList.get(click_position).textView)).setTextSize(font_size);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) { }
        });

        EditText editText = mSetView.findViewById(R.id.et_text);
        if(click_position != -1 && click_position < viewList.size()) {
            // The field starts with the block's current text, with the cursor placed at the end.
            editText.setText(((TextView) (viewList.get(click_position).textView)).getText().toString());
        }
        editText.setSelection(editText.getText().toString().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke is mirrored into the block immediately, so the page always shows
                // the text being typed.
                if(click_position != -1 && click_position < viewList.size()) {
                    IsSaveShow = true;
                    ((TextView) (viewList.get(click_position).textView)).setText(editText.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        bottomLayout.addView(mSetView);
        // The keyboard request is posted so the field is attached and focusable before it is
        // shown.
        editText.post(() -> showSoftInputFromWindow(editText));

        scrollView.post(() -> {
            View curView = viewList.get(click_position).view;
            int y = curView.getTop() + (curView.getBottom() - curView.getTop()) / 2;
            scrollView.smoothScrollTo(0, y);
        });
    }

    /**
     * Makes the field focusable in touch mode and focuses it before asking the input method to
     * show, since showSoftInput acts on the focused view.
     */
    private void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Inflates a text block whose tag is the current list size, which is the index it gets when
     * the caller appends it; the content area fills the width.
     */
    private View getTextView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_printer_rich_text, null);
        view.setTag(viewList.size());
        view.setOnTouchListener(mResClickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.fl_content).setLayoutParams(params);
        return view;
    }

    /**
     * Only for a selected sticker entry; opens the gallery picker when storage permission is held
     * and otherwise only requests it, so the user must tap again after granting.
     */
    private void onEditStickerImage(){
        if(click_position < 0 || click_position >= viewList.size())
            return;
        if(viewList.get(click_position).template == null)
            return;
        if(viewList.get(click_position).template.type != 2)
            return;
        if(EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_camera), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The content area, the dashed frame and the square image all take ceil(zoom * maxWidth) as
     * their height; e.g. zoom 0.7 with maxWidth 601 gives 421px.
     */
    private View getStickerView(float zoom){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.layout_printer_label_sticker, null);

        view.setTag(viewList.size());
        view.setOnTouchListener(mResClickListener);
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)Math.ceil(zoom*maxWidth));
        view.findViewById(R.id.fl_content).setLayoutParams(contentParams);

        ViewGroup.LayoutParams frameParams = view.findViewById(R.id.dashLayout).getLayoutParams();
        frameParams.height = (int)Math.ceil(zoom*maxWidth);
        view.findViewById(R.id.dashLayout).setLayoutParams(frameParams);

        ImageView imageView = view.findViewById(R.id.iv_printer_sticker);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = (int)Math.ceil(zoom*maxWidth);
        params.width = params.height;
        imageView.setLayoutParams(params);
        return view;
    }

    /**
     * A single tap clears any open panel and then selects; a double tap selects and opens the
     * matching editor. Because resetView sets click_position to -1, a single tap always re-applies
     * the selection.
     */
    private SingleDoubleClickListener mResClickListener = new SingleDoubleClickListener(new SingleDoubleClickListener.onClickCallBack() {
        @Override
        public void oneClick(View view) {
            resetView();
            setViewSelected(view);
        }

        @Override
        public void doubleClick(View view) {
            setViewSelected(view);
            editTextView();
        }
    });

    /**
     * The tag is read back as the viewList index; re-selecting the block that is already selected
     * changes nothing.
     */
    private void setViewSelected(View view){
        int position = (int)view.getTag();
        View dashLayout = viewList.get(position).dashLayout;

        if(position != click_position){
            if(click_position != -1)
                viewList.get(click_position).dashLayout.setVisibility(View.INVISIBLE);
            dashLayout.setVisibility(View.VISIBLE);
            get(R.id.ll_tools).setVisibility(View.VISIBLE);
            click_position = position;
        }
    }

    /**
     * One dialog is reused for every message. Cancelling the pending dismiss first stops an
     * earlier print timer from closing a later dialog; only the exact text "正在打印" arms a 5000 ms
     * auto-dismiss, and other messages stay until dismissed explicitly.
     */
    private void showProgressDialog(String text) {
        if(loadingDialog == null)
            loadingDialog = new ProcessDialog(mContext, text, false);
        mDismissHandler.removeCallbacks(mPrintDismiss);
        loadingDialog.setText(text);
        loadingDialog.show();
        if(text.equals("正在打印")){
            mDismissHandler.postDelayed(mPrintDismiss, 5000L);
        }
    }

    private void dismissProgressDialog(){
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Handles three results: a chosen printer to connect, a gallery image to crop, and a finished
     * crop to turn into the selected sticker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CONNECT) {
            if (resultCode == RESULT_OK) {
                // The search screen returns the device address under "mac", which is passed to the
                // printer library's connect call.
                Bundle bundle = data.getExtras();
                String mac = bundle.getString("mac");
                QuinApi.connect(mac, new PrinterConnectListener());
            }
        }else if(requestCode == PHOTO_REQUEST_GALLERY) {// 读取相册图片
            if (resultCode == RESULT_OK && data != null) {
                // The picked image goes to a 300x300 crop intent built by the presenter, which
                // comes back as REQUEST_CROP_PHOTO.
                startPhotoZoom(data.getData());
            }
        }else if(requestCode == REQUEST_CROP_PHOTO){ // 裁剪图片 自定义贴纸
            if (resultCode == RESULT_OK) {
                // The crop is applied only if the selection is still a sticker; the index is
                // passed along because the response may arrive after the selection has changed.
                if(click_position >= 0 && click_position < viewList.size() && viewList.get(click_position).template != null) {
                    if (viewList.get(click_position).template.type == 2) {
                        if(mvpPresenter != null){
                            IsSaveShow = true;
                            // The cropped file's path is resolved from the presenter's crop URI;
                            // the result comes back in onEditStickerImageResp, or onError on
                            // failure, and both close the progress dialog.
                            String path = FileUtils.getRealPathFromUri(this, mvpPresenter.getImageCropUri());
                            showProgressDialog("请稍等");
                            mvpPresenter.onUpdateStickerImage(click_position, path);
                        }
                    }
                }
            }
        }
    }

    private void startPhotoZoom(Uri uri) {
        Intent intent = mvpPresenter.onGetPhotoZoomIntent(uri, 300, 300);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    /**
     * Matches the register call in loadViewLayout.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Kept for the next time the sticker panel opens; a panel that is already open keeps the tabs
     * it was built with.
     */
    @Override
    public void onGetStickerMenuResp(List<StickerMenu> sticker_menu) {
        mStickerMenu = sticker_menu;
    }

    @Override
    public void onGetPrinterContentResp(PrinterContent data) {

    }

    /**
     * Builds text and sticker blocks from the loaded template, the same way as for the in-intent
     * list; a null list leaves the page empty.
     */
    @Override
    public void onGetPrinterTemplateResp(List<PrinterTemplate> template_data, int printer_width) {
        mTemplateData = template_data;
        if (mTemplateData == null) {
            return;
        }

        for(int i=0;i<mTemplateData.size(); i++){
            if(mTemplateData.get(i).type == 1) {
                onAddTextView(mTemplateData.get(i));
            }else if(mTemplateData.get(i).type == 2){
                onAddStickerView(mTemplateData.get(i).material_content_id, mTemplateData.get(i).image_url, mTemplateData.get(i).zoom_proportion);
            }
        }
    }

    @Override
    public void onGetStickerListResp(List<PrinterSticker> ms_list) { }

    /**
     * Applies the cropped image to the block at the index sent with the request; the material id
     * is cleared because the image no longer comes from the sticker menu.
     */
    @Override
    public void onEditStickerImageResp(int index, String url) {
        dismissProgressDialog();
        if(index >= 0 && index < viewList.size() && viewList.get(index).template != null) {
            if (viewList.get(index).template.type == 2) {
                ImageView sticker = viewList.get(index).stickerView;
                Glide.with(this).load(url).into(sticker);
                viewList.get(index).template.material_content_id = "";
                viewList.get(index).template.image_url = url;
            }
        }
    }

    /**
     * Only closes the progress dialog; the page is left as it was.
     */
    @Override
    public void onError() {
        dismissProgressDialog();
    }

    /**
     * resetView runs before the snapshot so the dashed selection frame and the bottom panel are
     * not captured; an empty page stops with a toast before any permission check.
     */
    private void onPrinter(){
        resetView();
        mTemplateData = getTemplateData();
        if (mTemplateData.size() == 0) {
            showToast("未添加任何内容");
            return;
        }
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            printerBitmap(false, BitmapUtils.getViewBitmap(get(R.id.fl_printer)));
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Shows the matching progress text, writes the bitmap through PixelShot into the image
     * directory without rotation, and on success passes the first saved path to the presenter
     * together with is_save; a failed write only closes the dialog.
     */
    private void printerBitmap(boolean is_save, Bitmap bitmap) {
        if(is_save)
            showProgressDialog("正在保存");
        else
            showProgressDialog("正在打印");

        PixelShot.of(this, bitmap)
                .setPath(FileUtils.getImageDir())
                .setRotate(0)
                .setResultListener(new PixelShot.PixelShotListener() {
                    @Override
                    public void onPixelShotSuccess(String[] image_list) {
                        printer_path = image_list[0];
                        if(mvpPresenter != null) {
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

    /**
     * Builds fresh templates from the live views, not from the stored ones: stickers copy id, URL
     * and zoom, while text blocks read content and font size back from their TextView.
     */
    private List<PrinterTemplate> getTemplateData(){
        List<PrinterTemplate> datas = new ArrayList<>();
        for(int i=0; i<viewList.size(); i++){
            PrinterTemplate data = new PrinterTemplate();
            data.type = viewList.get(i).template.type;
            if(data.type == 2) {
                data.material_content_id = viewList.get(i).template.material_content_id;
                data.image_url = viewList.get(i).template.image_url;
                data.zoom_proportion = viewList.get(i).template.zoom_proportion;
            }else{
                data.content = ((TextView) (viewList.get(i).textView)).getText().toString();
                int font_size = DensityUtils.px2sp(this, ((TextView) (viewList.get(i).textView)).getTextSize());
                // Unlike the font bar, this is not clamped, so a size outside 5–40sp gives a value
                // outside 0–100; e.g. 45sp gives 100*40/35 = 114.
                data.font_size = 100*(font_size-MinFont)/(MaxFont-MinFont);
                data.text_bold = viewList.get(i).template.text_bold;
                data.text_align = viewList.get(i).template.text_align;
            }
            datas.add(data);
        }
        return datas;
    }

    /**
     * Same flow as onPrinter but in save mode; on an empty page the exit path finishes directly,
     * since there is nothing to save.
     */
    private void onPrinterSave(){
        resetView();
        mTemplateData = getTemplateData();
        if (mTemplateData.size() == 0) {
            if(isExit)
                finish();
            else
                showToast("内容为空");
            return;
        }
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Bitmap bitmap = BitmapUtils.getViewBitmap(get(R.id.fl_printer));
            printerBitmap(true, bitmap);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage), 9, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Only the save path reacts; a failed print leaves its dialog to the 5 s auto-dismiss armed in
     * showProgressDialog.
     */
    @Override
    public void onPrinterError(boolean is_save, String image_path) {
        if(is_save){
            dismissProgressDialog();
            if(isExit)
                finish();
        }
    }

    /**
     * Serialises mTemplateData, the snapshot taken by the last getTemplateData call, and sends it
     * with the returned image URL and current frame id; the print and save calls differ only in
     * their third argument, and the save path first deletes the local snapshot file.
     */
    @Override
    public void onPrinterImageResp(boolean is_save, String image_path, String image_url) {
        if(!is_save){
            if(mvpPresenter != null){
                String content = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 3, 1, 2, image_url, mFrameId, 2, content);
            }
        }else{
            if(!TextUtils.isEmpty(image_path))
                FileUtils.deleteFile(image_path);
            if(mvpPresenter != null){
                String content = new Gson().toJson(mTemplateData);
                mvpPresenter.onSavePrinter("", 3, 2, 2, image_url, mFrameId, 2, content);
            }
        }
    }

    /**
     * A non-null result marks the page as saved, keeps its history id and returns it to the caller
     * as the activity result; with isExit set the screen closes even when the result is null.
     */
    @Override
    public void onSavePrinterResp(PrinterSave data) {
        dismissProgressDialog();
        if(data != null){
            IsSaveShow = false;
            mSaveId = data.history_id;
            Intent intent = new Intent();
            intent.putExtra("result_data", data);
            setResult(RESULT_OK, intent);
        }
        if(isExit)
            finish();
    }

    /**
     * Applies the frame only when the response has an image URL.
     */
    @Override
    public void onGetPrinterFrameResp(PrinterFrame data) {
        if(data != null && !TextUtils.isEmpty(data.android_image_url))
            setFrame(data.android_image_url);
    }

    /**
     * Picking a frame in the panel counts as an edit; a frame id of 0 makes setFrame clear the
     * frame image.
     */
    private FrameFragment.onClickStickerListener mFrameListener = (frame_id, frame_url) -> {
        IsSaveShow = true;
        mFrameId = frame_id;
        setFrame(frame_url);
    };

    /**
     * Picking a menu sticker replaces the selected sticker's image and records its material id and
     * URL; text selections are ignored, but still mark the page as changed.
     */
    private StickerFragment.onClickStickerListener mStickerListener = (material_content_id, image_url) -> {
        if(click_position >= 0 && click_position < viewList.size()){
            IsSaveShow = true;
            if(viewList.get(click_position).template.type == 2){
                ImageView sticker = viewList.get(click_position).stickerView;
                Glide.with(mContext).load(image_url).into(sticker);
                viewList.get(click_position).template.material_content_id = material_content_id;
                viewList.get(click_position).template.image_url = image_url;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateCallBack(BluetoothStateEvent event) {
    }

    /**
     * With unsaved edits, back opens the exit prompt instead of closing.
     */
    @Override
    public void onBackPressed() {
        if(IsSaveShow)
            finishActivity();
        else
            super.onBackPressed();
    }

    /**
     * Shared by the back button and the back key: prompts when there are unsaved edits, otherwise
     * finishes at once.
     */
    private void finishActivity(){
        if(IsSaveShow){
            if(mExitDialog != null)
                mExitDialog.show();
        }else{
            finish();
        }
    }
}
