package cz.nordevio.adamviewer.util;

import android.graphics.Point;
import android.util.DisplayMetrics;

import cz.nordevio.adamviewer.application.App;

/**
 * Small helpers.
 */
public class Utils {

    /**
     * The screen's width and height in pixels.
     */
    public static Point getScreenDimensions() {
        DisplayMetrics metrics = App.getInstance().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
