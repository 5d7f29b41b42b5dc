package cz.nordevio.adamviewer.model;

import android.content.Context;

import cz.nordevio.adamviewer.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's texts by key, as the content server gives them under "vocabulary".
 */
public class Vocabulary {
    public static final String VOCABULARY_KEY = "vocabulary";

    private JSONObject words = new JSONObject();

    public static Vocabulary parse(JSONObject jsonObject) {
        Vocabulary vocabulary = new Vocabulary();
        if (jsonObject != null) {
            vocabulary.words = jsonObject;
        }
        return vocabulary;
    }

    /**
     * The vocabulary of the app data kept in preferences; empty when nothing is kept.
     */
    public static Vocabulary getFromPreferences(Context context) {
        String json = AppPreferences.getStringPreferences(context, AppPreferences.Pref.MOBILE_APPS);
        try {
            return parse(json == null ? null : new JSONObject(json).optJSONObject(VOCABULARY_KEY));
        } catch (JSONException e) {
            return new Vocabulary();
        }
    }

    /**
     * The text for the key, or null when the vocabulary has none.
     */
    public String get(String key) {
        return words.optString(key, null);
    }
}
