/*
 * Sets up the GATT link for the device. connectGatt opens the connection, and after services are
 * discovered, discoverWriteCharacteristic walks every service. It remembers the characteristic
 * whose UUID starts with "0000ff02" as the write target. On every other characteristic it turns on
 * notifications, both locally and by descriptor writes. The public fields keep the result of the
 * last discovery for later writes, and refreshCache calls the GATT object's refresh method by
 * reflection.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class BleGattHelper {
    public BluetoothGattCharacteristic writeCharacteristic;
    public UUID serviceUuid;
    public UUID writeCharUuid;

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public void refreshCache(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt != null) {
            try {
                // The method is looked up by name through reflection; any failure, including a
                // missing method or a refused invoke, is caught and printed, and the connection
                // object is left as it was.
                Method method = BluetoothGatt.class.getMethod("refresh");
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(bluetoothGatt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public BluetoothGatt connectGatt(Context context, BluetoothDevice remoteDevice, BluetoothGattCallback gattCallback) {
        BluetoothGatt gatt;
        // The transport argument exists only from API 23 (M), so earlier versions use the
        // three-argument form; autoConnect is false in both branches, so this is a direct
        // connection attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = remoteDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = remoteDevice.connectGatt(context, false, gattCallback);
        }
        return gatt;
    }

    public final void enableNotifications(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();

        // Every descriptor of the characteristic gets ENABLE_NOTIFICATION_VALUE, not only one
        // particular descriptor.
        for (BluetoothGattDescriptor descriptor : descriptors) {
            try {
                // Blocks the calling thread for 200 ms before each descriptor write, so a
                // characteristic with three descriptors holds the caller for at least 600 ms.
                TimeUnit.MILLISECONDS.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }


    public boolean discoverWriteCharacteristic(BluetoothGatt gatt) {
        List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
        // All three fields are cleared first, so a discovery that finds no match leaves them null
        // rather than holding values from an earlier connection.
        serviceUuid = null;
        writeCharUuid = null;
        writeCharacteristic = null;

        for (BluetoothGattService bluetoothGattService : bluetoothGattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = bluetoothGattService.getCharacteristics();
            Log.w("BleDiscoveredHelper", "bluetoothGattService_UUID: " + bluetoothGattService.getUuid());
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                // UUID.toString yields lowercase hex, so the prefix match is case-exact; if
                // several characteristics match, the last one visited wins.
                if (gattCharacteristic.getUuid().toString().startsWith("0000ff02")) {
                    writeCharUuid = gattCharacteristic.getUuid();
                    serviceUuid = bluetoothGattService.getUuid();
                    Log.w("BleDiscoveredHelper", "searchUUID: " + gattCharacteristic.getUuid().toString() + " write");
                } else {

                    // Notification is requested on every characteristic that is not the write
                    // target; the result is only logged, and descriptor writes follow regardless.
                    boolean isEnableNotification = gatt.setCharacteristicNotification(gattCharacteristic, true);

                    Log.w("BleDiscoveredHelper", "searchUUID: " + gattCharacteristic.getUuid().toString() + " setCharacteristicNotification：" + isEnableNotification);
                    enableNotifications(gatt, gattCharacteristic);
                }
            }
        }

        boolean uuIsOK = false;
        if (serviceUuid != null && writeCharUuid != null) {
            uuIsOK = true;
        }
        if (uuIsOK) {
            // Looks the characteristic up again through its service UUID and stores it in
            // writeCharacteristic, which getWriteCharacteristic then returns.
            writeCharacteristic = gatt.getService(serviceUuid).getCharacteristic(writeCharUuid);

        }
        return uuIsOK;
    }
}
