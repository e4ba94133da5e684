package com.brameno.mdyjh.view;

import com.brameno.mdyjh.model.chatbot.ChatbotMenu;
import com.brameno.mdyjh.model.chatbot.ChatbotMsg;
import com.brameno.mdyjh.model.chatbot.ChatbotWelcome;

import java.util.List;

/**
 * The assistant's chat screen. position is the row of the message list an answer belongs to.
 */
public interface IChatbotView {

    void onGetTopMenuResp(List<ChatbotMenu> menuList);

    void onGetGuideMenuResp(int position, List<ChatbotMenu> menuList);

    void onGetRobotInitResp(ChatbotWelcome resp);

    void onSendRobotMsgResp(int position, ChatbotMsg resp);

    void onGetHistoryMsgResp(List<ChatbotMsg> list);

    void onIdentifyError(int position);

    void onUpdateAudioResultResp(int position, String url, ChatbotMsg resp);
}
