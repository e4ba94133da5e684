// Plain stand-in for the DingTalk share SDK: a request to the DingTalk app.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
