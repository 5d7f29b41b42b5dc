package cz.nordevio.adamviewer.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo gallery: its images, how many of them stand in a row and the shape they are cut to.
 */
public class UniItem {
    public static final String SHAPE_KEY = "shape";
    public static final String NUMBER_ITEMS_IN_ROW_KEY = "number_items_in_row";
    public static final String IMAGE_KEY = "image";

    public enum Shape {CIRCLE, ROUND_EDGES, SQUARE}

    private Shape shape;
    private int numberItemsInRow;
    private List<UniImage> images = new ArrayList<>();

    public static UniItem parse(JSONObject jsonObject) {
        UniItem item = new UniItem();
        // An unknown shape stays null, so the photos load as they are.
        switch (jsonObject.optString(SHAPE_KEY)) {
            case "circle":
                item.shape = Shape.CIRCLE;
                break;
            case "round_edges":
                item.shape = Shape.ROUND_EDGES;
                break;
            case "square":
                item.shape = Shape.SQUARE;
                break;
        }
        item.numberItemsInRow = jsonObject.optInt(NUMBER_ITEMS_IN_ROW_KEY);
        JSONArray images = jsonObject.optJSONArray(IMAGE_KEY);
        for (int i = 0; images != null && i < images.length(); i++) {
            item.images.add(UniImage.parse(images.optJSONObject(i)));
        }
        return item;
    }

    public Shape getShape() {
        return shape;
    }

    public int getNumberItemsInRow() {
        return numberItemsInRow;
    }

    public List<UniImage> getImages() {
        return images;
    }
}
