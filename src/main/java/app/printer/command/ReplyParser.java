package app.printer.command;

import app.printer.util.Logger;

import java.nio.charset.StandardCharsets;

/**
 * 回复报文解析
 **/
public class ReplyParser implements ByteReceiver {
    /**
     * Gets at most one callback per received array; text checks run first, then binary prefixes.
     */
    public final ReplyCallback callback;

    public ReplyParser(ReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void receive(byte[] bytes) {
        String stringValue = new String(bytes, StandardCharsets.UTF_8);
        Logger.info("打印机返回指令: " + stringValue);

        // Checked before all other patterns, so a reply holding "ERR004" reports ok even if it
        // also holds other markers.
        if (stringValue.contains("ERR004")) {
            callback.onOk();
            return;
        }

        if (stringValue.contains("+LIP=")) {
            try {
                // Takes the text between "LIP=" and the character before "OK". If "OK" is missing,
                // the end index is negative and the catch reports null.
                String macAddressFront = stringValue.substring(stringValue.indexOf("LIP=") + "LIP=".length(), stringValue.indexOf("OK") - 1);
                String newStr = macAddressFront.replace("\r", "");
                String macAddress = newStr.replace("\n", "");
                callback.onWifiName(macAddress);
            } catch (Exception e) {
                Logger.error("获取到打印机IP: " + e.getLocalizedMessage(), e);
                callback.onWifiName(null);
            }
            return;
        }

        if (stringValue.contains("$OK,Opened$")) {
            callback.onOk();
            return;
        }

        // The status flag is the last byte of the raw array. These prefixes are plain ASCII, so
        // they match the UTF-8 decoded text.
        if (stringValue.startsWith(new String(new byte[]{0x1a, 0x1d})))
            callback.onRibbonOk(bytes[bytes.length - 1] == 0x00);
        else if (stringValue.startsWith(new String(new byte[]{0x1a, 0x32})))
            callback.onPaperOk(bytes[bytes.length - 1] == 0x01);
        else if (stringValue.contains(new String(new byte[]{0x1a, 0x34, 0x01})))
            callback.onCoverClosed();
        else if (stringValue.contains(new String(new byte[]{0x1a, 0x1c}))) {
            // Drops the two prefix characters; a 3-byte reply ending in 0x0D reports an empty
            // value.
            String DevVal = stringValue.substring(2);
            Logger.info("process: mWifiName:" + DevVal);
            if (bytes.length == 3 && bytes[2] == 0x0D)
                callback.onLocalIp("");
            else
                callback.onLocalIp(DevVal);
        }
    }

    public interface ReplyCallback {
        void onOk();

        /**
         * @param deviceNumber 名称
         */
        void onLocalIp(String deviceNumber);

        /**
         * @param paperOk 是否有纸
         */
        void onPaperOk(boolean paperOk);

        void onCoverClosed();

        /**
         * @param mDevVal IP地址
         */
        void onWifiName(String mDevVal);

        /**
         * @param ribbonOk 是否有带子
         */
        void onRibbonOk(boolean ribbonOk);
    }
}
