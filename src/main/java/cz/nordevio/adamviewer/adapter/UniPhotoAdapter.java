/*
 * Shows each image of a UniItem as a row loaded with Picasso, sized and shaped by the item's shape
 * and items-per-row settings. getView inflates a row and passes the screen width to
 * setupImageShape, which picks a transformation by shape.
 */
package cz.nordevio.adamviewer.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.model.UniImage;
import cz.nordevio.adamviewer.model.UniItem;
import cz.nordevio.adamviewer.util.CircleTransformation;
import cz.nordevio.adamviewer.util.RoundEdgeTransformation;
import cz.nordevio.adamviewer.util.Utils;

import java.util.List;

public class UniPhotoAdapter extends ArrayAdapter<UniImage> {
    public static final String TAG = UniPhotoAdapter.class.getSimpleName();

    /**
     * The same list is handed to the ArrayAdapter superclass, and getItem(position) reads from it.
     */
    List<UniImage> images;
    UniItem item;

    public UniPhotoAdapter(Context context, int resource, List<UniImage> objects, UniItem item) {
        super(context, resource, objects);
        images = objects;
        this.item=item;

    }

    private void setupImageShape(ImageView imgView, int position, int windowWidth){
        UniImage photo = getItem(position);
        UniItem.Shape shape = item.getShape();
        int numberItems = item.getNumberItemsInRow();
        // Each image gets an equal share of the screen width: for example, 1080 px with 3 per row
        // gives 360 px. Shaped images are resized to that square and center-cropped before any
        // transformation.
        int imgWidth = windowWidth/numberItems;

        // Get img URL
        String imgUrl = photo.getUrl();

        // Shape CIRCLE
        if(shape==UniItem.Shape.CIRCLE){
            Picasso.with(getContext())
                    .load(imgUrl)
                    .resize(imgWidth, imgWidth)
                    .centerCrop()
                    .transform(new CircleTransformation())
                    .into(imgView);
        }
        // Shape ROUND_EDGES
        else if(shape==UniItem.Shape.ROUND_EDGES){
            Picasso.with(getContext())
                    .load(imgUrl)
                    .resize(imgWidth, imgWidth)
                    .centerCrop()
                    .transform(new RoundEdgeTransformation())
                    .into(imgView);
        }
        // Shape SQUARE
        else if(shape==UniItem.Shape.SQUARE){
            Picasso.with(getContext())
                    .load(imgUrl)
                    .resize(imgWidth, imgWidth)
                    .centerCrop()
                    .into(imgView);
        }
        // Others
        else{
            // Any other shape loads the image at its natural size, with no resize or
            // transformation.
            Picasso.with(getContext())
                    .load(imgUrl)
                    .into(imgView);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_adapter_photo_detail, null);

        int windowWidth = Utils.getScreenDimensions().x;
        LinearLayout imgContainer = (LinearLayout) view.findViewById(R.id.image_container);
        ImageView imgView = (ImageView) view.findViewById(R.id.image);
        // Centers the image horizontally in the row's container.
        imgContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        setupImageShape(imgView, position,windowWidth);


        return view;
    }

}
