/*
 * Splits outgoing data into chunks of at most chunkSize bytes and writes them to a characteristic
 * one at a time. Tasks from write, writeNextChunk and clear run in submission order on one
 * executor thread. That thread serializes every change to pendingData, chunkIndex and the queue. A
 * message longer than chunkSize sends one chunk per writeNextChunk call. Messages that arrive
 * meanwhile wait in queuedData and start only after the current message's last chunk.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import app.printer.util.ByteUtil;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class BleWriter {
    public int chunkIndex = 0;
    /**
     * 20 matches the payload of the default 23-byte ATT MTU after its 3-byte header; a caller can
     * raise it through setChunkSize.
     */
    public int chunkSize = 20;
    public byte[] pendingData;
    /**
     * ArrayDeque is not thread-safe, and in this class it is touched only inside tasks running on
     * the single executor thread.
     */
    private final Deque<byte[]> queuedData = new ArrayDeque<>();
    public final ExecutorService executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("BleWriteHelper");
            return thread;
        }
    });

    public int getChunkSize(){
        return  chunkSize;
    }
    public void setChunkSize(int size){
        chunkSize = size;
    }

    /**
     * A null characteristic drops the data. Data up to chunkSize goes out in one write. Longer
     * data sends only its first chunk here, and onCharacteristicWrite triggers the rest through
     * writeNextChunk. Data arriving while an earlier message is still being split waits its turn.
     */
    public void write(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        if (characteristic == null) {
            Log.w("BleWriteHelper", "writeData: writeCharacteristic null");
            return;
        }

        submitTask(() -> {
            try {
                // Switches the characteristic to write without response before every write.
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                Log.i("BleWriteHelper", "准备写的数据:  " + ByteUtil.toHexArray(data));

                // Queuing whenever the queue is already non-empty, not only while a split is
                // running, keeps messages in arrival order.
                if (splitPending() || !queuedData.isEmpty()) {
                    queuedData.add(data);
                    return;
                }

                pendingData = data;

                // With chunkSize 20 and 45 bytes of data, chunkIndex is reset to 0 and only bytes
                // 0 to 19 go out now.
                if (data.length > chunkSize) {
                    Log.i("BleWriteHelper", "writeData :准备写的数据长度：" + data.length);
                    chunkIndex = 0;
                    writeSplit(gatt, characteristic, data);
                } else {
                    characteristic.setValue(data);
                    gatt.writeCharacteristic(characteristic);
                }
                // The 100 ms sleep runs on the executor thread, so it delays every task submitted
                // after this one.
                TimeUnit.MILLISECONDS.sleep(100);
            } catch (Exception e) {
                Log.e("BleWriteHelper", "writeData: 写入时发生异常" + e.getLocalizedMessage(), e);
            }
        });
    }

    public void writeNextChunk(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        submitTask(() -> {
            try {
                // Starts the next queued message only once the current one has no unsent bytes. A
                // short message is written whole and returns; a long one falls through to
                // writeSplit, which sends its first chunk.
                if (!splitPending() && !queuedData.isEmpty()) {
                    pendingData = queuedData.poll();
                    chunkIndex = 0;
                    if (pendingData.length <= chunkSize) {
                        characteristic.setValue(pendingData);
                        gatt.writeCharacteristic(characteristic);
                        return;
                    }
                }
                // With a split still pending, this sends its next chunk. With nothing left to
                // send, writeSplit writes nothing: pendingData is null or short, or its offset has
                // passed the end.
                writeSplit(gatt, characteristic, pendingData);
            } catch (Exception e) {
                Log.e("BleWriteHelper", "writeNextSplitData: 写入时发生异常" + e.getLocalizedMessage(), e);
            }
        });
    }

    public void writeSplit(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) throws InterruptedException {
        // Data that fits in one chunk is never sent from here; callers write it whole themselves.
        if (data == null || data.length <= chunkSize) {
            Log.i("BleWriteHelper", "writeSplitData: ->完成");
            return;
        }

        // Waits 10 ms before each chunk on the executor thread.
        TimeUnit.MILLISECONDS.sleep(10);

        //循环分包，需要记录到了哪里
        int p = chunkIndex * chunkSize;
        // chunkIndex counts chunks already sent, so p is the offset of the next one; once p
        // reaches the end, nothing is written.
        if (p < data.length) {
            byte[] chunk;
            // For 45 bytes and chunkSize 20, index 0 gives p = 0 with 20 bytes and index 1 gives p
            // = 20 with 20 bytes. Index 2 gives p = 40, and 60 > 45, so it takes the last 5 bytes;
            // index 3 gives p = 60 and sends nothing.
            if (p + chunkSize > data.length) {
                //剩余非完整的数据
                chunk = new byte[data.length - p];
            } else {
                //一个完整的数据
                chunk = new byte[chunkSize];
            }
            System.arraycopy(data, p, chunk, 0, chunk.length);
            chunkIndex++;
            characteristic.setValue(chunk);
            Log.i("BleWriteHelper", "writeSplitData: -> Index " + (p + chunk.length));
            Log.i("BleWriteHelper", "writeSplitData: ->" + Arrays.toString(chunk));
            gatt.writeCharacteristic(characteristic);
        }
    }


    /**
     * Drops a message cut off by a disconnect and the data waiting behind it, so a later
     * connection starts with an empty queue.
     */
    public void clear() {
        // Runs as an executor task, so the clearing comes after any writes submitted before it
        // rather than interrupting one in progress.
        submitTask(() -> {
            pendingData = null;
            queuedData.clear();
        });
    }

    private boolean splitPending() {
        // True while a message longer than chunkSize still has unsent bytes. For 45 bytes and
        // chunkSize 20 it stays true until chunkIndex reaches 3.
        return pendingData != null && pendingData.length > chunkSize && chunkIndex * chunkSize < pendingData.length;
    }

    public final void submitTask(Runnable task) {
        executor.submit(task);
    }
}
