package app.printer.command;

/**
 * 字节流接收
 */
public interface ByteReceiver {
    /**
     * @param bytes 接收到的字节流
     */
    void receive(byte[] bytes);
}
