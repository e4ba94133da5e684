/*
 * Keeps one TCP connection to a printer. connect blocks its thread and reports success through
 * connectListener. It then passes each chunk read from the socket to receiveListener until the
 * stream ends or fails, and the kind of failure decides which ErrorListener hears about it.
 * Outgoing data goes through send, which queues a write task; queueThread, started by the
 * constructor, runs at most one queued task every 100 ms. Both paths share disconnect, which
 * closes and clears mSocket.
 */
package app.printer.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class TcpClient {

    public String host = "";
    public Thread connectThread;

    public void disconnect() {
        if (mSocket != null) {
            try {
                // A failed send calls disconnect on queueThread itself, and this check keeps that
                // thread from interrupting itself.
                if (Thread.currentThread() != queueThread) {
                    queueThread.interrupt();
                }
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Clearing mSocket makes isConnected return false, and a second disconnect call then
            // does nothing.
            mSocket = null;
        }
    }

    public interface ReceiveListener {
        /**
         * 接收数据
         *
         * @param received 接收到的数据
         */
        void onReceive(byte[] received);
    }

    public final ReceiveListener receiveListener;

    public final ConcurrentLinkedQueue<Runnable> sendQueue = new ConcurrentLinkedQueue<>();

    public Socket mSocket;

    public TcpClient(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;

        // queueThread is created by its field initializer before this constructor body runs, so
        // each client starts its queue thread once, at construction.
        queueThread.start();
    }

    public final Thread queueThread = new Thread("TcpClient") {
        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    // The sleep comes before each poll, so queued writes go out at most one per
                    // 100 ms, in the order send added them.
                    TimeUnit.MILLISECONDS.sleep(100);
                    if (sendQueue.isEmpty()) {
                        continue;
                    }
                    Runnable r = sendQueue.poll();
                    if (r != null) {
                        r.run();
                    }
                } catch (Exception e) {
                    Log.e("TcpClient", "run: " + e.getLocalizedMessage(), e);
                }
            }
        }
    };
    public static final class DisconnectedException extends Exception {
        public DisconnectedException() {
            super("Tcp Disconnected...");
        }
    }
    public interface ErrorListener {
        void onError(Exception e);
    }

    public interface ConnectListener {
        void onConnect(boolean ok);
    }

    /**
     * connectFailListener hears failures to reach the host. errorListener hears a dropped or reset
     * connection. exceptionListener hears that case as well as any other failure, including failed
     * writes.
     */
    public ErrorListener exceptionListener, errorListener, connectFailListener;

    public void setConnectFailListener(ErrorListener connectFailListener) {
        this.connectFailListener = connectFailListener;
    }

    public void setExceptionListener(ErrorListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    public ConnectListener connectListener;


    public final void connect(final String ip, int port) {
        try {
            mSocket = new Socket();
            this.host = ip;
            if (host.contains("0.0.0.0")) {
                throw new SocketTimeoutException();
            }
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            // Waits at most 3000 ms for the connection to open.
            mSocket.connect(socketAddress, 3 * 1000);
            mSocket.setKeepAlive(true);

            if (connectListener != null)
                connectListener.onConnect(true);

            InputStream inputStream = mSocket.getInputStream();
            byte[] buff = new byte[128];
            int len;

            // read blocks until data arrives. Each chunk of up to 128 bytes is copied out so the
            // listener can keep it while buff is reused. A return of -1 means the peer closed the
            // stream.
            while ((len = inputStream.read(buff)) > 0) {
                if (receiveListener != null)
                    receiveListener.onReceive(Arrays.copyOfRange(buff, 0, len));
            }
            // A normal end of stream is turned into an exception, so it goes through the same
            // disconnect and error reporting as a socket failure.
            throw new DisconnectedException();
        } catch (UnknownHostException | SocketTimeoutException | ConnectException e) {
            Log.e("TcpClient", "connect: " + e.getLocalizedMessage(), e);
            disconnect();
            if (connectFailListener != null) {
                connectFailListener.onError(e);
            }
        } catch (DisconnectedException | SocketException e) {
            disconnect();
            Log.e("TcpClient", "connect: " + e.getLocalizedMessage(), e);
            if (errorListener != null) {
                errorListener.onError(e);
            }
            if (exceptionListener != null) {
                exceptionListener.onError(e);
            }
        } catch (Exception e) {
            disconnect();
            Log.e("TcpClient", "connect: " + e.getLocalizedMessage(), e);
            if (exceptionListener != null) {
                exceptionListener.onError(e);
            }
        }
    }

    public boolean isConnected() {
        return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
    }

    public String getHost() {
        return host;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void connectAsync(final String ip, final int port) {
        // Starts connect on a new thread only while connectThread is null. Nothing in this class
        // clears that field, so later calls do nothing.
        if (connectThread == null) {
            connectThread = new Thread(() -> connect(ip, port));
            connectThread.start();
        }
    }

    public void send(final byte[] bytes) {
        sendQueue.add(() -> {
            try {
                Log.w("TcpClient", "send: " + bytes.length);
                // The write uses whatever socket mSocket holds when the task runs, not when send
                // was called. An IOException disconnects and is reported to exceptionListener
                // only.
                OutputStream outputStream = mSocket.getOutputStream();
                outputStream.write(bytes);
            } catch (IOException e) {
                disconnect();
                Log.e("TcpClient", "connect: " + e.getLocalizedMessage(), e);
                if (exceptionListener != null) {
                    exceptionListener.onError(e);
                }
            }
        });
    }
}
