package app.printer.command;

/**
 * 指令解析
 */
public class CommandParser implements ByteReceiver {
    /**
     * Receives every decoded event; a parsed command produces at most one callback, except battery
     * codes, which also report low power.
     */
    public final ParserCallback callback;
    /**
     * Number of bytes one serial number command (0x08) carries after its command byte.
     */
    public int snLength = 15;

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
            case 0x3: // 3: -87 过热
                byte cmd03 = bytes[i++];
                if (cmd03 == -88) {
                    callback.onOverheatCleared();
                } else if (cmd03 == -87) {
                    callback.onOverheat();
                }
                break;
            case 0x4: // 4: 电量
                byte cmd04 = bytes[i++];
                byte battery;
                switch (cmd04) {
                    // Three low-power codes map to battery levels 10, 5 and 3; any other byte is
                    // passed on as the raw battery level with no low-power report.
                    case -95:
                        battery = 10;
                        callback.onLowPower(10);
                        break;
                    case -94:
                        battery = 5;
                        callback.onLowPower(5);
                        break;
                    case -93:
                        battery = 3;
                        callback.onLowPower(3);
                        break;
                    default:
                        battery = cmd04;
                        break;
                }
                callback.onBattery(battery);
                break;
            case 0x5: // 5: 气缸按钮
                byte cmd05 = bytes[i++];
                if (cmd05 == -104) {
                    callback.onCoverStateChange(false);
                } else if (cmd05 == -103) {
                    callback.onCoverStateChange(true);
                }
                break;
            case 0x6: // 6: 缺纸检测
                byte cmd06 = bytes[i++];
                // Only -120 means no paper; every other value means paper.
                callback.onPaperStateChange(cmd06 != -120);
                break;
            case 0x7: // 7: 固件版本
                byte cmd07 = bytes[i++];
                // Three signed bytes joined by dots: bytes 10, 0, -56 give "10.0.-56".
                StringBuilder version = new StringBuilder("" + cmd07);
                for (int j = 0; j < 2; j++) {
                    version.append(".").append(bytes[i++]);
                }
                callback.onFirmwareVersion(version.toString());
                break;
            case 0x8: // 8: SN
                byte[] result = new byte[snLength];

                // Decoded with the platform default charset. Throws if fewer than snLength bytes
                // follow.
                System.arraycopy(bytes, i, result, 0, result.length);
                String sn = new String(result);

                callback.onSn(sn);
                // Equals i + snLength: with snLength 15, an SN command at index 0 ends at 16.
                i = i + 1 + (snLength - 1);
                break;
            case 0x9: // 9: 关机时间
                byte cmd09 = bytes[i++];
                callback.onPoweroffTime(cmd09);
                break;
            case 0xa:
                // 按总长度取2或4个字节，倒序存放
                byte[] checkCode;
                // This checks the length of the whole received array, not a field: a 4-byte array
                // takes 2 check code bytes, any other takes 4.
                if (bytes.length == 4) {
                    checkCode = new byte[2];
                } else {
                    checkCode = new byte[4];
                }
                // Stored in reverse order, so bytes 0x01 0x02 arrive as checkCode {0x02, 0x01}.
                for (int j = (checkCode.length - 1); j >= 0; j--) {
                    checkCode[j] = bytes[i++];
                }
                callback.onUpdateCheckCode(checkCode);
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
                //--32: 色带异常或色带状态
                byte cmd20 = bytes[i++];
                // Values 1 and 3 are ribbon errors; every other value is the ribbon value.
                if (cmd20 == 1 || cmd20 == 3) {
                    callback.onRibbonExceptionOccurred(cmd20);
                } else {
                    callback.onRibbonValue(cmd20);
                }
                break;
            case 23:
                //--23： 蓝牙类型
                byte cmd17 = bytes[i++];
                // Bluetooth type 1 only for 3 or 7.
                callback.onBluetoothType(cmd17 == 3 || cmd17 == 7);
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
         * 打印机固件版本
         *
         * @param version 版本
         */
        void onFirmwareVersion(String version);

        /**
         * 打印机电量
         *
         * @param battery 电量
         */
        void onBattery(int battery);

        /**
         * 设置气缸状态
         *
         * @param open 盖子状态
         */
        void onCoverStateChange(boolean open);

        /**
         * 打印机是否有纸
         *
         * @param hasPaper 是否有纸
         */
        void onPaperStateChange(boolean hasPaper);

        /**
         * 打印机关机时间
         *
         * @param time 关机时间
         */
        void onPoweroffTime(int time);

        /**
         * 蓝牙类型
         */
        void onBluetoothType(boolean isType1);

        /**
         * 色带状态
         *
         * @param value 色带状态
         */
        void onRibbonValue(int value);

        /**
         * 低电量
         *
         * @param battery 电量
         */
        void onLowPower(int battery);

        void onOverheatCleared();

        void onUpdateCheckCode(byte[] checkCode);

        /**
         * 过热
         */
        void onOverheat();

        /**
         * 打印取消
         */
        void onPrintCanceled();

        /**
         * 发生带子错误
         *
         * @param errorCode 错误码
         */
        void onRibbonExceptionOccurred(int errorCode);

        void onSn(String sn);
    }
}
