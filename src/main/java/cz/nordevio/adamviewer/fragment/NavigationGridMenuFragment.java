/*
 * Shows a menu tab as a staggered vertical grid with the menu's column count, filled by
 * NavigationRecycleAdapter. onCreateView builds the RecyclerView in code, then onViewCreated
 * passes App's data to onJsonDownload, which resolves the tab and sets the layout manager and
 * adapter, so the view must exist before that call.
 */
package cz.nordevio.adamviewer.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.nordevio.adamviewer.activity.MainActivity;
import cz.nordevio.adamviewer.adapter.NavigationRecycleAdapter;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.base.BaseFragment;
import cz.nordevio.adamviewer.model.Menu;
import cz.nordevio.adamviewer.model.MobileApps;

/**
 * Shows a GRID menu as tiles in the menu's columns, under its logo.
 */
public class NavigationGridMenuFragment extends BaseFragment {
    public final static String TAG = NavigationGridMenuFragment.class.getSimpleName();
    /**
     * Created in onCreateView; onJsonDownload relies on it being there.
     */
    private RecyclerView mRecyclerView;

    public static NavigationGridMenuFragment newInstanceById(int tabID) {
        return withTabId(new NavigationGridMenuFragment(), tabID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(getActivity());
        return mRecyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onJsonDownload(App.getInstance().getMobileApps());
    }

    @Override
    public void onJsonDownload(MobileApps mobileApps) {
        // The base class resolves tab from the arguments; it must run before tab.getMenu() below.
        super.onJsonDownload(mobileApps);
        Menu menu = tab.getMenu();
        // A menu without an image gives a null logo URL to the adapter.
        String logoUrl = menu.getImage() != null ? menu.getImage().getUrl() : null;
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(menu.getColumns(), StaggeredGridLayoutManager.VERTICAL));
        // The activity is passed both as a Context and as MainActivity, which handles the tile
        // taps through onTabSelected.
        mRecyclerView.setAdapter(new NavigationRecycleAdapter(logoUrl, mobileApps, menu, getActivity(), (MainActivity) getActivity()));
    }
}
