/*
 * Turns one printer reply into at most one ReplyCallback event. The bytes are decoded as UTF-8 and
 * logged, then tested against text markers and binary prefixes in a fixed order. The first match
 * fires its callback and ends the method, and a reply that matches nothing fires none.
 */
package app.printer.command;

import app.printer.util.Logger;

import java.nio.charset.StandardCharsets;

/**
 * 回复报文解析
 **/
public class ReplyParser implements ByteReceiver {
    public final ReplyCallback callback;

    public ReplyParser(ReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void receive(byte[] bytes) {
        String stringValue = new String(bytes, StandardCharsets.UTF_8);
        Logger.info("打印机返回指令: " + stringValue);

        // Checked before every other marker, so a reply containing "ERR004" is reported through
        // onOk even if it also holds an IP marker.
        if (stringValue.contains("ERR004")) {
            callback.onOk();
            return;
        }

        if (stringValue.contains("+LIP=")) {
            try {
                // Takes the text after "LIP=" up to the character before the first "OK". For
                // "+LIP=abc\r\nOK" this yields "abc\r", and the next two lines strip CR and LF to
                // leave "abc".
                String ipAddressFront = stringValue.substring(stringValue.indexOf("LIP=") + "LIP=".length(), stringValue.indexOf("OK") - 1);
                String newStr = ipAddressFront.replace("\r", "");
                String ipAddress = newStr.replace("\n", "");
                callback.onIpAddress(ipAddress);
            } catch (Exception e) {
                Logger.error("获取到打印机IP: " + e.getLocalizedMessage(), e);
                callback.onIpAddress(null);
            }
            return;
        }

        if (stringValue.contains("$OK,Opened$")) {
            callback.onOk();
            return;
        }

        // These two branches read the final byte: 0x00 means free for a 0x1a 0x1d reply, and 0x01
        // means paper present for a 0x1a 0x32 reply.
        if (stringValue.startsWith(new String(new byte[]{0x1a, 0x1d})))
            callback.onFreeState(bytes[bytes.length - 1] == 0x00);
        else if (stringValue.startsWith(new String(new byte[]{0x1a, 0x32})))
            callback.onPaperOk(bytes[bytes.length - 1] == 0x01);
        else if (stringValue.contains(new String(new byte[]{0x1a, 0x34, 0x01})))
            callback.onCoverClosed();
        else if (stringValue.contains(new String(new byte[]{0x1a, 0x1c}))) {
            String wifiName = stringValue.substring(2);
            Logger.info("process: mWifiName:" + wifiName);
            // A three-byte reply whose third byte is a carriage return carries no name, so it is
            // reported as an empty string.
            if (bytes.length == 3 && bytes[2] == 0x0D)
                callback.onWifiName("");
            else
                callback.onWifiName(wifiName);
        }
    }

    public interface ReplyCallback {
        void onOk();

        /**
         * @param wifiName 名称
         */
        void onWifiName(String wifiName);

        /**
         * @param paperOk 是否有纸
         */
        void onPaperOk(boolean paperOk);

        void onCoverClosed();

        /**
         * @param ipAddress IP地址
         */
        void onIpAddress(String ipAddress);

        /**
         * @param free 是否空闲
         */
        void onFreeState(boolean free);
    }
}
