/*
 * Binds article menu items to rows that show an image, a title band and a description, colored
 * from the app's color schema. getView reuses inflated rows through ViewHolder, then runs four
 * setup steps in order: container background, title, description and image. Items come from the
 * constructor or setData and are read by position, and getItem returns an item's name.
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
import cz.nordevio.adamviewer.model.ColorSchema;
import cz.nordevio.adamviewer.model.Menu;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.UniImage;

import java.util.List;

public class NavigationArticleMenuAdapter extends BaseAdapter {
    public static final String TAG = NavigationArticleMenuAdapter.class.getSimpleName();
    private final LayoutInflater mInflater;
    private Context mContext;
    private List<Menu.Item> mItems;
    private Activity mActivity;
    /**
     * Starts at 0 and is changed by setSelectedItem, which also makes every row bind again.
     */
    private int mSelectedItem;
    private ColorSchema mColorSchema;
    private MobileApps mMobileApp;

    public NavigationArticleMenuAdapter(Context context, Activity activity, List<Menu.Item> items, MobileApps mobileApp) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = context;
        this.mActivity = activity;
        this.mItems = items;
        this.mSelectedItem = 0;
        this.mMobileApp = mobileApp;
        // The color schema is read once here, so later config changes reach rows only through a
        // new adapter.
        this.mColorSchema = this.mMobileApp.getConfig().getColorSchema();

    }

    public void setData(List<Menu.Item> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<Menu.Item> getData() {
        return mItems;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public String getItem(int position) {
        return mItems.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            // The row is inflated without a parent and tagged with its holder, so recycled rows
            // skip the view lookups.
            v = mInflater.inflate(R.layout.item_navigation_article_menu, null);
            ViewHolder holder = createViewHolder(v);
            v.setTag(holder);
        }

        ViewHolder h = (ViewHolder) v.getTag();

        Menu.Item item = mItems.get(position);
        setupMenuContainer(h);
        setupMenuItemTitle(h, item);
        setupMenuItemDescription(h, item);
        setupMenuItemImage(h, item);

        return v;
    }

    private void setupMenuContainer(ViewHolder holder) {
        // The secondary background fills the whole row, while setupMenuItemTitle gives the title
        // band the primary background.
        int bgSecondaryColor = mColorSchema.getBgSecondaryInt();
        holder.container.setBackgroundColor(bgSecondaryColor);
    }

    private void setupMenuItemTitle(ViewHolder holder, Menu.Item item) {
        String title = item.getName();
        // A null or empty name becomes "", so setText always replaces any text left over from a
        // recycled row.
        if (title == null || title.isEmpty()) {
            title = "";
        }

        int bgPrimaryColor = mColorSchema.getBgPrimaryInt();
        holder.titleContainer.setBackgroundColor(bgPrimaryColor);
        int fontPrimaryColor = mColorSchema.getFontPrimaryInt();
        holder.title.setTextColor(fontPrimaryColor);
        holder.title.setText(title);
    }

    private void setupMenuItemDescription(ViewHolder holder, Menu.Item item) {
        String description = item.getDescription();
        // As with the title, a missing description clears the text a recycled row still holds.
        if(description == null || description.isEmpty()){
            description = "";
        }
        int fontSecondaryColor = mColorSchema.getFontSecondaryInt();
        holder.description.setTextColor(fontSecondaryColor);
        holder.description.setText(description);

    }

    private void setupMenuItemImage(ViewHolder holder, Menu.Item item) {
        UniImage image = item.getImage();
        // The previous request is cancelled and the view cleared first, so a recycled row does not
        // show the previous item's picture while loading or when this item has no image.
        Picasso.with(mContext).cancelRequest(holder.image);
        holder.image.setImageResource(android.R.color.transparent);
        // The ImageView's layout width and height are passed to resize as pixel sizes, and the
        // image is center-cropped to fill them.
        if (holder.image != null && image != null) {
            String imageUrl = image.getUrl();
            int width = holder.image.getLayoutParams().width;
            int height = holder.image.getLayoutParams().height;
            Picasso.with(mContext)
                    .load(imageUrl)
                    .resize(width, height)
                    .centerCrop()
                    .into(holder.image);
        }
    }

    /**
     * Create Holder of 'item_navigation_article_menu' view elements.
     *
     * @param v New inflated view.
     */
    private ViewHolder createViewHolder(View v) {
        // Called only for a freshly inflated row; the holder keeps these references for every
        // later bind of that view.
        ViewHolder holder = new ViewHolder();
        holder.container = (ViewGroup) v.findViewById(R.id.container);
        holder.image = (ImageView) v.findViewById(R.id.image);
        holder.titleContainer = (ViewGroup) v.findViewById(R.id.title_container);
        holder.title = (TextView) v.findViewById(R.id.title);
        holder.description = (TextView) v.findViewById(R.id.description);

        return holder;
    }

    /**
     * Row item ViewHolder.
     */
    static class ViewHolder {
        ViewGroup container;
        ImageView image;
        ViewGroup titleContainer;
        TextView title;
        TextView description;
    }
}
