package cz.nordevio.adamviewer.model;

import org.json.JSONObject;

/**
 * One image of the content server, given by its URL.
 */
public class UniImage {
    public static final String URL_KEY = "url";

    private String url;

    public static UniImage parse(JSONObject jsonObject) {
        UniImage image = new UniImage();
        image.url = jsonObject.optString(URL_KEY);
        return image;
    }

    public String getUrl() {
        return url;
    }
}
