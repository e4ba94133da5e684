/*
 * Drives an assistant chat screen: it fetches the top menu, per-module guide menus, the welcome
 * message and paged history, and it sends text or voice messages, handing each result to the
 * attached view. Every request is signed with an MD5 digest of its request fields, using the
 * current user id, the token and a fresh timestamp read at call time. Text and voice sends both go
 * through onSendMsg, which keeps the conversation id returned by the server in chat_id and
 * attaches it to later sends. A voice message takes two steps: the recording is uploaded first,
 * and only the returned URL is sent with the message text.
 */
package com.brameno.mdyjh.presenter;

import android.text.TextUtils;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.base.BasePresenter;
import com.brameno.mdyjh.base.SubscriberCallBack;
import com.brameno.mdyjh.model.ResultResponse;
import com.brameno.mdyjh.model.chatbot.ChatbotMenu;
import com.brameno.mdyjh.model.chatbot.ChatbotMsg;
import com.brameno.mdyjh.model.chatbot.ChatbotWelcome;
import com.brameno.mdyjh.network.AppClient;
import com.brameno.mdyjh.utils.MD5Utils;
import com.brameno.mdyjh.utils.SystemUtils;
import com.brameno.mdyjh.utils.UserUtils;
import com.brameno.mdyjh.view.IChatbotView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * 助手会话：菜单、欢迎语、收发消息、历史消息；语音消息先上传录音再发送识别出的文字
 */
public class ChatbotPresenter extends BasePresenter<IChatbotView> {
    /**
     * Joined into each hand-built signature string directly before the timestamp and the device
     * type "1"; onSendMsg puts it in the signed map under the key appid instead.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Conversation id shared by all sends from this presenter. It starts empty, so the first send
     * goes out without one. It is replaced only by a non-empty chat_id from a send reply, so any
     * send issued before a reply arrives also goes out without it.
     */
    private String chat_id = "";

    public ChatbotPresenter(IChatbotView mvpView) {
        super(mvpView);
    }

