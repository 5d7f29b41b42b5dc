package cz.nordevio.adamviewer.model;

import org.json.JSONObject;

/**
 * One banner of a menu: an image shown in the banner area.
 */
public class Banner {
    public static final String IMAGE_KEY = "image";

    private UniImage image;

    public static Banner parse(JSONObject jsonObject) {
        Banner banner = new Banner();
        banner.image = UniImage.parse(jsonObject.optJSONObject(IMAGE_KEY));
        return banner;
    }

    public UniImage getImage() {
        return image;
    }
}
