/*
 * Base for the tab screens: it resolves the fragment's tab from its arguments once app data is
 * passed to onJsonDownload, and it cycles a menu's banner images. Subclasses build their view,
 * then call onJsonDownload with App's data and read tab only after that. The banner cycle is one
 * Runnable that reposts itself on a main-thread Handler, so setupBannerTimer cancels the previous
 * cycle before starting another and onDestroyView cancels it so it stops when the view goes.
 */
package cz.nordevio.adamviewer.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import cz.nordevio.adamviewer.listener.OnJsonDownloadListener;
import cz.nordevio.adamviewer.model.Banner;
import cz.nordevio.adamviewer.model.Menu;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.Tab;

import java.util.List;

import roboguice.fragment.provided.RoboFragment;

/**
 * A screen of one tab. The tab comes from the "tabId" argument, or else from "position" in the
 * tab list, once the app data is there.
 */
public class BaseFragment extends RoboFragment implements OnJsonDownloadListener {
    public static final String TAG = BaseFragment.class.getSimpleName();
    private static final String TAB_ID_KEY = "tabId";
    private static final String POSITION_KEY = "position";
    private static final long BANNER_INTERVAL_MS = 5000;

    protected MobileApps mobileApp;
    protected Tab tab;
    /**
     * Bound to the main looper so the banner Runnable, which sets images on views, always runs on
     * the UI thread.
     */
    private final Handler mBannerHandler = new Handler(Looper.getMainLooper());
    private Runnable mBannerRunnable;

    /**
     * Sets a new argument bundle holding only the tab id; the subclass factories build their
     * fragments through this.
     */
    protected static <T extends BaseFragment> T withTabId(T fragment, int tabId) {
        Bundle args = new Bundle();
        args.putInt(TAB_ID_KEY, tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onJsonDownload(MobileApps mobileApps) {
        mobileApp = mobileApps;
        Bundle args = getArguments();
        // A tab id wins over a position; with neither key, tab keeps its earlier value, and an
        // unknown id gives null from getTab.
        if (args != null && args.containsKey(TAB_ID_KEY)) {
            tab = mobileApps.getTab(args.getInt(TAB_ID_KEY));
        } else if (args != null && args.containsKey(POSITION_KEY)) {
            // The position indexes the tab list directly, so it must be within its size.
            tab = mobileApps.getTabList().get(args.getInt(POSITION_KEY));
        }
    }

    public Tab getTab() {
        return tab;
    }

    @Override
    public void onErrorDownload(String error) {
        Log.e(TAG, error);
    }

    /**
     * Shows the menu's banners in the container one after another, each for BANNER_INTERVAL_MS;
     * hides the container when the menu has none.
     */
    public void setupBannerTimer(Tab tab, LinearLayout container, final ImageView banner) {
        // Loyalty program tabs keep their banners in the loyalty program menu; every other type
        // uses the tab's menu.
        Menu menu = tab.getType().getName() == Tab.Type.Name.loyalty_program ? tab.getLoyaltyProgram() : tab.getMenu();
        // Stops any running cycle first, so calling this again does not leave two Runnables
        // posting into the same view.
        mBannerHandler.removeCallbacks(mBannerRunnable);
        if (!menu.hasBanners()) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        final List<Banner> banners = menu.getBanners();
        mBannerRunnable = new Runnable() {
            // Counts how many banners have been shown; the modulo below turns it into a list
            // index.
            private int mIndex;

            @Override
            public void run() {
                // With 3 banners, mIndex 0, 1, 2, 3 picks banners 0, 1, 2, 0, so the cycle wraps
                // forever.
                Picasso.with(getActivity()).load(banners.get(mIndex % banners.size()).getImage().getUrl()).into(banner);
                mIndex++;
                mBannerHandler.postDelayed(this, BANNER_INTERVAL_MS);
            }
        };
        // The first banner is shown at once; each later one follows BANNER_INTERVAL_MS after the
        // previous.
        mBannerRunnable.run();
    }

    @Override
    public void onDestroyView() {
        // Without this the Runnable would keep reposting itself and loading into a view that is
        // gone.
        mBannerHandler.removeCallbacks(mBannerRunnable);
        super.onDestroyView();
    }
}
