/*
 * Runs as an Android service that, from onCreate until onDestroy, has a lambda registered through
 * a.a.a.a_2.e().a() which hands each device and byte array to handleData. handleData walks a
 * packet as a series of records, each a 0x1A marker, an id byte and a payload, and writes what it
 * finds into the default SharedPreferences: warning codes with their times, energy, timing, device
 * number and firmware version. The fields isHot and isCovered carry state between packets and
 * decide whether later energy, cover and paper records are acted on. start() launches the service
 * only when isServiceRunning does not find it already listed.
 */
package com.landarix.qyapi;

import a.a.a.b.b_2;
import a.a.b.a.a_2;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class ReceiveService extends Service {
    /**
     * Set by a cover record (153 gives true, 152 gives false); while true, paper records are read
     * but produce no warning.
     */
    public boolean isCovered = false;
    /**
     * Set by 169 and cleared by 168 in a record with id 3; while true, energy, cover and paper
     * records are read but ignored.
     */
    public boolean isHot = false;

    public ReceiveService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so clients only reach it through
        // start().
        return null;
    }

    @Override
    public void onCreate() {
      super.onCreate();
        a.a.a.a_2.e().a((device, data) -> handleData(device,data));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registers null in place of the lambda set in onCreate.
        a.a.a.a_2.e().a((b_2) null);
    }

    private void handleData(BluetoothDevice device, byte[] orgData) {
        Log.e("FirmwareUpdate",FileUtil.bytesToHexString(orgData));
      try {
        a_2 pr = new a_2(orgData);
        while (pr.d != 0) {
          int data_count = pr.a() & 0xFF;
          // parsing stops at the first byte that is not a record marker
          if (data_count != 0x1A ) {
            break;
          }
          int aid = pr.a() & 0xFF;
          switch (aid) {
            case 3:
              data_count = pr.a() & 0xFF;
              if (data_count == 169) {//0xA9
                warn(DeviceState.PRINTER_HOT);
                isHot = true;
              } else if (data_count == 168) {//0xA8
                warn(DeviceState.PRINTER_NORMAL);
                isHot = false;
              }
              break;
            case 4:
              data_count = pr.a() & 0xFF;
              if (!isHot) {
                if (data_count == 161) {//0xa1
                  warn(DeviceState.ENERGY_LOW_10);
                  data_count = 10;
                } else if (data_count == 162) {//0xa2
                  warn(DeviceState.ENERGY_LOW_5);
                  data_count = 5;
                }
                // Energy becomes 10 for 161 and 5 for 162, and any other value is stored as it
                // came, capped at 100: a payload of 75 is stored as "75" and 200 is stored as
                // "100". The value is stored as a String, not an int.
                if (data_count > 100) {
                  data_count = 100;
                }
                if (data_count < 0) {
                  data_count = 5;
                }
                Log.i(QYAPI.TAG, data_count + "");
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(QYAPI.DEVICE_ENERGY, data_count + "").apply();
              }
              break;
            case 5:
              data_count = pr.a() & 0xFF;
              if (!isHot) {
                if (data_count == 153) {//0x99
                  warn(DeviceState.COVER_OPENING);
                  isCovered = true;
                } else if (data_count == 152) {//0x98
                  warn(DeviceState.COVER_CLOSED);
                  isCovered = false;
                }
              }
              break;
            case 6:
              data_count = pr.a() & 0xFF;
              if (!isCovered && !isHot) {
                if (data_count == 136) {//0x88
                  warn(DeviceState.PAPER_LACK);
                } else if (data_count == 137) {//0x89
                  warn(DeviceState.PAPER_HAVE);
                }
              }
              break;
            case 9:
              data_count = pr.a() & 0xFF;
              // The timing byte is scaled by five, so a payload of 12 is stored as the int 60.
              data_count *= 5;
              PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(QYAPI.DEVICE_TIMING, data_count).apply();
              break;
            case 8:
              int i = 0;
              while (i < pr.d) {
                if ((pr.a(i) & 0xFF) == 0x1A) {
                  break;
                }
                i++;
              }
              // The name is every byte up to the next 0x1A or the end. An empty name leaves the
              // stored number unchanged, but the change time is still written.
              byte[] name = new byte[i];
              pr.a(name);
              if (i > 0) {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(QYAPI.DEVICE_NUMBER, new String(name)).apply();
              }
              PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(QYAPI.DEVICE_INFO_CHANGED, System.currentTimeMillis()).apply();
              break;
            case 7:
              // The version is the first value on its own and each later one after a dot, so
              // values 1, 2 and 3 give "1.2.3". Because this is a do-while, at least one value is
              // read even when the next one is already 0x1A.
              String version = "";
              do {
                if (TextUtils.isEmpty(version)) {
                  version += (pr.a() & 0xFF);
                } else {
                  version += "." + (pr.a() & 0xFF);
                }

              } while (pr.d > 0 && (pr.a(0) & 0xFF) != 0x1A);
              PreferenceManager.getDefaultSharedPreferences(this).edit().putString(QYAPI.FIRMWARE_NUMBER, version).apply();
              break;
          }
        }
      } catch (Exception e) {
        // Any exception ends parsing of the rest of this packet; preferences already written for
        // earlier records stay as they are.
        e.printStackTrace();
      }
    }


    /**
     * The code and the current time go in two separate apply calls, so every warning, even a
     * repeat of the same state, moves WARNNING_CHANGED forward.
     */
    private void warn( int warnning) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(QYAPI.WARNNING_STATE, warnning).apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong(QYAPI.WARNNING_CHANGED, System.currentTimeMillis()).apply();
    }

    /**
     * [0]判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList
                = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            // The match is on the exact fully qualified class name.
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static void start(Context context) {
        Log.i(QYAPI.TAG,ReceiveService.class.getName());
        // Starts the service only when it is not already in the running list, so repeated calls do
        // not start it again.
        if (!isServiceRunning(context, ReceiveService.class.getName())) {
            context.startService(new Intent(context, ReceiveService.class));
        }
    }
}
