package com.brameno.mdyjh.classchild;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.MDApplication;
import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.MineMenu;
import com.brameno.mdyjh.model.UserInfo;
import com.brameno.mdyjh.model.UserRole;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.Predicate;

import apiserver.ApiServer;

/**
 * What the class and child screens' tests share: a signed-in teacher or parent as the login screens
 * leave one, the main screen's entries that open the class screens, and the requests the API
 * server stand-in received.
 */
public final class ClassSession {

    public static final String USER_ID = "20001";
    public static final String CHILD_ID = "C300";

    private ClassSession() {
    }

    /** A signed-in user of the given account_role (3 teacher, 10 parent ...), with a current child. */
    public static void signIn(int role) {
        MDApplication app = MDApplication.getInstance();
        app.setToken("tk-class");
        UserInfo user = new UserInfo();
        user.user_id = USER_ID;
        user.mobile = "13900000000";
        user.nickname = "李老师";
        app.setUserInfo(user);
        UserRole roleInfo = new UserRole();
        roleInfo.child_id = CHILD_ID;
        app.setRoleInfo(roleInfo);
        app.getBasicUserInfo().account_role = role;
    }

    private static ApiServer mainApi;

    /** Points AppClient at the main screen's data, src/test/resources/api/classchild. */
    private static void useMainApi() {
        try {
            if (mainApi == null) {
                mainApi = ApiServer.start(0, new File("src/test/resources/api/classchild"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("mdyjh.api.url", "http://127.0.0.1:" + mainApi.port() + "/");
    }

    /**
     * The main screen as the signed-in user reaches it, answered from api/classchild (the user,
     * the current child); the screens it opens talk to TestApi's data again.
     */
    public static ActivityController<MainActivity> main() {
        useMainApi();
        try {
            return Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            TestApi.server();
        }
    }

    /**
     * Taps, on the main screen's tab, the first row of the list that matches, or that row's child
     * view, and returns the intent of the screen it opens. The tab is answered from api/classchild
     * (the service menu's class entries, a training with homework, the mine menu's kindergarten
     * and order entries).
     */
    private static Intent tap(int tabId, int listId, Predicate<Object> row, int childId) {
        useMainApi();
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            main.findViewById(tabId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = main.findViewById(listId);
            // the user as the main screen fetched it (its org list opens the weighing entry)
            TestApi.await(() -> "李红".equals(MDApplication.getInstance().getUserInfo().realname));
            int[] at = {-1};
            TestApi.await(() -> {
                List<?> data = list.getAdapter() == null ? null : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
                for (int i = 0; data != null && i < data.size(); i++) {
                    if (row.test(data.get(i))) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            });
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the main screen started on its way up
            }
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(at[0]);
            (childId == 0 ? holder.itemView : holder.itemView.findViewById(childId)).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                throw new AssertionError("the main screen opened nothing");
            }
            controller.pause().stop().destroy();
            return next;
        } finally {
            TestApi.server();
        }
    }

    /** The screen that the service tab's menu entry of the click_type opens. */
    public static Intent serviceMenu(int clickType) {
        return tap(R.id.tv_service, R.id.rv_menu, o -> ((ServiceMenu) o).click_type == clickType, 0);
    }

    /** The screen that the homework row of the service tab's training opens. */
    public static Intent serviceHomework() {
        return tap(R.id.tv_service, R.id.rv_train, o -> true, R.id.cl_homework);
    }

    /** The screen that the mine tab's menu entry of the id opens. */
    public static Intent mineMenu(int id) {
        return tap(R.id.tv_mine, R.id.rv_normal, o -> ((MineMenu) o).id == id, 0);
    }

    /** Clicks the view under root that shows the text (a menu row, a dialog's button). */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
