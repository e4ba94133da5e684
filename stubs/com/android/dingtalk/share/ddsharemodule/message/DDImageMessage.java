// Plain stand-in for the DingTalk share SDK: a shared picture.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
}
