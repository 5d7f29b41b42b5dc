/*
 * Robolectric tests drive a MainActivity started by StandIn through its navigation list menu: each
 * test shows a tab's fragment, waits with idleUntil for views, data or images that arrive
 * asynchronously, then checks list rows, the search filter, pull-to-refresh, banner rotation or
 * the loyalty voucher flow. The private helpers share the activity field set before each test, and
 * open, laidOut and tabShown each block until the fragment or list is ready, so assertions never
 * read a view that is still loading.
 */
package cz.nordevio.adamviewer.fragment;

import static cz.nordevio.adamviewer.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.StandIn;
import cz.nordevio.adamviewer.activity.MainActivity;
import cz.nordevio.adamviewer.application.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationListMenuFragmentTest {
    /**
     * Replaced before every test, so no test sees views left by another.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = StandIn.start();
    }

    /**
     * Shows the fragment for the given tab id, waits until its view exists and returns the list
     * the activity now finds under R.id.list; rows may not be laid out yet, which laidOut waits
     * for.
     */
    private ListView open(int tabId) {
        activity.showFragment(App.getInstance().getMobileApps().getTab(tabId));
        idleUntil(() -> activity.getmCurrentFragment().getView() != null);
        return activity.findViewById(R.id.list);
    }

    /**
     * More than one child means the header at index 0 plus at least one data row has been laid
     * out.
     */
    private ListView laidOut(ListView list) {
        idleUntil(() -> list.getChildCount() > 1);
        return list;
    }

    /**
     * Waits for the current fragment's view before reading its tab id, so a navigation triggered
     * by a click has finished replacing the fragment.
     */
    private int tabShown() {
        idleUntil(() -> activity.getmCurrentFragment().getView() != null);
        return activity.getmCurrentFragment().getTab().getId();
    }

    /**
     * Uses one number as both child index and adapter position, which holds while the list shows
     * its top with the header at 0.
     */
    private void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    @Test
    public void listRowTapOpensTheLinkedTab() {
        // The start screen's list: row 1 has an image, row 2 shows none, and rows 5 and 2 link to
        // tabs 1 and 3.
        ListView list = laidOut(activity.findViewById(R.id.list));
        assertEquals("Articles", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.image).getVisibility());
        click(list, 5);
        assertEquals(1, tabShown());
        click(list, 2);
        assertEquals(3, tabShown());
    }

    @Test
    public void articleRowsTakeTheColorSchemaAndOpenTheLinkedTab() {
        // Tab 2 holds the article menu; its header hides the logo and keeps the action bar height
        // as its minimum.
        ListView list = laidOut(open(2));
        View header = list.getChildAt(0);
        assertEquals(View.GONE, header.findViewById(R.id.logo).getVisibility());
        assertEquals((int) activity.getResources().getDimension(R.dimen.action_bar_height), header.getMinimumHeight());
        View row = list.getChildAt(1);
        TextView title = row.findViewById(R.id.title);
        assertEquals("Pizza", title.getText());
        // The title color comes from the menu's color schema, white here.
        assertEquals(Color.parseColor("#FFFFFF"), title.getCurrentTextColor());
        assertEquals("Stone-baked with basil", ((TextView) row.findViewById(R.id.description)).getText());
        click(list, 1);
        assertEquals(5, tabShown());
    }

    @Test
    public void searchFiltersArticlesByNameOrDescription() {
        // No laidOut here, because the filter counts are read from the adapter, not from laid-out
        // children.
        ListView list = open(2);
        View search = activity.findViewById(R.id.search);
        // The search bar is opened from the popup row labelled Search.
        StandIn.clickPopupRow(activity, "Search");
        assertEquals(View.VISIBLE, search.getVisibility());
        EditText text = activity.findViewById(R.id.search_edit_text);
        assertEquals("Search articles", text.getHint());
        text.setText("FRESH");
        // Counts subtract 1 for the header; uppercase FRESH still matches one article, so matching
        // ignores case.
        assertEquals(1, list.getAdapter().getCount() - 1);
        assertEquals("Pasta", list.getItemAtPosition(1));
        // A query with no match leaves all three articles listed rather than an empty list.
        text.setText("nothing like this");
        assertEquals(3, list.getAdapter().getCount() - 1);
        text.setText("sal");
        // Closing the search hides the bar and drops the sal filter, bringing back all three rows.
        activity.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(3, list.getAdapter().getCount() - 1);
        // With the search closed, typing fresh and tapping row 1 opens tab 3.
        text.setText("fresh");
        click(list, 1);
        assertEquals(3, tabShown());
    }

    @Test
    public void refreshDownloadsTheDataAgain() throws Exception {
        ListView list = laidOut(activity.findViewById(R.id.list));
        // The served app data is the stub file with one text changed, so the refreshed list can be
        // told apart from the first download.
        String app = new String(Files.readAllBytes(Paths.get("stubs/data/app")), "UTF-8");
        StandIn.serve("app", app.replace("Coming soon", "Opening hours"));
        try {
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
            swipe.setRefreshing(true);
            // No swipe gesture is performed; the listener held in the layout's mListener field is
            // called directly, as a completed pull would call it.
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            // Waits until row 5 shows the new text, which proves the list was rebuilt from the
            // second download.
            idleUntil(() -> "Opening hours".equals(list.getItemAtPosition(5)));
            // The refresh must not add a second header.
            assertEquals(1, list.getHeaderViewsCount());
            assertFalse(swipe.isRefreshing());
        } finally {
            // Puts the original app data back so later tests see the unchanged menu.
            StandIn.restore("app");
        }
    }

    @Test
    public void bannersTakeTurnsAndAMenuWithoutHidesTheArea() {
        ImageView banner = activity.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_container).getVisibility());
        // Banner images load asynchronously; pixel (1,1) tells which stub image is shown.
        idleUntil(() -> banner.getDrawable() != null);
        assertEquals(Color.rgb(200, 40, 40), ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(1, 1));
        // Advancing the main looper by five seconds lets the rotation move on to the next banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> banner.getDrawable() != null && ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(1, 1) == Color.rgb(40, 40, 200));
        // Tab 2's menu has no banners, so the whole banner container is hidden.
        open(2);
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void loyaltyProgramKeepsVouchersAndOpensItsOnlyItemOnce() {
        // mCardShown is static and would keep its value from an earlier test, so it is reset
        // before tab 4 is opened.
        ReflectionHelpers.setStaticField(NavigationListMenuFragment.class, "mCardShown", false);
        activity.showFragment(App.getInstance().getMobileApps().getTab(4));
        // Runs the fragment transaction now so the program fragment is in place before it is
        // popped.
        activity.getFragmentManager().executePendingTransactions();
        // Back before the vouchers arrive, as the platform's onBackPressed does it.
        activity.getFragmentManager().popBackStackImmediate();
        // The voucher download still finishes after the pop, but the shown tab stays 1.
        idleUntil(() -> App.getInstance().getVouchers() != null);
        assertEquals(1, tabShown());
        // Clearing the vouchers makes the next showing of tab 4 load them again.
        App.getInstance().setVouchers(null);
        activity.showFragment(App.getInstance().getMobileApps().getTab(4));
        NavigationListMenuFragment program = (NavigationListMenuFragment) activity.getmCurrentFragment();
        idleUntil(() -> App.getInstance().getVouchers() != null);
        // Row 1 is the program's only item, My card; once both vouchers arrive it is opened
        // automatically as tab 5.
        assertEquals("My card", program.getList().getItemAtPosition(1));
        assertEquals(2, App.getInstance().getVouchers().size());
        assertEquals(5, tabShown());
        App.getInstance().setVouchers(null);
        // Opened again with mCardShown now set, the program stays on tab 4 instead of opening its
        // item a second time.
        open(4);
        idleUntil(() -> App.getInstance().getVouchers() != null);
        assertEquals(4, tabShown());
    }
}
