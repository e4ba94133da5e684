package com.brameno.mdyjh.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.landarix.printkit.QuinApi;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.Task;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;

/**
 * Prints a captured sheet (an image file) on the printer connected through QuinApi. The stream
 * gives the path once the printer reports the print complete, and ends with an error when no
 * printer is connected, the file can't be read, or the printer cancels the print (the label
 * printer does so when its cutter goes down) or has no room for it. The printer's listener calls
 * back on the library's threads.
 */
public final class SheetPrinter {

    private SheetPrinter() {
    }

    public static Observable<String> print(String path) {
        return Observable.unsafeCreate(subscriber -> {
            Printer printer = QuinApi.getPrinter();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (!QuinApi.isConnected() || bitmap == null) {
                subscriber.onError(new IllegalStateException("未连接打印机"));
                return;
            }
            AtomicBoolean ended = new AtomicBoolean();
            Runnable failed = () -> {
                if (ended.compareAndSet(false, true)) {
                    subscriber.onError(new IllegalStateException("打印失败"));
                }
            };
            printer.setStateChangeListener(new Printer.StateChangeListener() {
                @Override
                public void onPrintComplete() {
                    if (ended.compareAndSet(false, true)) {
                        subscriber.onNext(path);
                        subscriber.onCompleted();
                    }
                }

                @Override
                public void onPrintCanceled() {
                    failed.run();
                }

                @Override
                public void onPrintNoFreeState() {
                    failed.run();
                }

                @Override
                public void onCutterStateChange(boolean isDown) {
                    if (isDown) {
                        failed.run();
                    }
                }

                @Override
                public void onOverheaStatetChange(boolean isOverhead) {
                }

                @Override
                public void onPaperStateChange(boolean hasPaper) {
                }

                @Override
                public void onCoverStateChange(boolean isOpen) {
                }

                @Override
                public void onLowPower(int battery) {
                }

                @Override
                public void onRibbonExceptionOccurred(int errorCode) {
                }
            });
            printer.print(new Task().setBitmap(bitmap));
        });
    }
}
