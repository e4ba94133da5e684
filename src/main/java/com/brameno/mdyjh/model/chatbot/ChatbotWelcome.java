/*
 * Holds the assistant's greeting text as a single string.
 */
package com.brameno.mdyjh.model.chatbot;

/**
 * 助手欢迎语
 */
public class ChatbotWelcome {
    public String greeting;
}
