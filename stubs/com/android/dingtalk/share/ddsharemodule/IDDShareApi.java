// Plain stand-in for the DingTalk share SDK: the share entry point.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    /** Hands the share to the DingTalk app; false when it can't. */
    boolean sendReq(BaseReq req);
}
