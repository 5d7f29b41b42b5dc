/*
 * Holds the app's four colours as parsed strings and turns each into an Android colour int when
 * asked. Parsing only stores the strings; they are converted by Color.parseColor on each getter
 * call, so a bad value fails at that call rather than at parse time.
 */
package cz.nordevio.adamviewer.model;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * The app's four colours, given as "#rrggbb" strings.
 */
public class ColorSchema {
    public static final String BG_PRIMARY_KEY = "bg_primary";
    public static final String BG_SECONDARY_KEY = "bg_secondary";
    public static final String FONT_PRIMARY_KEY = "font_primary";
    public static final String FONT_SECONDARY_KEY = "font_secondary";

    private String bgPrimary;
    private String bgSecondary;
    private String fontPrimary;
    private String fontSecondary;

    public static ColorSchema parse(JSONObject jsonObject) {
        ColorSchema colorSchema = new ColorSchema();
        // A missing key is stored as an empty string.
        colorSchema.bgPrimary = jsonObject.optString(BG_PRIMARY_KEY);
        colorSchema.bgSecondary = jsonObject.optString(BG_SECONDARY_KEY);
        colorSchema.fontPrimary = jsonObject.optString(FONT_PRIMARY_KEY);
        colorSchema.fontSecondary = jsonObject.optString(FONT_SECONDARY_KEY);
        return colorSchema;
    }

    public int getBgPrimaryInt() {
        // Color.parseColor accepts "#rrggbb" or "#aarrggbb"; "#ff0000" gives opaque red,
        // 0xFFFF0000. Any other text, an empty string included, throws IllegalArgumentException.
        return Color.parseColor(bgPrimary);
    }

    public int getBgSecondaryInt() {
        return Color.parseColor(bgSecondary);
    }

    public int getFontPrimaryInt() {
        return Color.parseColor(fontPrimary);
    }

    public int getFontSecondaryInt() {
        return Color.parseColor(fontSecondary);
    }
}
