package com.brameno.mdyjh.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.ui.activity.AppGuideActivity;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.activity.set.OneKeyLoginPreActivity;
import com.brameno.mdyjh.utils.SharedPreferencesMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import apiserver.ApiServer;

/**
 * Starts the program under Robolectric as Android would: MDApplication is created, the launcher
 * AppGuideActivity is launched, and each screen it starts is followed in turn (on a first run the
 * guide's enter button is tapped, as a user would; on the main screen each of its three tabs is
 * shown), with the API server stand-in answering from
 * stubs/apiserver/data on 127.0.0.1. Each screen's texts are printed and a screenshot of it is
 * saved under target/start. It is a runner, not a test (surefire does not pick it up by itself):
 *
 *     mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 *
 * -Dstart.token=... starts it as a returning user who is signed in (the guide already seen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.start(0, new File(System.getProperty("start.data", "stubs/apiserver/data")));
        System.setProperty("mdyjh.api.url", "http://127.0.0.1:" + api.port() + "/");
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        System.out.println("API stand-in: http://127.0.0.1:" + api.port() + "/ (data " + System.getProperty("start.data", "stubs/apiserver/data") + ")");

        String token = System.getProperty("start.token");
        if (token != null && !token.isEmpty()) {
            // a returning user: signed in, past the guide
            MDApplication.getInstance().setToken(token);
            SharedPreferencesMgr.setBoolean("isFirstIn", false);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppGuideActivity.class);
        Activity activity = Robolectric.buildActivity(AppGuideActivity.class, launch).setup().get();
        for (int screen = 1; screen <= 8 && activity != null; screen++) {
            settle();
            boolean guide = activity instanceof AppGuideActivity && !activity.isFinishing();
            if (guide) {
                // first run: the guide's enter button shows on its last page
                ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
                settle();
            }
            show(activity, String.valueOf(screen), out);
            if (activity instanceof MainActivity) {
                // the main screen's other two tabs
                activity.findViewById(R.id.tv_service).performClick();
                settle();
                show(activity, screen + "b", out);
                activity.findViewById(R.id.tv_mine).performClick();
                settle();
                show(activity, screen + "c", out);
            }
            if (guide) {
                activity.findViewById(R.id.tv_into).performClick();
                settle();
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null || activity instanceof OneKeyLoginPreActivity
                    || activity instanceof MainActivity) {
                break;
            }
            activity = start(next);
        }
        for (String request : api.requests()) {
            System.out.println("API request: " + request);
        }
        api.stop();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** Runs the main looper until the network answers (run on other threads) have arrived. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void show(Activity activity, String screen, File out) throws IOException {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name);
        View root = activity.getWindow().getDecorView();
        printTexts(root, "   ");
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // a dialog on top: dimmed screen, the dialog drawn in the middle
            View decor = dialog.getWindow().getDecorView();
            System.out.println("   dialog:");
            printTexts(decor, "     ");
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - decor.getWidth()) / 2f, (h - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        File png = new File(out, screen + "-" + name + ".png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(indent + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
