package cz.nordevio.adamviewer.listener;

import cz.nordevio.adamviewer.model.MobileApps;

/**
 * Receives the app data once it is downloaded, or the reason it was not.
 */
public interface OnJsonDownloadListener {
    void onJsonDownload(MobileApps mobileApps);

    void onErrorDownload(String error);
}
