package com.brameno.mdyjh.base;

import static org.junit.Assert.assertEquals;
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

    private static String toastFor(Throwable error) {
        ShadowToast.reset();
        new BaseCallBack<Object>() {
            @Override
            public void onNext(Object o) {
            }
        }.onError(error);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void eachKindOfNetworkErrorHasItsOwnMessage() {
        assertEquals(text(R.string.timeout_connection), toastFor(new SocketTimeoutException()));
        // ConnectException is a SocketException, yet gets its own message
        assertEquals(text(R.string.error_connection), toastFor(new ConnectException()));
        assertEquals(text(R.string.error_network), toastFor(new SocketException()));
        assertEquals(text(R.string.network_error), toastFor(new UnknownHostException()));
        assertEquals(text(R.string.hint_unknown_error), toastFor(new IOException()));
    }
}
