/*
 * Walks from the main screen's service tab to the printer home. The service fragment is handed a
 * menu holding a single print entry directly, its tile is tapped, and the started intent is
 * replayed into PrinterHomeActivity. The home is then checked for its advert request and for its
 * three pager fragments, found by the tags PagerFragmentAdapter gives them. Last comes the switch
 * to the mine tab, which moves the pager and the selected state together.
 */
package com.brameno.mdyjh.ui.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brameno.mdyjh.R;
import com.brameno.mdyjh.model.service.ServiceData;
import com.brameno.mdyjh.model.service.ServiceMenu;
import com.brameno.mdyjh.testing.Session;
import com.brameno.mdyjh.testing.TestApi;
import com.brameno.mdyjh.ui.activity.MainActivity;
import com.brameno.mdyjh.ui.adapter.PagerFragmentAdapter;
import com.brameno.mdyjh.ui.fragment.PrinterHomeFragment;
import com.brameno.mdyjh.ui.fragment.PrinterMineFragment;
import com.brameno.mdyjh.ui.fragment.PrinterResMenuFragment;
import com.brameno.mdyjh.ui.fragment.ServiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import apiserver.ApiServer;

/** The service tab's print tile opens the printer home, whose three tabs show one at a time. */
@RunWith(RobolectricTestRunner.class)
public class PrinterHomeActivityTest {

    private ApiServer api;

    @Before
    public void setUp() {
        api = TestApi.server();
        api.clear();
        Session.signIn(3);
        Session.grantPermissions();
    }

    @Test
    public void thePrintTileOpensTheHomeAndItsTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The service fragment is looked up by the tag "1"; idling the main looper first lets the
        // fragment transaction from the tab tap commit.
        ServiceFragment service = (ServiceFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        // Feeding the response straight to the fragment skips the network, so the menu holds
        // exactly the one print entry built here, at position 0.
        ServiceData data = new ServiceData();
        data.menu_list = new ArrayList<>();
        ServiceMenu print = new ServiceMenu();
        print.title = "打印";
        print.click_type = ServiceMenu.TYPE_PRINT;
        data.menu_list.add(print);
        service.onGetServiceDataResp(data);
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        TestApi.await(() -> menu.findViewHolderForAdapterPosition(0) != null);
        // Drains every intent queued so far, so the next started activity read after the tap is
        // the one the tile started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen started on its way up
        }
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrinterHomeActivity.class.getName(), next.getComponent().getClassName());

        PrinterHomeActivity home = Robolectric.buildActivity(PrinterHomeActivity.class, next).setup().get();
        // The advert request is sent while the home starts, and its type must be 13.
        TestApi.await(() -> TestApi.requestTo(api, "GET /print/getAdvInfo") != null);
        assertEquals("13", TestApi.param(TestApi.requestTo(api, "GET /print/getAdvInfo"), "type"));
        assertTrue(tab(home, 0) instanceof PrinterHomeFragment);
        assertTrue(tab(home, 1) instanceof PrinterResMenuFragment);
        assertTrue(tab(home, 2) instanceof PrinterMineFragment);
        assertTrue(home.findViewById(R.id.tv_home).isSelected());

        // Tapping mine moves the selection from home to mine and loads the print count. It keeps
        // the connected-printer block hidden, as no printer is connected, and turns the pager to
        // item 2.
        home.findViewById(R.id.tv_mine).performClick();
        TestApi.await(() -> TestApi.requestTo(api, "GET /print/getPrintCountInfo") != null);
        assertTrue(home.findViewById(R.id.tv_mine).isSelected());
        assertTrue(!home.findViewById(R.id.tv_home).isSelected());
        assertEquals(View.GONE, home.findViewById(R.id.ll_printer_connected).getVisibility());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Finds the fragment at a pager position by the tag PagerFragmentAdapter derives for it, e.g.
     * position 2 gives the mine tab.
     */
    private static Fragment tab(PrinterHomeActivity home, int position) {
        return home.getSupportFragmentManager().findFragmentByTag(PagerFragmentAdapter.getFragmentName(position));
    }
}
