/*
 * Parses the same 0x1A-marked records as ReceiveService, but from static code: init saves a
 * Context, builds a b_2 receiver whose onReadData walks each packet, and passes it to client.e
 * when that is not null. It handles three more record ids: 10 carries a CRC32 that crc32()
 * compares against CallbackStation.crc32, 14 reports cutter state, and 15 with value 12 calls the
 * print-final listener. The isHot and isCovered flags are static, so every receiver built by init
 * shares them. warn and all preference writes use the static context, so init must run before any
 * data arrives.
 */
package com.landarix.qyapi.service;

import a.a.a.a_2;
import a.a.a.b.b_2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.landarix.CallbackStation;
import com.landarix.qyapi.ByteUtil;
import com.landarix.qyapi.DeviceState;
import com.landarix.qyapi.QYAPI;

import java.io.IOException;

public class ReceiverService {
  /**
   * Static, so this value survives calls to init and is shared by every receiver it creates.
   */
  public static boolean isCovered = false;
  public static boolean isHot = false;
  /**
   * Set only by init. warn and every preference write in the receiver read it.
   */
  public static Context context;
  /**
   * Called by a record with id 15 and value 12; may be null, in which case that record does
   * nothing.
   */
  public static OnPrintFinalListener listener;

  public interface OnPrintFinalListener {
    void onFinal();
  }

  /**
   * Each call stores the context and builds a new receiver. If client.e is null, no receiver is
   * registered, but the context is still replaced.
   */
  public static void init(Context context, a_2 client) {
    ReceiverService.context = context;
    b_2 receiver = new b_2() {
      @Override
      public void onReadData(BluetoothDevice device, byte[] orgData) {
        try {
          a.a.b.a.a_2 pr = new a.a.b.a.a_2(orgData);
          while (pr.d != 0) {
            int data_count = pr.a() & 0xFF;
            // parsing stops at the first byte that is not a record marker
            if (data_count != 0x1A) {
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
                  // Same clamping as in ReceiveService: 161 becomes 10, 162 becomes 5, and other
                  // values are capped at 100 before being stored as a String.
                  if (data_count > 100) {
                    data_count = 100;
                  }
                  if (data_count < 0) {
                    data_count = 5;
                  }
                  Log.i(QYAPI.TAG, data_count + "");
                  PreferenceManager.getDefaultSharedPreferences(ReceiverService.context).edit().putString(QYAPI.DEVICE_ENERGY, data_count + "").apply();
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
                data_count *= 5;
                PreferenceManager.getDefaultSharedPreferences(ReceiverService.context).edit().putInt(QYAPI.DEVICE_TIMING, data_count).apply();
                break;
              case 8:
                int i = 0;
                while (i < pr.d) {
                  if ((pr.a(i) & 0xFF) == 0x1A) {
                    break;
                  }
                  i++;
                }
                byte[] name = new byte[i];
                pr.a(name);
                if (i > 0) {
                  PreferenceManager.getDefaultSharedPreferences(ReceiverService.context).edit().putString(QYAPI.DEVICE_NUMBER, new String(name)).apply();
                }
                PreferenceManager.getDefaultSharedPreferences(ReceiverService.context).edit().putLong(QYAPI.DEVICE_INFO_CHANGED, System.currentTimeMillis()).apply();
                break;
              case 7:
                String version = "";
                do {
                  if (TextUtils.isEmpty(version)) {
                    version += (pr.a() & 0xFF);
                  } else {
                    version += "." + (pr.a() & 0xFF);
                  }

                } while (pr.d > 0 && (pr.a(0) & 0xFF) != 0x1A);
                PreferenceManager.getDefaultSharedPreferences(ReceiverService.context).edit().putString(QYAPI.FIRMWARE_NUMBER, version).apply();
                break;
              case 10:
                // bytes 2..5 of the raw packet hold the CRC32, reversed in order
                byte[] crc32 = new byte[4];
                // j counts down while within counts up, so orgData[2] goes to crc32[3], [3] to
                // [2], [4] to [1] and [5] to [0]. These are fixed positions in the raw packet,
                // whatever the position of this record.
                for (int j = 3, within = 2; j >= 0; j--) {
                  crc32[j] = orgData[within++];
                }
                pr.a(new byte[4]);
                ReceiverService.crc32(crc32);
                break;
              case 14:
                data_count = pr.a() & 0xFF;
                // Cutter records are not gated by isHot or isCovered: 184 is reported as a press
                // and 185 as a release.
                if (data_count == 184) {//0xb8
                  warn(DeviceState.CUTTER_PRESS);
                } else if (data_count == 185) {//0xb9
                  warn(DeviceState.CUTTER_RELEASE);
                }
                break;
              case 15:
                data_count = pr.a() & 0xFF;
                // Only the value 12 notifies. The listener is not cleared afterwards, so it fires
                // on every such record.
                if (data_count == 12) {
                  if(listener != null)
                    listener.onFinal();
                }
                break;

            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    a.a.a.c.a_2 connection = client.e;
    if (connection != null) {
      connection.a(receiver);
    }
  }
  public static void crc32(byte[] arg){
    // A pending cancel uses up exactly one CRC result: the flag is reset, no command is written,
    // and updateListener is neither called nor cleared.
    if (CallbackStation.isCancel) {
      CallbackStation.isCancel = false;
    } else {
      // A match writes {31, 17, 21} and reports 0, and a mismatch writes {31, 17, 22} and reports
      // 1. The listener is cleared after one report, so later CRC records still write a command
      // but report nothing.
      if (ByteUtil.equal(arg, CallbackStation.crc32)) {
        writeCommand(new byte[]{31, 17, 21});

        if(CallbackStation.updateListener != null) {
          CallbackStation.updateListener.onUpdateResult(0);
          CallbackStation.updateListener = null;
        }
      } else {
        writeCommand(new byte[]{31, 17, 22});
        if(CallbackStation.updateListener != null) {
          CallbackStation.updateListener.onUpdateResult(1);
          CallbackStation.updateListener = null;
        }
      }
    }
  }

  // sends a command over the current connection, if there is one
  private static void writeCommand(byte[] command) {
    // The connection is looked up through a_2.e() on each call, not taken from the client given to
    // init.
    a.a.a.c.a_2 connection = a_2.e().e;
    if (connection != null) {
      try {
        // keeps the IOException handler compilable
        if (false) {
          throw new IOException();
        }
        // An IOException from this write is swallowed, so a failed command leaves no trace.
        connection.a(command);
      } catch (IOException e) {
      }
    }
  }

  public static void setListener(OnPrintFinalListener listener) {
    // Replaces any earlier listener; passing null turns off the print-final notification.
    ReceiverService.listener = listener;
  }

  public static void warn(int warnning) {
    // Depends on the context stored by init, with the same two-apply pattern as
    // ReceiveService.warn, so repeats of one state still update the time.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(QYAPI.WARNNING_STATE, warnning).apply();
    PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(QYAPI.WARNNING_CHANGED, System.currentTimeMillis()).apply();
  }

}
