/*
 * Abstract base for a BLE link, holding a Context and two listener fields. Subclasses supply
 * connect, send and disconnect. The listeners are public and set through the setters; connect also
 * takes its own connection listener.
 */
package app.ble;

import android.content.Context;

public abstract class BleTransport {

    public Context context;

    public DataListener listener;

    public ConnectionListener connectionListener;

    /**
     * The no-argument constructor leaves context null until a subclass or caller sets the public
     * field.
     */
    public BleTransport() {
    }

    public BleTransport(Context context) {
        this.context = context;
    }

    public void setDataListener(DataListener listener) {
        this.listener = listener;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * Receives a ConnectionListener separately from the connectionListener field; the base class
     * does not tie the two together.
     */
    public abstract void connect(String mac, ConnectionListener connectionListener);

    public abstract void send(byte[] data);

    public abstract void disconnect();

    public interface ConnectionListener {

        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    public interface DataListener {

        void onData(byte[] data);
    }
}
