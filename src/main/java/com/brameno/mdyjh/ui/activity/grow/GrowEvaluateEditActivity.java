/*
 * Lets the user edit an evaluation text that starts filled from the intent extras. The text can be
 * typed, extended by buttons that insert punctuation at the cursor, or dictated through the
 * iFlytek SpeechRecognizer. processLogic reads the extras and then calls setTalkParam, which
 * creates mIat; the speak button and onDestroy depend on that having run. The recognizer listener
 * gathers partial results into mSpeak and inserts them into the field only when the last result
 * arrives. Confirming hands the evaluation id and the current text to the presenter, whose success
 * callback returns RESULT_OK and closes the screen.
 */
package com.brameno.mdyjh.ui.activity.grow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.base.BaseMvpSlideActivity;
import com.brameno.mdyjh.presenter.grow.GrowEvaluateEditPresenter;
import com.brameno.mdyjh.ui.view.wareline.WaveLineView;
import com.brameno.mdyjh.utils.PermissionHelper;
import com.brameno.mdyjh.utils.SoftKeyboardStateHelper;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.utils.iflyJsonParser;
import com.brameno.mdyjh.view.grow.IGrowEvaluateEditView;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class GrowEvaluateEditActivity extends BaseMvpSlideActivity<GrowEvaluateEditPresenter> implements IGrowEvaluateEditView, View.OnClickListener {
    private AppCompatEditText ev_content;
    private WaveLineView waveLineView;
    /**
     * Evaluation id from the "id" extra, passed unchanged to the presenter on save.
     */
    private String mEvalId;
    private String mSpeak;        //语音转换后的文字
    /**
     * Initial text from the "content" extra, used only to fill the editor at start.
     */
    private String mContent;
    // 语音听写对象
    private SpeechRecognizer mIat;

    /**
     * processLogic reads back the same "id" and "content" keys, so the key strings here and there
     * must stay in sync.
     */
    public static Intent newIntent(Context context, String id, String content) {
        Intent intent = new Intent(context, GrowEvaluateEditActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        return intent;
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_grow_evaluate_edit);
        is_hide_keyboard = false;
    }

    @Override
    protected GrowEvaluateEditPresenter createPresenter() {
        return new GrowEvaluateEditPresenter(this);
    }

    @Override
    protected void bindViews() {
        ev_content = get(R.id.ev_content);
        // Focus puts the cursor in this field, and inputText inserts at that cursor.
        ev_content.requestFocus();

        waveLineView = get(R.id.waveLine);
    }

    @Override
    protected void setListener() {
        get(R.id.tv_back).setOnClickListener(this);
        get(R.id.iv_mark_1).setOnClickListener(this);
        get(R.id.iv_mark_2).setOnClickListener(this);
        get(R.id.iv_mark_3).setOnClickListener(this);
        get(R.id.iv_mark_4).setOnClickListener(this);
        get(R.id.tv_say).setOnClickListener(this);
        get(R.id.tv_ok).setOnClickListener(this);

    }

    /**
     * Registers a listener on the main layout that shows a toast each time the soft keyboard opens
     * or closes.
     */
    private void setListenerFotEditText() {
        new SoftKeyboardStateHelper(get(R.id.mainLayout)).addSoftKeyboardStateListener(
                new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                        showToast("打开");
                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        showToast("关闭");
                    }
                });
    }

    @Override
    protected void processLogic() {
        mEvalId = getIntent().getStringExtra("id");
        mContent = getIntent().getStringExtra("content");
        ev_content.setText(mContent);
        // Puts the cursor after the starting text, so punctuation or dictation is appended until
        // the user moves the cursor.
        ev_content.setSelection(mContent.length());

        // Runs after the views are bound and creates the recognizer that the speak button relies
        // on.
        setTalkParam();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.iv_mark_1) {
            inputText(",");
        } else if (id == R.id.iv_mark_2) {
            inputText("。");
        } else if (id == R.id.iv_mark_3) {
            inputText(".");
        } else if (id == R.id.iv_mark_4) {
            inputText("!");
        } else if (id == R.id.tv_ok) {
            onCommit();
        } else if (id == R.id.tv_say) {
            onStartOrStopSay();
        }
        // Applied to whichever view was clicked, after its action has been dispatched.
        UserUtils.disableView(v);
    }

    private void onCommit() {
        String text = ev_content.getText().toString();
        // Empty text is not submitted: nothing is sent and no message is shown.
        if (mvpPresenter == null || TextUtils.isEmpty(text)) {
            return;
        }
        mvpPresenter.onSaveGrowEvaluate(mEvalId, text);
    }

    private void onStartOrStopSay() {
        // The toggle follows the recognizer's own listening state rather than a flag kept in this
        // class.
        if (mIat.isListening()) {
            onStopSay();
        } else {
            onStartSay();
        }
    }

    /**
     * 参数设置
     */
    public void setTalkParam() {
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(this, null);
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "5000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "5000");

        // 设置标点符号
        mIat.setParameter("asr_ptt", "0");
    }

    private void onStartSay() {
        List<PermissionHelper.PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionHelper.PermissionType.STORAGE);
        permissions.add(PermissionHelper.PermissionType.AUDIO);
        // Dictation starts only from the granted callback; on denial only a toast is shown and the
        // recognizer is not touched.
        PermissionHelper.requestPermissions(this, 9, permissions, "语音功能", new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                //初始化动画
                waveLineView.setVisibility(View.VISIBLE);
                // Stopping before starting restarts the animation cleanly if it was still running
                // from an earlier session.
                waveLineView.stopAnim();
                waveLineView.startAnim();

                // Clears the gathered text so results from an earlier session are not inserted
                // again.
                mSpeak = "";
                setViewText(R.id.tv_say, "结束聆听");

                // 开始听写
                mIat.startListening(mRecognizerListener);
            }

            @Override
            public void onDenied() {
                showToast("需要存储和录音权限才能使用语音功能");
            }
        });
    }

    private void onStopSay() {
        if (mIat.isListening()) {
            // Only recording is stopped here; the animation and the button label are reset later
            // by onResult or onError.
            mIat.stopListening();
        }
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            // Restores the idle state; text gathered so far in mSpeak is dropped rather than
            // inserted.
            waveLineView.stopAnim();
            waveLineView.setVisibility(View.INVISIBLE);
            setViewText(R.id.tv_say, "开始聆听");
            showToast(error.getPlainDescription(false));
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each partial JSON result is parsed to plain text and appended. For example, "hello "
            // followed by "world" with isLast true inserts "hello world" once.
            mSpeak += iflyJsonParser.parseIatResult(results.getResultString());
            if (isLast) {
                //停止动画
                waveLineView.stopAnim();
                waveLineView.setVisibility(View.INVISIBLE);
                setViewText(R.id.tv_say, "开始聆听");
                inputText(mSpeak);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // The reported input volume is forwarded to the wave view while listening.
            waveLineView.setVolume(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Inserts at the cursor, or appends when there is no cursor (start is -1) or it sits at the
     * end. For example, "abc" with the cursor at 1 becomes "a!bc" after the "!" button, and with
     * the cursor at 3 it becomes "abc!".
     */
    private void inputText(String content) {
        int start = ev_content.getSelectionStart();
        Editable text = ev_content.getEditableText();
        if (start < 0 || start >= text.length()) {
            text.append(content);
        } else {
            text.insert(start, content);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel discards any session in progress before the recognizer is released.
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    @Override
    public void onSaveGrowEvaluateResp() {
        showToast("评价成功");
        // RESULT_OK goes back to the activity that started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError() {
        // The screen stays open with the text kept, so the save can be tried again.
        showToast("评价失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions gets the result first, then PermissionHelper is called for every
        // permission named in the request, granted or not.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        for (String permission : permissions) {
            PermissionHelper.handlePermissionDenied(this, permission);
        }
    }
}
