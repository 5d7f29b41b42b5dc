/*
 * Reads and writes one private SharedPreferences file, keyed by the names of the Pref constants.
 * Strings are stored as they are. Serializable objects go through Java serialization and Base64 so
 * they fit in a string entry. getApps parses again the app data JSON that AdamClient stored.
 * Writes use apply, so memory changes at once and the disk write happens later.
 */
package cz.nordevio.adamviewer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.Tab;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * The app's SharedPreferences: the downloaded app data, the user and the push messages.
 */
public class AppPreferences {
    private static final String PREFERENCES_NAME = "app_preferences";

    public enum Pref {USER_DATA, MOBILE_APPS, PUSH_MESSAGES}

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(Context context, Pref pref) {
        // Returns null when the key was never written or has been removed.
        return getPreferences(context).getString(pref.name(), null);
    }

    public static void setStringPreferences(Context context, Pref pref, String value) {
        getPreferences(context).edit().putString(pref.name(), value).apply();
    }

    /**
     * The Serializable object kept in Base64, or null when none is kept or it can't be read.
     */
    public static <T> T getObjectBase64Preferences(Context context, Pref pref, Class<T> type) {
        String value = getStringPreferences(context, pref);
        if (value == null) {
            return null;
        }
        try {
            // Decodes with the same DEFAULT flag used for writing, then reads the single object
            // that setObjectBase64Preferences wrote.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            return type.cast(in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static void setObjectBase64Preferences(Context context, Pref pref, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream, so toByteArray holds the whole serialized object.
            out.close();
            setStringPreferences(context, pref, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            // An IOException, for example NotSerializableException from a field that can't be
            // serialized, reaches the caller as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    public static void removePreferences(Context context, Pref pref) {
        getPreferences(context).edit().remove(pref.name()).apply();
    }

    /**
     * The app data kept by the last download, or null when there is none.
     */
    public static MobileApps getApps() {
        String json = getStringPreferences(App.getInstance(), Pref.MOBILE_APPS);
        try {
            return json == null ? null : MobileApps.parse(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * getApps returns null when nothing is stored, so this needs stored app data first.
     */
    public static List<Tab> getTabs() {
        return getApps().getTabList();
    }
}
