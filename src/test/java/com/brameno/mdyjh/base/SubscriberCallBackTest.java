/*
 * Runs ResultResponse values through a SubscriberCallBack subclass that records which hook ran.
 * Code 200 reaches onSuccess with the data, any other code reaches onFailure and toasts only a
 * non-empty message, and a stream error reaches only onError.
 */
package com.brameno.mdyjh.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brameno.mdyjh.model.ResultResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class SubscriberCallBackTest {

    /** Records which of the callbacks ran, in order. */
    private static class Recorder extends SubscriberCallBack<String> {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onSuccess(String data) {
            calls.add("success:" + data);
        }

        @Override
        protected void onFailure(ResultResponse<String> result) {
            calls.add("failure:" + result.code);
        }

        @Override
        public void onError(Throwable e) {
            // Calls the base handler first so its own handling still runs before the event is
            // logged.
            super.onError(e);
            calls.add("error");
        }
    }

    private static Recorder deliver(ResultResponse<String> response) {
        Recorder recorder = new Recorder();
        // just emits the response and completes on the subscribing thread; idling the looper
        // afterwards lets posted toasts appear.
        Observable.just(response).subscribe(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    @Test
    public void code200GoesToOnSuccessWithTheData() {
        Recorder recorder = deliver(new ResultResponse<>(200, "ok", "payload"));

        assertEquals(List.of("success:payload"), recorder.calls);
        // A 200 reply's message is not toasted.
        assertFalse(ShadowToast.showedToast("ok"));
    }

    @Test
    public void otherCodesGoToOnFailureAndToastOnlyANonEmptyMessage() {
        Recorder withMessage = deliver(new ResultResponse<>(0, "请先登录", null));
        assertEquals(List.of("failure:0"), withMessage.calls);
        assertTrue(ShadowToast.showedToast("请先登录"));

        Recorder withoutMessage = deliver(new ResultResponse<>(500, "", "payload"));
        assertEquals(List.of("failure:500"), withoutMessage.calls);
        // An empty message is not toasted, and the 500 reply's data never reaches onSuccess.
        assertFalse(ShadowToast.showedToast(""));
    }

    @Test
    public void aTransportErrorGoesToOnErrorNeverToOnFailure() {
        Recorder recorder = new Recorder();
        Observable.<ResultResponse<String>>error(new IOException("reset")).subscribe(recorder);
        shadowOf(Looper.getMainLooper()).idle();

        // Only the error hook ran: neither onSuccess nor onFailure.
        assertEquals(List.of("error"), recorder.calls);
    }
}
