/*
 * Checks the main screen's slide-out menu. It has one header and eight rows, with an icon hidden
 * on the first row and shown on the next. Clicking a row either does nothing, opens a store page
 * in a new task, launches the app once it is installed, or searches the publisher. Home then opens
 * and closes the drawer, and the action bar hides while the drawer is open.
 */
package com.ixdatia.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatia.antivirus.screen.PaddyMainActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class DrawerTest extends ScreenTestBase {
    @Test
    public void rowsOpenTheAppsOrTheirStorePagesAndHomeTogglesTheDrawer() throws Exception {
        prefs().edit().putBoolean("KEY_PRIVACY", true).commit();
        final PaddyMainActivity main = start(PaddyMainActivity.class);
        ListView list = main.findViewById(R.id.list_slidermenu);
        assertEquals(1, list.getHeaderViewsCount());
        // getCount includes the header view, so 9 means eight menu rows.
        assertEquals(9, list.getCount());
        // getChildAt indexes the laid-out children, header included, so child 1 is the first menu
        // row.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.icon).getVisibility());
        assertEquals("SMS Filter", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText());

        // Position 1 is the first row after the header; clicking it starts nothing.
        list.performItemClick(null, 1, 0);
        assertNull(nextStarted());
        list.performItemClick(null, 2, 0);
        Intent store = nextStarted();
        assertEquals("market://details?id=com.gpaddy.messenger.sms.filter", target(store));
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The package now has a launcher activity, so its row launches the app instead of opening
        // its store page.
        install("com.gpaddy.callblocker", null, true);
        list.performItemClick(null, 3, 0);
        assertEquals("com.gpaddy.callblocker.Main", target(nextStarted()));
        list.performItemClick(null, 8, 0);
        assertEquals("market://search?q=pub:ExamplePublisher", target(nextStarted()));

        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The action bar hides as soon as opening begins, before the drawer has moved.
        assertFalse(main.getActionBar().isShowing());
        // computeScroll stands for the draw pass, which moves the drawer and isn't run here
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(main.findViewById(R.id.list_slidermenu));
        });
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        waitFor(() -> {
            drawer.computeScroll();
            // Closed means not even partly visible, and the action bar must be back.
            return !drawer.isDrawerVisible(main.findViewById(R.id.list_slidermenu)) && main.getActionBar().isShowing();
        });
    }
}
