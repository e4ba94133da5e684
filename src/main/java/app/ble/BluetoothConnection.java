/*
 * Connects to a BLE device by MAC address, finds its write characteristic, negotiates a larger MTU
 * and only then reports the link as connected, sending data through a chunking writer and passing
 * notifications to the data listener. connectTimer is the shared marker of a pending attempt: it
 * is set when an attempt starts, and whichever path clears it first, the MTU thread on success or
 * failConnect, decides the outcome, so one attempt reports at most one result. Disconnects with
 * status 133, 8 or 62 during an attempt start a new attempt, up to three times.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.printer.util.ByteUtil;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class BluetoothConnection extends BleTransport {

    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * The current GATT link, replaced on each attempt and set to null by disconnect.
     */
    public BluetoothGatt gatt;
    /**
     * Non-null exactly while an attempt is pending; after onConnected it is null, which lets the
     * callback tell a dropped link from a failed attempt.
     */
    public Timer connectTimer;

    /**
     * Kept so that retries started from the GATT callback can reconnect to the same device.
     */
    public String macAddress = "";
    /**
     * Counts retries of the current connect; set to 3 wherever later disconnects must no longer
     * start a new attempt.
     */
    public int retryCount = 0;
    /**
     * Chunk size used once MTU negotiation succeeds; the request asks for this plus 3 bytes of ATT
     * header, e.g. 512 on API 24 and above, where chunks are 509 bytes.
     */
    public static final int maxPacketSize = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? 509 : 182;

    public final BleWriter writer = new BleWriter();
    public final BleGattHelper gattHelper = new BleGattHelper();

    public BluetoothConnection() {
    }

    public BluetoothConnection(Context context) {
        super(context);
    }

    @Override
    public void connect(String mac, ConnectionListener connectionListener) {
        // Only a fresh connect resets the count; retries call connectDevice directly, so the count
        // keeps growing across them.
        retryCount = 0;
        connectDevice(mac, connectionListener);
    }

    @Override
    public void send(byte[] data) {
        writer.write(gatt, gattHelper.getWriteCharacteristic(), data);
    }

    @Override
    public void disconnect() {
        // Back to the 20-byte default so the next link writes small chunks until its own MTU
        // negotiation succeeds.
        writer.setChunkSize(20);
        writer.clear();

        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
            System.gc();
        }
    }

    /**
     * Synchronized with the success path in negotiateMtu and acting only while the timer is set,
     * so the timeout, the callback and the MTU thread cannot report twice or report failure after
     * success.
     */
    public final synchronized void failConnect() {
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;

            if (gatt != null) {
                retryCount = 3;
                disconnect();
            }

            if (connectionListener != null) {
                connectionListener.onConnectFailed();
            }
        }
    }

    public final void connectDevice(String mac, ConnectionListener connectionListener) {
        // Closes any earlier link first, so two GATT connections are never open at the same time.
        disconnect();

        macAddress = mac;
        this.connectionListener = connectionListener;

        BluetoothDevice remoteDevice = null;
        try {
            remoteDevice = adapter.getRemoteDevice(mac);
        } catch (Exception e) {
            Log.e("BleBluetooth", "connect:getRemoteDevice() fail mac=" + mac + "\n" + e.getLocalizedMessage(), e);
        }


        // The fresh timer is created even when the device lookup failed, so the failConnect call
        // below still finds it set and reports onConnectFailed.
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        connectTimer = new Timer();

        if (remoteDevice != null) {

            // 20秒之后
            connectTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    failConnect();
                }
            }, 20000);

            // The 20-second timeout is scheduled before connecting, so it covers connection,
            // service discovery and MTU negotiation.
            gatt = gattHelper.connectGatt(context, remoteDevice, gattCallback);
        } else {
            Log.w("BleBluetooth", "connect:remoteDevice = null");
            failConnect();
        }
    }


    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            try {
                if (newState == BluetoothProfile.STATE_CONNECTED) {

                    Log.i("BleBluetooth", "STATE_CONNECTED: ");

                    // Uses the field rather than the callback argument, the link this object
                    // opened.
                    gattHelper.refreshCache(BluetoothConnection.this.gatt);
                    BluetoothConnection.this.gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connectTimer == null) {
                    // The link was up (the timer is gone once onConnected was reported): a loss now
                    // is a disconnect, not a failed attempt.
                    Log.i("BleBluetooth", "STATE_DISCONNECTED: " + status);
                    gatt.close();
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED && (status == 133 || status == 8 || status == 62)) {
                    Log.i("BleBluetooth", "STATE_DISCONNECTED: " + status);

                    retryConnect(macAddress, connectionListener);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.i("BleBluetooth", "STATE_DISCONNECTED: " + status);
                    // failConnect closes the link only when gatt is set; the second disconnect is
                    // then a no-op apart from resetting the writer.
                    failConnect();
                    disconnect();
                }
            } catch (Exception e) {
                Log.e("BleBluetooth", "onConnectionStateChange: " + e.getLocalizedMessage(), e);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            Log.w("BleBluetooth", "onCharacteristicWrite: characteristic write " + characteristic.getUuid().toString());
            Log.w("BleBluetooth", "onCharacteristicWrite: 写入" + (status == BluetoothGatt.GATT_SUCCESS ? "成功 " : "失败 ") + ByteUtil.toHexArray(characteristic.getValue()));
            // Each write completion, successful or not, triggers the next chunk, so a send
            // proceeds one chunk per callback.
            writer.writeNextChunk(BluetoothConnection.this.gatt, gattHelper.getWriteCharacteristic());

            Log.w("BleBluetooth", "onCharacteristicWrite:characteristic.getValue() " + new String(characteristic.getValue(), StandardCharsets.UTF_8));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();

            Log.w("BleBluetooth", "onCharacteristicChanged: 读取到 " + characteristic.getUuid().toString() + "\n" + ByteUtil.toHexArray(value));
            // Read once into a local, so the null check and the call see the same listener.
            DataListener dataListener = listener;
            if (dataListener != null) {
                dataListener.onData(value);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.w("BleBluetooth", "onCharacteristicRead: 读到描述符" + (status == BluetoothGatt.GATT_SUCCESS ? "成功 " : "失败 "));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.w("BleBluetooth", "onMtuChanged: 修改Mtu" + (status == BluetoothGatt.GATT_SUCCESS ? "成功 " : "失败 ") + mtu);

            if ((status == BluetoothGatt.GATT_SUCCESS)) {
                // The reported mtu value is not checked; negotiateMtu polls the chunk size to
                // learn that this happened.
                writer.setChunkSize(maxPacketSize);
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {

            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.d("BleBluetooth", "BLE服务连接失败");
                // No failure is reported here; the 20-second timer ends the attempt.
                return;
            }

            initServiceAndCharacteristic();
            Log.i("BleBluetooth", "onServicesDiscovered，BLE发现服务了: " + (gatt == BluetoothConnection.this.gatt));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.w("BleBluetooth", "onDescriptorWrite: 写入描述符" + (status == BluetoothGatt.GATT_SUCCESS ? "成功 " : "失败 " + descriptor.getUuid()));
        }
    };

    public final void retryConnect(String mac, ConnectionListener connectionListener) {
        // With three retries, at most four attempts are made: count 0, 1, 2 retry, and at 3 the
        // attempt fails.
        if (retryCount >= 3) {
            failConnect();
        } else {
            retryCount += 1;
            Log.i("BleBluetooth", "retryConnect: 重连第" + retryCount + "次");
            connectDevice(mac, connectionListener);
        }
    }

    public final void initServiceAndCharacteristic() {
        // Negotiation starts only after the write characteristic is found; without it the attempt
        // fails at once.
        if (gattHelper.discoverWriteCharacteristic(gatt)) {
            Log.w("BleBluetooth", "initServiceAndChara: 订阅全部完成");

            //开始协商mtu
            negotiateMtu();
        } else {
            Log.e("BleBluetooth", "initServiceAndChara: 找不到对应的UUID");
            failConnect();
        }
    }


    /**
     * Polls on a background thread: up to five rounds of a 2-second wait and an MTU request,
     * stopping early once onMtuChanged has raised the chunk size, then one more 2-second wait,
     * about 12 seconds at most, inside the 20-second timeout.
     */
    public final void negotiateMtu() {
        //因为我们不清楚这个mtu要在连接上多久头才能成功所以只能循环一段时间
        writer.setChunkSize(20);
        new Thread(() -> {
            try {
                for (int i = 0; i < 5; i++) {
                    if (writer.getChunkSize() >= maxPacketSize) {
                        //拿到mtu了，跳出循环
                        break;
                    }
                    TimeUnit.MILLISECONDS.sleep(2000);
                    Log.i("BleBluetooth", "requestMtu: " + gatt.requestMtu(maxPacketSize + 3));
                }
                TimeUnit.MILLISECONDS.sleep(2000);
                // From here on a disconnect with a retry status no longer starts a new attempt.
                retryCount=3;
                if (writer.getChunkSize() >= maxPacketSize) {
                    //通知连接成功
                    boolean connected = false;
                    // Clearing the timer under the same lock as failConnect decides the race with
                    // the timeout; only the path that clears it reports.
                    synchronized (BluetoothConnection.this) {
                        if (connectTimer != null) {
                            connectTimer.cancel();
                            connectTimer = null;
                            connected = true;
                        }
                    }
                    if (connected) {
                        // Called on this background thread, not the main thread.
                        connectionListener.onConnected();
                    }
                } else {
                    //mtu没成功，当作连接失败
                    failConnect();
                }
            } catch (Exception e) {
                // Any exception, such as an interrupted sleep or gatt set to null by a disconnect
                // meanwhile, ends the attempt as a failure.
                failConnect();
                e.printStackTrace();
            }
        }).start();

    }
}
