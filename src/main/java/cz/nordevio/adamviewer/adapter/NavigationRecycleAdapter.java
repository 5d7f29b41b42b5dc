/*
 * Feeds a staggered grid whose first cell is a full-width logo header and whose other cells are
 * menu tiles, each with an image and an optional caption. Adapter position 0 is the logo and
 * position p shows menu item p - 1, which is why getItemCount adds one. All cells share one layout
 * and view type, so onBindViewHolder resets span, image, padding, text visibility and click
 * listener on each bind of a recycled holder. Tapping a tile looks up its tab by id and hands it
 * to the RecyclerViewTabShowListener.
 */
package cz.nordevio.adamviewer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.listener.RecyclerViewTabShowListener;
import cz.nordevio.adamviewer.model.ColorSchema;
import cz.nordevio.adamviewer.model.Menu;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.Tab;
import cz.nordevio.adamviewer.util.AppPreferences;

import java.util.List;

public class NavigationRecycleAdapter extends RecyclerView.Adapter<NavigationRecycleAdapter.ViewHolder> {
    private MobileApps mMobileApps;
    private Menu mMenu;
    private Context mContext;
    private String mLogoUrl;
    private RecyclerViewTabShowListener mListener;
    /**
     * Taken from the mobile app config at construction; its secondary font color tints the tile
     * captions.
     */
    private ColorSchema mColorSchema;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mContainer;
        public ImageView mImage;
        public TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);

            mImage = (ImageView) itemView.findViewById(R.id.image);
            mContainer = (LinearLayout) itemView.findViewById(R.id.container);
            mText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public NavigationRecycleAdapter(String logoUrl, MobileApps mobileApps, Menu menu, Context context, RecyclerViewTabShowListener listener) {
        this.mMobileApps = mobileApps;
        this.mMenu = menu;
        this.mContext = context;
        this.mListener = listener;
        this.mColorSchema = mobileApps.getConfig().getColorSchema();
        this.mLogoUrl = logoUrl;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NavigationRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_navigation_auto_grid_image, parent, false);
        NavigationRecycleAdapter.ViewHolder vh = new NavigationRecycleAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(NavigationRecycleAdapter.ViewHolder holder, int mainPosition) {
        // Position 0 is the logo header, menu items follow
        if (mainPosition > 0) {
            // Shifts past the header, so adapter position 3 binds menu item index 2; it is final
            // so the click listener can capture it.
            final int position = mainPosition - 1;
            Menu.Item item = mMenu.getItems().get(position);
            // A holder recycled from the logo header spans one column again.
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);

            if (item.getImage() != null) {
                // Loaded at its natural size into the tile's ImageView.
                Picasso.with(mContext)
                        .load(item.getImage().getUrl())
                        .into(holder.mImage);
            } else {
                // Cancels the recycled holder's pending image and clears it when the item has none.
                Picasso.with(mContext).cancelRequest(holder.mImage);
                holder.mImage.setImageResource(android.R.color.transparent);
            }

            String name = item.getName();
            if (name == null || name.isEmpty()) {
                name = "";
            }

            int fontSecondaryColor = mColorSchema.getFontSecondaryInt();
            holder.mText.setTextColor(fontSecondaryColor);
            holder.mText.setText(name);
            // A caption shows only when the menu enables text and the name is not empty.
            boolean isMenuItemName = mMenu.isText();

            if (name.equals("")) {
                isMenuItemName = false;
            }

            if (isMenuItemName) {
                holder.mText.setVisibility(View.VISIBLE);
                int padding = mContext.getResources().getDimensionPixelSize(R.dimen.grid_item_padding);
                // Tiles with a caption get the grid_item_padding padding; tiles without one drop
                // to zero padding so the image fills the cell.
                holder.mContainer.setPadding(padding, padding, padding, padding);

                // Text size follows the column count: 2 columns give 15, 3 give 12 and 4 give 9;
                // any other count leaves the size the holder already had.
                if (mMenu.getColumns() == 2) {
                    holder.mText.setTextSize(15);
                } else if (mMenu.getColumns() == 3) {
                    holder.mText.setTextSize(12);
                } else if (mMenu.getColumns() == 4) {
                    holder.mText.setTextSize(9);
                }
            } else {
                holder.mContainer.setPadding(0, 0, 0, 0);
                holder.mText.setVisibility(View.GONE);
            }

            holder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0) {
                        // Before each lookup, the app-wide MobileApps is refreshed from
                        // preferences, and the item is read again by index from mMenu.
                        App.getInstance().setMobileApps(AppPreferences.getApps());
                        Menu.Item item = mMenu.getItems().get(position);


                        Tab tab = null;
                        int tabID = item.getTab();
                        List<Tab> tabs = AppPreferences.getTabs();
                        // Matches by tab id across the stored tabs. There is no break, so the last
                        // matching tab wins, and with no match the listener is not called.
                        for (Tab t : tabs) {
                            if (t.getId() == tabID) {
                                tab = t;
                            }
                        }

                        if (tab != null) {
                            mListener.onTabSelected(tab);
                        }
                    }
                }
            });

        } else {
            // The logo is loaded from the URL given to the constructor, and the header cell spans
            // every column of the staggered grid.
            Picasso.with(mContext).load(mLogoUrl).into(holder.mImage);
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
            // The logo opens nothing, also on a holder recycled from a menu tile.
            holder.mContainer.setOnClickListener(null);

            holder.mText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every position shares one view type and a holder can move
        // between header and tile.
        return super.getItemViewType(position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One extra position is kept for the logo header, so an empty menu still shows the logo.
        return mMenu.getItems().size() + 1;
    }


}
