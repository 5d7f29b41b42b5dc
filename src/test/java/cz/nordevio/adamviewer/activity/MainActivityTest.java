/*
 * Robolectric tests that start MainActivity against the StandIn server. They check what the main
 * tab, the popup menu, the dialogs and the client and voucher screens show. Each test drives the
 * app through views and popup rows, and uses idleUntil to wait for answers from the network
 * thread. Tests that change what the server returns restore the file in finally, so later tests
 * see the usual data.
 */
package cz.nordevio.adamviewer.activity;

import static cz.nordevio.adamviewer.StandIn.clickPopupRow;
import static cz.nordevio.adamviewer.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.StandIn;
import cz.nordevio.adamviewer.adapter.ActionBarMenuAdapter;
import cz.nordevio.adamviewer.adapter.ActionBarMenuAdapter.Action;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.base.BaseFragment;
import cz.nordevio.adamviewer.fragment.ClientFragment;
import cz.nordevio.adamviewer.fragment.VoucherDetailFragment;
import cz.nordevio.adamviewer.fragment.VoucherListFragment;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.User;
import cz.nordevio.adamviewer.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads the popup's row titles in order, then clicks the button again to close it, so the next
     * openPopup starts from a closed popup.
     */
    private static List<String> popupRows(MainActivity activity) {
        ListView popup = StandIn.openPopup(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < popup.getChildCount(); i++) {
            rows.add(((TextView) popup.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        activity.findViewById(R.id.popup_button).performClick();
        return rows;
    }

    /**
     * Waits until the current fragment has a view, since a newly shown fragment gets its view only
     * after the looper runs.
     */
    private static BaseFragment shown(MainActivity activity) {
        idleUntil(() -> activity.getmCurrentFragment().getView() != null);
        return activity.getmCurrentFragment();
    }

    /**
     * Returns the message of the most recent AlertDialog, whichever step of the test opened it.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startShowsTheMainTabItems() {
        MainActivity activity = StandIn.start();
        ListView list = activity.findViewById(R.id.list);
        // The adapter's items are the titles themselves, so getItemAtPosition can be compared to a
        // string.
        assertEquals(6, list.getCount());
        assertEquals("Articles", list.getItemAtPosition(1));
    }

    @Test
    public void startUsesTheKeptDataWhenTheDownloadFails() throws Exception {
        StandIn.start();
        // As in a new process: App reads what the download kept.
        App.getInstance().setMobileApps(null);
        App.getInstance().onCreate();
        try {
            // An unparsable body makes the JSON request fail, so the list can only come from the
            // stored data.
            StandIn.serve("app", "unavailable");
            ListView list = StandIn.start().findViewById(R.id.list);
            assertEquals("Articles", list.getItemAtPosition(1));
        } finally {
            StandIn.restore("app");
        }
    }

    @Test
    public void popupRowsFollowTheClientAndTheStoredUser() throws Exception {
        MainActivity activity = StandIn.start();
        assertEquals(Arrays.asList("Notifications", "Loyalty card", "Feedback", "Log in", "About"), popupRows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.popup_menu).getVisibility());
        // With a stored user the rows change: Log in gives way to Log out, and Vouchers appears.
        AppPreferences.setObjectBase64Preferences(activity, AppPreferences.Pref.USER_DATA, new User("a@b.cz"));
        assertEquals(Arrays.asList("Notifications", "Log out", "Loyalty card", "Feedback", "Vouchers", "About"), popupRows(activity));
        // With an empty config and no tabs, only the push and about actions remain.
        MobileApps bare = MobileApps.parse(new JSONObject("{config: {color_schema: {}}, tab: []}"));
        assertEquals(Arrays.asList(Action.PUSH, Action.ABOUT), ActionBarMenuAdapter.getPopupMenuItems(activity.getmCurrentFragment(), bare));
    }

    @Test
    public void pushMessageIsShownKeptAndListed() {
        // The intent's title and message act as a push message. The dialog shows the message at
        // once, and the Notifications row later lists the stored title and message on two lines.
        MainActivity activity = StandIn.start(new Intent().putExtra("title", "Sale").putExtra("message", "Half price today"));
        assertEquals("Half price today", dialogMessage());
        clickPopupRow(activity, "Notifications");
        assertEquals("Sale\nHalf price today", dialogMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.popup_menu).getVisibility());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity activity = StandIn.start();
        clickPopupRow(activity, "About");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Adam Viewer", shadowOf(dialog).getTitle().toString());
        assertEquals("4.0", dialogMessage());
    }

    @Test
    public void clientLogsInWithAnEmailAndLogsOut() {
        MainActivity activity = StandIn.start();
        clickPopupRow(activity, "Log in");
        BaseFragment client = shown(activity);
        assertTrue(client instanceof ClientFragment);
        // Choosing Log in again while the client screen is shown keeps the same fragment instead
        // of opening another.
        clickPopupRow(activity, "Log in");
        assertSame(client, shown(activity));
        // An empty e-mail field gives a toast and stores no user.
        client.getView().findViewById(R.id.login).performClick();
        assertEquals("Enter your e-mail", ShadowToast.getTextOfLatestToast());
        assertNull(AppPreferences.getObjectBase64Preferences(activity, AppPreferences.Pref.USER_DATA, User.class));
        ((EditText) client.getView().findViewById(R.id.email)).setText("client@example.com");
        client.getView().findViewById(R.id.login).performClick();
        assertNotNull(AppPreferences.getObjectBase64Preferences(activity, AppPreferences.Pref.USER_DATA, User.class));
        // The program's tab loads the vouchers, and may open its only item.
        idleUntil(() -> App.getInstance().getVouchers() != null);
        shown(activity);
        assertTrue(popupRows(activity).contains("Log out"));
        clickPopupRow(activity, "Log out");
        // After logging out, the app goes back to the tab with id 1, and the popup offers Log in
        // again.
        assertEquals("Byl jste odhlášen", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shown(activity).getTab().getId());
        assertTrue(popupRows(activity).contains("Log in"));
    }

    @Test
    public void vouchersOpenTheListTheOnlyDetailOrAMessage() throws Exception {
        MainActivity activity = StandIn.start();
        AppPreferences.setObjectBase64Preferences(activity, AppPreferences.Pref.USER_DATA, new User("a@b.cz"));
        clickPopupRow(activity, "Vouchers");
        idleUntil(() -> activity.getmCurrentFragment() instanceof VoucherListFragment);
        // With the usual data the list shows two rows; clicking the second one opens its detail.
        ListView list = (ListView) shown(activity).getView();
        idleUntil(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("10 % off", ((TextView) shown(activity).getView().findViewById(R.id.title)).getText());
        try {
            // A single voucher opens its detail directly, and an empty list shows a toast instead
            // of any list.
            StandIn.serve("vouchers", "[{name: 'Free coffee', description: 'One coffee'}]");
            clickPopupRow(activity, "Vouchers");
            idleUntil(() -> App.getInstance().getVouchers().size() == 1);
            assertTrue(shown(activity) instanceof VoucherDetailFragment);
            assertEquals("One coffee", ((TextView) shown(activity).getView().findViewById(R.id.description)).getText());
            StandIn.serve("vouchers", "[]");
            clickPopupRow(activity, "Vouchers");
            idleUntil(() -> App.getInstance().getVouchers().isEmpty());
            assertEquals("You don't have any vouchers", ShadowToast.getTextOfLatestToast());
        } finally {
            StandIn.restore("vouchers");
        }
    }
}
