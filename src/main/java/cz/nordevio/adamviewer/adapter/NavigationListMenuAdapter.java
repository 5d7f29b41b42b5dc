/*
 * Backs a ListView with a list of menu items: each row is inflated from one layout and filled with
 * the item's name and, if it has an image, that image loaded by Picasso. The adapter holds the
 * list passed to its constructor and reads it on every call.
 */
package cz.nordevio.adamviewer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.model.Menu;

import java.util.List;

/**
 * List adapter for list menu items. Each row shows the item's name and, when it has one, its
 * image.
 */
public class NavigationListMenuAdapter extends BaseAdapter {
    public static final String TAG = NavigationListMenuAdapter.class.getSimpleName();
    /**
     * Taken once from the context's layout inflater service and reused for every new row.
     */
    private final LayoutInflater mInflater;
    private Context mContext;
    private Activity mActivity;
    private List<Menu.Item> mItems;

    public NavigationListMenuAdapter(Context context, Activity activity, List<Menu.Item> items) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mActivity = activity;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the item's name rather than the Menu.Item, so callers of getItem get only the
        // text.
        return mItems.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so click handlers have to tell rows apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            // Only a missing row is inflated; a recycled view is reused and all its parts are
            // refilled below.
            v = mInflater.inflate(R.layout.item_navigation_list_menu, null);
        }
        Menu.Item item = mItems.get(position);
        ((TextView) v.findViewById(R.id.title)).setText(item.getName());
        ImageView image = (ImageView) v.findViewById(R.id.image);
        if (item.getImage() != null) {
            image.setVisibility(View.VISIBLE);
            // Picasso loads the picture in the background and sets it on the view when it arrives.
            Picasso.with(mContext).load(item.getImage().getUrl()).into(image);
        } else {
            // A recycled row hides the previous item's picture.
            image.setVisibility(View.GONE);
        }
        return v;
    }
}
