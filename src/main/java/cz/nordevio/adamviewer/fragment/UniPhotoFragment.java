/*
 * Shows a uni tab's photos in a GridView built in code, with as many columns as the tab's number
 * of items in a row. onViewCreated passes App's data to onJsonDownload, which resolves the tab
 * through the base class and then sets the column count and a UniPhotoAdapter on the grid.
 */
package cz.nordevio.adamviewer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.adapter.UniPhotoAdapter;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.base.BaseFragment;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.UniItem;

/**
 * Shows a uni tab's photos, number_items_in_row of them in a row.
 */
public class UniPhotoFragment extends BaseFragment {
    public final static String TAG = UniPhotoFragment.class.getSimpleName();
    /**
     * Created in onCreateView and configured in onJsonDownload, so it must exist first.
     */
    private GridView mGrid;

    public static UniPhotoFragment newInstanceById(int tabID) {
        return withTabId(new UniPhotoFragment(), tabID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGrid = new GridView(getActivity());
        return mGrid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onJsonDownload(App.getInstance().getMobileApps());
    }

    @Override
    public void onJsonDownload(MobileApps mobileApps) {
        super.onJsonDownload(mobileApps);
        // Only tabs that carried a uni object have a uniItem; MainActivity routes only uni tabs
        // here.
        UniItem item = tab.getUniItem();
        // Example: a row count of 3 lays the images out three per row.
        mGrid.setNumColumns(item.getNumberItemsInRow());
        mGrid.setAdapter(new UniPhotoAdapter(getActivity(), R.layout.item_adapter_photo_detail, item.getImages(), item));
    }
}
