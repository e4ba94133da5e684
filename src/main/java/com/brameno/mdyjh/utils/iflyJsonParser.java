/*
 * Joins the first candidate word of each entry in the ws array into one string.
 */
package com.brameno.mdyjh.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads iFlytek's dictation (iat) results: {"ws":[{"cw":[{"w":"词"}, ...]}, ...]}, one best
 * candidate per word.
 */
public class iflyJsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0) {
                    // An entry with an empty cw array adds nothing.
                    ret.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (JSONException | NullPointerException e) {
            // On malformed JSON the words read so far are still returned; for example, a failure
            // at the third entry gives the first two words.
            LogUtils.e(e.getMessage());
        }
        return ret.toString();
    }
}
