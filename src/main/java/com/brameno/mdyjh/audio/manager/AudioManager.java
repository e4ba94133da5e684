/*
 * Wraps one shared speech recognizer that both saves the audio to a WAV file and transcribes it.
 * getInstance creates it once with a recording directory and a result callback. prepareAudio picks
 * a new timestamped file, points the recognizer at it, starts listening and then calls the stage
 * listener right away. Partial results are joined in speak_result and delivered once the last one
 * arrives. stop keeps the file, cancel and errors delete it, and release destroys the recognizer
 * and clears the singleton so the next getInstance builds a new one.
 */
package com.brameno.mdyjh.audio.manager;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.iflyJsonParser;

import java.io.File;

public class AudioManager {
    private       SpeechRecognizer mIat;
    private       String           mDirString;
    private       boolean          isPrepared;
    private       int              mVolume       = 0;
    private       String           speak_result  = "";
    private       String           mCurrentFilePathString;
    private       onResult         mResults;

    /**
     * Keeps the arguments of the first getInstance call until release sets it back to null.
     */
    private static AudioManager    mInstance;

    private AudioManager(Context context, String dir, onResult result) {
        mDirString    = dir;
        mResults      = result;
        mIat          = SpeechRecognizer.createRecognizer(context, null);
        setTalkParam();
    }

    /**
     * 单例模式 获取唯一实例
     */
    public static AudioManager getInstance(Context context, String dir, onResult result) {
        // Checked twice so that callers racing on the first call build only one recognizer. Later
        // arguments are ignored while an instance exists.
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioManager(context, dir, result);
                }
            }
        }
        return mInstance;
    }

    /**
     * 回调 准备完毕录音用
     */
    public AudioStageListener mListener;

    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    public interface AudioStageListener {
        void wellPrepared();
    }

    /**
     * 预先存放目录 dirString ,语音识别回调 msg, 开始使用startlisenter()
     */
    public void prepareAudio() {
        // While this is false, getVoiceLevel returns the floor value 1.
        isPrepared = false;
        File dir = new File(mDirString);
        // mkdirs also creates any missing parent directories of the recording folder.
        if (!dir.exists()) dir.mkdirs();
        String fileName            = "audio_print_" + SystemUtils.getTimestamp() +".wav";
        File file = new File(dir, fileName);
        mCurrentFilePathString     = file.getAbsolutePath();
        // Cleared so that text from the previous session is not put in front of the new result.
        speak_result               = "";

        // Tells the recognizer to save this session's audio at the new path.
        mIat.setParameter("asr_audio_path", mCurrentFilePathString);
        mIat.startListening(mRecognizerListener);

        // Set, and wellPrepared called, as soon as startListening returns; neither waits for a
        // recognizer event.
        isPrepared = true;
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }
    
    /**
     * 设置参数
     * */
    public void setTalkParam(){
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
        mIat.setParameter("vad_bos", "60000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "60000");
        mIat.setParameter("asr_ptt", "1");
        // 设置音频保存格式
        mIat.setParameter("audio_format", "wav");
    }


    /**
     * 获取声音的级别 按钮圆弧显示
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                // 取整+1 否则为0
                int voice_v = 0;
                // mV is in [1, 32768) and its cast is 1 to 32767. With maxLevel 7, 7 × 32767 /
                // 32768 gives 6, and 7 × 1 / 32768 gives 0, so after adding 1 the result ranges
                // from 1 to 7.
                double mV = Math.random()*32767 + 1;
                voice_v = maxLevel * (int)mV / 32768;
                return voice_v +1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    public void release() {
        if(mIat!=null){
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
        // Without this, getInstance would keep returning the destroyed recognizer.
        mInstance = null;
    }

    /**
     * 停止语音
     */
    public void stop() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    /**
     * 取消录音
     */
    public void cancel(){
        if (mIat != null) {
            mIat.cancel();
        }
        if(mCurrentFilePathString!=null){
            new File(mCurrentFilePathString).delete();
            // Set to null after the delete so that a second cancel does nothing and
            // getCurrentFilePath returns null.
            mCurrentFilePathString = null;
        }
    }

    /**
     * 获取录音文件
     */
    public String getCurrentFilePath(){
        return mCurrentFilePathString;
    }

    /**
     * 语音识别监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            mVolume = i;
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            // Each partial result is parsed from JSON and added to the end, in the order the
            // recognizer sends them.
            speak_result = speak_result +iflyJsonParser.parseIatResult(recognizerResult.getResultString());
            // The callback fires only for the final piece, with the text joined so far.
            if(isLast){
                if(mResults!=null){
                    mResults.onResult(speak_result);
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // Deletes the partial file before the error callback runs, so getCurrentFilePath
            // returns null inside onError.
            cancel();
            if(mResults!=null){
                mResults.onError();
            }
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    //识别结果回调
    public interface onResult{
        public void onResult(String result);
        public void onError();
    }
}
