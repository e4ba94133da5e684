// Plain stand-in for the DingTalk share SDK: a shared message, its title, text, thumbnail and content.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;

    /** The content of a shared message: a picture or a web page. */
    public interface IMediaObject {
    }
}
