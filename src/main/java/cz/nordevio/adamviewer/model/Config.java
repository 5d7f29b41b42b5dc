/*
 * Holds the app configuration, which here is only the colour schema.
 */
package cz.nordevio.adamviewer.model;

import org.json.JSONObject;

/**
 * The app's configuration: its color schema.
 */
public class Config {
    public static final String COLOR_SCHEMA_KEY = "color_schema";

    private ColorSchema colorSchema;

    public static Config parse(JSONObject jsonObject) {
        Config config = new Config();
        // ColorSchema.parse is handed whatever optJSONObject returns, so color_schema has to be
        // present as an object.
        config.colorSchema = ColorSchema.parse(jsonObject.optJSONObject(COLOR_SCHEMA_KEY));
        return config;
    }

    public ColorSchema getColorSchema() {
        return colorSchema;
    }
}
