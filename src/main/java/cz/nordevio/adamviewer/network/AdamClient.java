/*
 * Sends the app's requests to the content server through one shared Volley queue, which is built
 * the first time getInstance runs. getMobileAppsData fetches server_url plus "app", parses it into
 * MobileApps, stores the raw JSON in preferences under MOBILE_APPS, sets it on App and then calls
 * the listener. getVouchers fetches server_url plus "vouchers" as a JSON array and hands the
 * parsed vouchers to its listener. A failed request reaches the listener's error method instead.
 */
package cz.nordevio.adamviewer.network;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import cz.nordevio.adamviewer.R;
import cz.nordevio.adamviewer.application.App;
import cz.nordevio.adamviewer.listener.OnJsonDownloadListener;
import cz.nordevio.adamviewer.listener.OnJsonResponseListener;
import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.Voucher;
import cz.nordevio.adamviewer.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The content server's client, on Volley: answers arrive on the main thread.
 */
public class AdamClient {
    public static final String TAG = AdamClient.class.getSimpleName();
    private static final String APP_PATH = "app";
    private static final String VOUCHERS_PATH = "vouchers";
    private static AdamClient instance;
    private final RequestQueue mQueue;
    private final String mServerUrl;

    /**
     * The queue is built on the application context, so it outlives any activity. The paths are
     * appended directly to server_url, so that string needs its trailing separator.
     */
    private AdamClient(App app) {
        mQueue = Volley.newRequestQueue(app);
        mServerUrl = app.getString(R.string.server_url);
    }

    /**
     * Synchronized, so two threads calling at once still end up sharing a single instance and a
     * single queue.
     */
    public static synchronized AdamClient getInstance() {
        if (instance == null) {
            instance = new AdamClient(App.getInstance());
        }
        return instance;
    }

    /**
     * Downloads the app data, keeps it in preferences and in App, then hands it to the listener.
     */
    public void getMobileAppsData(final OnJsonDownloadListener listener) {
        mQueue.add(new JsonObjectRequest(mServerUrl + APP_PATH,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        MobileApps mobileApps = MobileApps.parse(response);
                        // The raw response is stored rather than the parsed object, so
                        // AppPreferences.getApps and Vocabulary.getFromPreferences can parse it
                        // again later, for example when a later download fails.
                        AppPreferences.setStringPreferences(App.getInstance(), AppPreferences.Pref.MOBILE_APPS, response.toString());
                        App.getInstance().setMobileApps(mobileApps);
                        // The listener is called last, after preferences and App already hold the
                        // new data, so its callback can read them.
                        listener.onJsonDownload(mobileApps);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The listener gets only the text form of the error, not the VolleyError
                        // itself.
                        listener.onErrorDownload(String.valueOf(error));
                    }
                }));
    }

    public void getVouchers(final OnJsonResponseListener<List<Voucher>> listener) {
        mQueue.add(new JsonArrayRequest(mServerUrl + VOUCHERS_PATH,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<Voucher> vouchers = new ArrayList<>();
                        // Each array entry becomes one voucher, in the same order. An empty array
                        // still reaches the listener as an empty list.
                        for (int i = 0; i < response.length(); i++) {
                            vouchers.add(Voucher.parse(response.optJSONObject(i)));
                        }
                        listener.onResponse(vouchers);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onVolleyError(error);
                    }
                }));
    }
}
