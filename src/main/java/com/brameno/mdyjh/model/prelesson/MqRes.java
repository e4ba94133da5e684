package com.brameno.mdyjh.model.prelesson;

import com.google.gson.annotations.SerializedName;

/**
 * A command to the connected device: code "web" carries the lesson URL in jsonData, code "nat" a
 * page method with its param, "connect_close" ends the link. The sender goes out as "from", the
 * same key as in MqMessage.
 */
public class MqRes {
    public String topic;
    @SerializedName("from")
    public String form;
    public String code;
    public String jsonData;
    public String method;
    public String param;
}
