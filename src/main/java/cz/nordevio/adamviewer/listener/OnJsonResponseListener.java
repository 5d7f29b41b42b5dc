package cz.nordevio.adamviewer.listener;

import com.android.volley.VolleyError;

/**
 * Receives the parsed answer of one content server request, or its error.
 */
public interface OnJsonResponseListener<T> {
    void onResponse(T response);

    void onVolleyError(VolleyError error);
}