    public void onGetTopMenu() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // Field order matters, because any change alters the digest: for user 42 and token t the
        // input is "42" + APP_ID + timestamp + "1" + "t".
        String sign = MD5Utils.md5(user_id + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetChatbotTopMenu(user_id, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<List<ChatbotMenu>>() {
                    @Override
                    protected void onSuccess(List<ChatbotMenu> data) {
                        if (mvpView != null) {
                            mvpView.onGetTopMenuResp(data);
                        }
                    }

                    // Failures are dropped here, so the view gets no callback when the menu
                    // request ends badly.
                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    /**
     * position：-1 启动时、-2 切换模块时追加，>=0 为刷新该行的引导菜单
     */
    public void onGetGuideMenu(final int position, int module) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        // The module number sits between the user id and APP_ID, so module 3 for user 42 gives
        // "42" + "3" + APP_ID + timestamp + "1" + token. position is neither signed nor sent; it
        // is only echoed back to the view.
        String sign = MD5Utils.md5(user_id + module + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetChatbotGuideMenu(user_id, module, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<List<ChatbotMenu>>() {
                    @Override
                    protected void onSuccess(List<ChatbotMenu> data) {
                        if (mvpView != null) {
                            mvpView.onGetGuideMenuResp(position, data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    public void onGetRobotInit() {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        String sign = MD5Utils.md5(user_id + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetChatbotWelcome(user_id, APP_ID, timestamp, "1", token, sign),
                new SubscriberCallBack<ChatbotWelcome>() {
                    @Override
                    protected void onSuccess(ChatbotWelcome data) {
                        if (mvpView != null) {
                            mvpView.onGetRobotInitResp(data);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                    }
                });
    }

    /**
     * Sends a plain text message. The empty voice_url keeps voice_url and voice_duration out of
     * the signed map, and position is carried only so the view can place the reply.
     */
    public void onSendRobotMsg(final int position, String content) {
        onSendMsg(content, "", 0, new SubscriberCallBack<ChatbotMsg>() {
            @Override
            protected void onSuccess(ChatbotMsg data) {
                if (mvpView != null) {
                    mvpView.onSendRobotMsgResp(position, data);
                }
            }

            // A thrown error and the onFailure path both report a null reply for the same
            // position, so null is the single failure signal the view receives.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onSendRobotMsgResp(position, null);
                }
            }

            @Override
            protected void onFailure(ResultResponse response) {
                if (mvpView != null) {
                    mvpView.onSendRobotMsgResp(position, null);
                }
            }
        });
    }

    /**
     * Reads one page of history for the chat_id argument, which hides the field of the same name,
     * so the stored conversation id is not used here. Errors and failures both hand null to the
     * view.
     */
    public void onGetHistoryMsg(String chat_id, int page_number) {
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        int page_size = 10;
        // The page size is fixed at 10 and signed as text: chat c9 and page 2 for user 42 sign
        // "42" + "c9" + "2" + "10" + APP_ID + timestamp + "1" + token.
        String sign = MD5Utils.md5(user_id + chat_id + page_number + page_size + APP_ID + timestamp + "1" + token);
        addSubscription(AppClient.getApiService().onGetChatbotHistory(user_id, chat_id, page_number, page_size, APP_ID,
                timestamp, "1", token, sign),
                new SubscriberCallBack<List<ChatbotMsg>>() {
                    @Override
                    protected void onSuccess(List<ChatbotMsg> data) {
                        if (mvpView != null) {
                            mvpView.onGetHistoryMsgResp(data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mvpView != null) {
                            mvpView.onGetHistoryMsgResp(null);
                        }
                    }

                    @Override
                    protected void onFailure(ResultResponse response) {
                        if (mvpView != null) {
                            mvpView.onGetHistoryMsgResp(null);
                        }
                    }
                });
    }

    /**
     * 语音消息：录音文件上传七牛，再发送识别文字和录音地址
     */
    public void onUpdateAudio(final int position, final ChatbotMsg msg) {
        // msg.voice_url is passed to the upload as the file to send; the URL that reaches the
        // server is the upload's result, not this value.
        addSubscription(QiNiuUploadTask.upload(Collections.singletonList(msg.voice_url), "yjh/android/robot", null),
                new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An upload failure stops the chain before any message is sent and reports
                    // onIdentifyError(position).
                    @Override
                    public void onError(Throwable e) {
                        if (mvpView != null) {
                            mvpView.onIdentifyError(position);
                        }
                    }

                    @Override
                    public void onNext(List<String> urls) {
                        // Only the first URL is used, which matches the single-file list passed to
                        // the upload.
                        final String url = urls.get(0);
                        // The send starts inside onNext, so it runs only after the upload has
                        // produced a URL. The URL is also captured so the view receives it
                        // together with the reply.
                        onSendMsg(msg.answer_content, url, msg.voice_duration, new SubscriberCallBack<ChatbotMsg>() {
                            @Override
                            protected void onSuccess(ChatbotMsg data) {
                                if (mvpView != null) {
                                    mvpView.onUpdateAudioResultResp(position, url, data);
                                }
                            }

                            // Send errors and failures use the same onIdentifyError callback as
                            // upload errors, so the view cannot tell which of the two steps
                            // failed.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (mvpView != null) {
                                    mvpView.onIdentifyError(position);
                                }
                            }

                            @Override
                            protected void onFailure(ResultResponse response) {
                                if (mvpView != null) {
                                    mvpView.onIdentifyError(position);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 发送消息；首个回答带回的 chat_id 用于之后的消息
     */
    private void onSendMsg(String content, String voice_url, int voice_duration, final SubscriberCallBack<ChatbotMsg> callBack) {
        // Shared by text and voice sends. The caller's callBack receives the reply only after
        // chat_id has been updated.
        String user_id = MDApplication.getInstance().getUserInfo().user_id;
        String token = MDApplication.getInstance().getToken();
        String timestamp = SystemUtils.getTimestamp();
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        // chat_id enters the signed map only when non-empty, and voice_duration only with a
        // non-empty voice_url. The request below always carries all three, with formatStringNull
        // applied to the two strings.
        if (!TextUtils.isEmpty(chat_id)) {
            params.put("chat_id", chat_id);
        }
        params.put("content", content);
        if (!TextUtils.isEmpty(voice_url)) {
            params.put("voice_url", voice_url);
            params.put("voice_duration", voice_duration);
        }
        params.put("appid", APP_ID);
        params.put("timestamp", timestamp);
        params.put("device_type", "1");
        params.put("token", token);
        String sign = MD5Utils.md5(UserUtils.getPostSign(params));
        addSubscription(AppClient.getApiService().onSendChatbotMsg(user_id, UserUtils.formatStringNull(chat_id), content,
                UserUtils.formatStringNull(voice_url), voice_duration, APP_ID, timestamp, "1", token, sign)
                .doOnNext(response -> {
                    // doOnNext runs before the callback's onNext, so the stored conversation id is
                    // already current when the view sees the reply. An empty or missing id leaves
                    // the previous one in place.
                    if (response != null && response.data != null && !TextUtils.isEmpty(response.data.chat_id)) {
                        chat_id = response.data.chat_id;
                    }
                }), callBack);
    }
}
