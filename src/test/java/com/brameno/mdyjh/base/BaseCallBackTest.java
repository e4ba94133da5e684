/*
 * Checks that BaseCallBack's onError toasts a different message for each kind of network
 * exception, including ConnectException, which gets a message apart from other SocketExceptions.
 */
package com.brameno.mdyjh.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brameno.mdyjh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

@RunWith(RobolectricTestRunner.class)
public class BaseCallBackTest {

    /** Whether the error's answer toasted the given message (late answers of other tests may toast too). */
    private static boolean toasts(Throwable error, int resId) {
        // Clears earlier toasts so this error's answer is what gets checked, though a late toast
        // from another test can still appear.
        ShadowToast.reset();
        new BaseCallBack<Object>() {
            @Override
            public void onNext(Object o) {
            }
        }.onError(error);
        // Runs the tasks queued on the main looper so a toast posted there is shown before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(resId));
    }

    @Test
    public void eachKindOfNetworkErrorHasItsOwnMessage() {
        assertTrue(toasts(new SocketTimeoutException(), R.string.timeout_connection));
        // ConnectException is a SocketException, yet gets its own message
        assertTrue(toasts(new ConnectException(), R.string.error_connection));
        assertTrue(toasts(new SocketException(), R.string.error_network));
        assertTrue(toasts(new UnknownHostException(), R.string.network_error));
        // A plain IOException, matching none of the network kinds, falls back to the unknown-error
        // message.
        assertTrue(toasts(new IOException(), R.string.hint_unknown_error));
    }
}
