/*
 * Bottom-anchored popup that collects text print settings and passes each change to one listener
 * as it happens, instead of returning a result when closed. The constructor builds the popup and
 * wires the views. The alignment buttons, the size and line-height steppers and a font-size seek
 * bar each call a matching method of onPrinterTextSetListener, and the confirm button only
 * dismisses. Apart from the radio buttons, nothing is stored here, so the caller owns the current
 * settings. setListener can come after construction because each handler reads mListener when it
 * fires; events before that are dropped.
 */
package com.brameno.mdyjh.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioButton;

import com.brameno.mdyjh.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 文本打印设置
 */
public class PrinterTextPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Font-size range used to map the seek bar: progress 0 gives 5 and progress 100 gives 30.
     */
    private static final int MinFont = 5;
    private static final int MaxFont = 30;
    private static final int DefaultFont = 18;

    private RadioButton rb_left;
    private RadioButton rb_center;
    private RadioButton rb_right;

    private onPrinterTextSetListener mListener;

    public PrinterTextPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        setBackground(0);
        // Runs after super(context) because it looks up views inside the popup's content.
        bindEvent();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_printer_text_set);
    }

    private void bindEvent() {
        View fl_text_ok = findViewById(R.id.fl_text_ok);
        fl_text_ok.setOnClickListener(this);
        rb_left = findViewById(R.id.rb_left);
        rb_left.setOnClickListener(this);
        rb_center = findViewById(R.id.rb_center);
        rb_center.setOnClickListener(this);
        rb_right = findViewById(R.id.rb_right);
        rb_right.setOnClickListener(this);
        View iv_size_plus = findViewById(R.id.iv_size_plus);
        iv_size_plus.setOnClickListener(this);
        View iv_size_minus = findViewById(R.id.iv_size_minus);
        iv_size_minus.setOnClickListener(this);
        View iv_height_minus = findViewById(R.id.iv_height_minus);
        iv_height_minus.setOnClickListener(this);
        View iv_height_plus = findViewById(R.id.iv_height_plus);
        iv_height_plus.setOnClickListener(this);
        IndicatorSeekBar fontSizeBarView = findViewById(R.id.fontSizeBarView);
        // Integer maths places the thumb where the default size lands: (18 - 5) * 100 / 25 = 52,
        // and onSeeking maps 52 back to 52 * 25 / 100 + 5 = 18. The listener is attached only on
        // the next line, so this initial position is not reported.
        fontSizeBarView.setProgress((DefaultFont - MinFont) * 100 / (MaxFont - MinFont) );
        fontSizeBarView.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Called repeatedly while the thumb moves. Integer division truncates, so each size
            // step spans about four progress points; for example, progress 50 gives 50 * 25 / 100
            // + 5 = 17.
            @Override public void onSeeking(SeekParams seekParams) {
                // 进度映射为字体大小 5~30
                int fontSize = seekParams.progress * (MaxFont - MinFont) / 100 + MinFont;
                if (mListener != null) {
                    mListener.setFontSizeListener(fontSize);
                }
            }
            @Override public void onStartTrackingTouch(IndicatorSeekBar seekBar) { }
            @Override public void onStopTrackingTouch(IndicatorSeekBar seekBar) { }
        });
    }

    public void setListener(onPrinterTextSetListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The three alignment cases set all three radio buttons by hand so exactly one stays
        // checked, then report START, CENTER or END as the gravity.
        switch (v.getId()) {
            case R.id.fl_text_ok: {
                dismiss();
                break;
            }
            case R.id.rb_left: {
                rb_left.setChecked(true);
                rb_center.setChecked(false);
                rb_right.setChecked(false);
                if (mListener != null) {
                    mListener.setGravity(Gravity.START);
                }
                break;
            }
            case R.id.rb_center: {
                rb_left.setChecked(false);
                rb_center.setChecked(true);
                rb_right.setChecked(false);
                if (mListener != null) {
                    mListener.setGravity(Gravity.CENTER);
                }
                break;
            }
            case R.id.rb_right: {
                rb_left.setChecked(false);
                rb_center.setChecked(false);
                rb_right.setChecked(true);
                if (mListener != null) {
                    mListener.setGravity(Gravity.END);
                }
                break;
            }
            // The size and height steppers only report a direction. They neither move the seek bar
            // nor keep a value, so the listener decides the step size and the bounds.
            case R.id.iv_size_plus: {
                setFontSize(true);
                break;
            }
            case R.id.iv_size_minus: {
                setFontSize(false);
                break;
            }
            case R.id.iv_height_minus: {
                setFontHeight(false);
                break;
            }
            case R.id.iv_height_plus: {
                setFontHeight(true);
                break;
            }
        }
    }

    private void setFontSize(boolean plus) {
        if (mListener != null) {
            mListener.setFontSize(plus);
        }
    }

    private void setFontHeight(boolean plus) {
        if (mListener != null) {
            mListener.setFontHeight(plus);
        }
    }

    /**
     * setFontSizeListener receives an absolute size from the seek bar, while setFontSize and
     * setFontHeight receive true for plus and false for minus.
     */
    public interface onPrinterTextSetListener {
        void setGravity(int gravity);
        void setFontSizeListener(int size);
        void setFontHeight(boolean plus);
        void setFontSize(boolean plus);
    }
}
