/*
 * Robolectric tests, with native graphics, for the grid menu, the photo gallery and the two
 * Picasso transformations. Each test starts MainActivity through StandIn. It then either opens an
 * entry of the main list and waits with idleUntil for the fragment's view, or waits for a photo's
 * bitmap to load, since the network and Picasso answer on other threads. Two tests build adapters
 * directly from parsed JSON to check the caption settings and the photo shapes in isolation.
 */
package cz.nordevio.adamviewer.fragment;

import static cz.nordevio.adamviewer.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.StandIn;
import cz.nordevio.adamviewer.activity.MainActivity;
import cz.nordevio.adamviewer.adapter.NavigationRecycleAdapter;
import cz.nordevio.adamviewer.adapter.UniPhotoAdapter;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.model.Menu;
import cz.nordevio.adamviewer.model.UniItem;
import cz.nordevio.adamviewer.util.CircleTransformation;
import cz.nordevio.adamviewer.util.RoundEdgeTransformation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics, so that the transformations really draw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridAndPhotoFragmentTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = StandIn.start();
    }

    /**
     * Clicks the main list row at this position, then waits for a view of the given type with more
     * than two children, so its first rows exist before the test reads them.
     */
    private <T extends ViewGroup> T openFromMainList(int position, Class<T> type) {
        ListView list = activity.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, 0);
        idleUntil(() -> type.isInstance(activity.getmCurrentFragment().getView())
                && ((ViewGroup) activity.getmCurrentFragment().getView()).getChildCount() > 2);
        return type.cast(activity.getmCurrentFragment().getView());
    }

    /**
     * Waits until Picasso has put a bitmap on the view, then returns that bitmap with the
     * transformation already applied.
     */
    private static Bitmap loaded(ImageView image) {
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void gridMenuShowsTilesAndOpensTheLinkedTab() {
        RecyclerView grid = openFromMainList(2, RecyclerView.class);
        // The grid has two columns. The first tile spans both columns and has its caption hidden.
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View logo = grid.getChildAt(0);
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) logo.getLayoutParams()).isFullSpan());
        assertEquals(View.GONE, logo.findViewById(R.id.text).getVisibility());
        TextView caption = grid.getChildAt(1).findViewById(R.id.text);
        assertEquals("Pizza", caption.getText());
        // The expected text size is 15 in sp, compared in pixels as 15 times scaledDensity.
        assertEquals(15 * activity.getResources().getDisplayMetrics().scaledDensity, caption.getTextSize(), 0.01);
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.text).getVisibility());
        // Clicking tile 3 leaves the grid fragment current, while clicking tile 1 opens the tab
        // with id 2.
        grid.getChildAt(3).findViewById(R.id.container).performClick();
        assertTrue(activity.getmCurrentFragment() instanceof NavigationGridMenuFragment);
        grid.getChildAt(1).findViewById(R.id.container).performClick();
        idleUntil(() -> activity.getmCurrentFragment().getView() != null);
        assertEquals(2, activity.getmCurrentFragment().getTab().getId());
    }

    @Test
    public void captionsFollowTheMenuTextAndColumns() throws Exception {
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // With text "1" the captions show at 12 sp in a three-column grid, and with "0" they are
        // hidden. Binding position 0 and then position 1 on the same holder checks that the item
        // at position 1 ends up not spanning all columns.
        for (String text : new String[]{"1", "0"}) {
            Menu menu = Menu.parse(new JSONObject("{item: [{name: 'Pizza'}], setting: {columns: 3, text: '" + text + "'}}"));
            NavigationRecycleAdapter adapter = new NavigationRecycleAdapter(null, App.getInstance().getMobileApps(), menu, activity, activity);
            NavigationRecycleAdapter.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, 0);
            adapter.bindViewHolder(holder, 1);
            assertFalse(((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).isFullSpan());
            if (text.equals("1")) {
                assertEquals(View.VISIBLE, holder.mText.getVisibility());
                assertEquals(12 * activity.getResources().getDisplayMetrics().scaledDensity, holder.mText.getTextSize(), 0.01);
            } else {
                assertEquals(View.GONE, holder.mText.getVisibility());
            }
        }
    }

    @Test
    public void galleryCutsPhotosToTheItemsShape() {
        GridView grid = openFromMainList(4, GridView.class);
        assertEquals(3, grid.getNumColumns());
        Bitmap photo = loaded((ImageView) grid.getChildAt(0).findViewById(R.id.image));
        // There are three photos in a row, so each cell is a third of the screen's width; for
        // example, 1080 pixels gives 360x360. A clear corner shows that the circle cut was
        // applied.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(width, photo.getWidth());
        assertEquals(width, photo.getHeight());
        assertEquals(0, Color.alpha(photo.getPixel(0, 0)));
        assertEquals(Color.rgb(120, 60, 160), photo.getPixel(width / 2, width / 2));
    }

    @Test
    public void squareAndUnknownShapesAreNotCut() throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // "square" scales the photo to half the screen's width in a two-per-row grid, while the
        // unknown "star" leaves it 120 pixels wide. Both keep an opaque corner, so neither is cut.
        for (String shape : new String[]{"square", "star"}) {
            UniItem item = UniItem.parse(new JSONObject("{shape: '" + shape + "', number_items_in_row: 2,"
                    + " image: [{url: 'http://localhost:8080/images/photo_2.png'}]}"));
            UniPhotoAdapter adapter = new UniPhotoAdapter(activity, R.layout.item_adapter_photo_detail, item.getImages(), item);
            Bitmap photo = loaded((ImageView) adapter.getView(0, null, null).findViewById(R.id.image));
            assertEquals(shape.equals("square") ? width : 120, photo.getWidth());
            assertEquals(255, Color.alpha(photo.getPixel(0, 0)));
        }
    }

    @Test
    public void transformationsCutCircleAndRoundCorners() {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // The circle gets a copy, since transform recycles its input and source is used again
        // below. A 200x100 source gives a 100x100 circle that is clear at (10, 10) and red at its
        // centre.
        Bitmap circle = new CircleTransformation().transform(source.copy(Bitmap.Config.ARGB_8888, false));
        assertEquals(100, circle.getWidth());
        assertEquals(100, circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(10, 10)));
        assertEquals(Color.RED, circle.getPixel(50, 50));
        // The corners become clear, but the middle of each edge stays red, since the radius is
        // only 10.
        Bitmap rounded = new RoundEdgeTransformation().transform(source);
        assertEquals(200, rounded.getWidth());
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(100, 0));
        assertEquals(Color.RED, rounded.getPixel(0, 50));
    }
}
