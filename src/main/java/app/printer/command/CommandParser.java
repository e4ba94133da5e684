package app.printer.command;

/**
 * 指令解析
 */
public class CommandParser implements ByteReceiver {
    /**
     * Receives every decoded event; a parsed command produces at most one callback, except speed
     * codes, which also set density.
     */
    public final ParserCallback callback;
    /**
     * Number of bytes one text command (0x08) carries after its command byte.
     */
    public int textLength = 15;

    public CommandParser(ParserCallback callback) {
        this.callback = callback;
    }


    @Override
    public void receive(byte[] bytes) {
        // Commands are parsed one after another; each call returns the start of the next. A single
        // trailing byte is never parsed.
        int i = 0;
        while (i < bytes.length - 1) {
            try {
                i = parseCommand(bytes, i);
            } catch (Exception e) {
                e.printStackTrace();
                // A command cut short by the end of the array throws; the rest of this array is
                // then dropped.
                break;
            }
        }
    }

    /**
     * 解析指令
     *
     * @param bytes 源指令
     * @param index 当前要解析的下标
     * @return 下一个需要解析的下标（也就是本次指令的结束索引+1）
     */
    public final int parseCommand(byte[] bytes, int index) {
        int i = index;
        // An optional leading 0x1a is skipped before the command byte.
        if (bytes[i] == 0x1a) i++;
        byte cmd0 = bytes[i++];
        switch (cmd0) {
            case 0x3: // 3: -87 纸尽
                byte cmd03 = bytes[i++];
                if (cmd03 == -88) {
                    callback.onPrintStart();
                } else if (cmd03 == -87) {
                    callback.onPaperEnd();
                }
                break;
            case 0x4: // 4: 速度
                byte cmd04 = bytes[i++];
                byte speed;
                switch (cmd04) {
                    // Three preset codes map to speed and density 10, 5 and 3; any other byte is
                    // passed on as the raw speed with no density change.
                    case -95:
                        speed = 10;
                        callback.setDensity(10);
                        break;
                    case -94:
                        speed = 5;
                        callback.setDensity(5);
                        break;
                    case -93:
                        speed = 3;
                        callback.setDensity(3);
                        break;
                    default:
                        speed = cmd04;
                        break;
                }
                callback.setSpeed(speed);
                break;
            case 0x5: // 5: 气缸按钮
                byte cmd05 = bytes[i++];
                if (cmd05 == -104) {
                    callback.onCoverStateChange(false);
                } else if (cmd05 == -103) {
                    callback.onCoverStateChange(true);
                }
                break;
            case 0x6: // 6: 打开/关闭纸张检测
                byte cmd06 = bytes[i++];
                // Only -120 turns detection off; every other value turns it on.
                callback.setPaperDetect(cmd06 != -120);
                break;
            case 0x7: // 7: 设置地址
                byte cmd07 = bytes[i++];
                // Three signed bytes joined by dots: bytes 10, 0, -56 give "10.0.-56".
                StringBuilder address = new StringBuilder("" + cmd07);
                for (int j = 0; j < 2; j++) {
                    address.append(".").append(bytes[i++]);
                }
                callback.setAddress(address.toString());
                break;
            case 0x8: // 8: 文字
                byte[] result = new byte[textLength];

                // Decoded with the platform default charset. Throws if fewer than textLength bytes
                // follow.
                System.arraycopy(bytes, i, result, 0, result.length);
                String text = new String(result);

                callback.printText(text);
                // Equals i + textLength: with textLength 15, a text command at index 0 ends at 16.
                i = i + 1 + (textLength - 1);
                break;
            case 0x9: // 9: 设置模式
                byte cmd09 = bytes[i++];
                callback.setMode(cmd09);
                break;
            case 0xa:
                // 按总长度取2或4个字节，倒序存放
                byte[] length;
                // This checks the length of the whole received array, not a field: a 4-byte array
                // takes 2 length bytes, any other takes 4.
                if (bytes.length == 4) {
                    length = new byte[2];
                } else {
                    length = new byte[4];
                }
                // Stored in reverse order, so bytes 0x01 0x02 arrive as length {0x02, 0x01}.
                for (int j = (length.length - 1); j >= 0; j--) {
                    length[j] = bytes[i++];
                }
                callback.onImage(length);
                break;
            case 0xb:
                //  b: 打印取消
                byte cmd0b = bytes[i++];
                if (cmd0b == -72) {
                    callback.onPrintCanceled();
                }
                break;
            case 0xf:
                //  f: 完成打印
                byte cmd0f = bytes[i++];
                if (cmd0f == 12) {
                    callback.onPrintComplete();
                }
                break;
            case 32:
                //--32: 色带异常或字体大小
                byte cmd20 = bytes[i++];
                // Values 1 and 3 are ribbon errors; every other value is treated as a font size.
                if (cmd20 == 1 || cmd20 == 3) {
                    callback.onRibbonExceptionOccurred(cmd20);
                } else {
                    callback.setFontSize(cmd20);
                }
                break;
            case 23:
                //--23： 色带状态
                byte cmd17 = bytes[i++];
                // Ribbon counts as ok only for 3 or 7.
                callback.setRibbonState(cmd17 == 3 || cmd17 == 7);
                break;
            default:
                // An unknown command byte ends parsing of the whole array.
                i = bytes.length;
                break;
        }
        return i;
    }

    public interface ParserCallback {
        /**
         * 打印完成
         */
        void onPrintComplete();

        /**
         * 设置打印机地址
         *
         * @param address 地址
         */
        void setAddress(String address);

        /**
         * 设置打印机的速度
         *
         * @param speed 速度
         */
        void setSpeed(int speed);

        /**
         * 设置气缸状态
         *
         * @param cover200 盖子状态
         */
        void onCoverStateChange(boolean cover200);

        /**
         * 设置打印机的纸张检测
         *
         * @param sensor 传感器信号
         */
        void setPaperDetect(boolean sensor);

        /**
         * 设置打印机模式
         *
         * @param mode 模式
         */
        void setMode(int mode);

        /**
         * 设置带状态
         */
        void setRibbonState(boolean ok);

        /**
         * 设置打印机的字体大小
         *
         * @param font 字体大小
         */
        void setFontSize(int font);

        /**
         * 设置打印机的浓度
         *
         * @param heat10 打印浓度
         */
        void setDensity(int heat10);

        void onPrintStart();

        void onImage(byte[] length);

        /**
         * 纸尽
         */
        void onPaperEnd();

        /**
         * 打印取消
         */
        void onPrintCanceled();

        /**
         * 发生带子错误
         *
         * @param i 错误码
         */
        void onRibbonExceptionOccurred(int i);

        void printText(String text);
    }
}
