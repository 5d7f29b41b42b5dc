/*
 * Process-wide holder of the parsed app data and of the voucher list, reached through a static
 * instance set in onCreate. The app data starts as what AppPreferences kept and is read and
 * replaced through the getters and setters; the vouchers stay null until setVouchers is called.
 */
package cz.nordevio.adamviewer.application;

import android.app.Application;

import cz.nordevio.adamviewer.model.MobileApps;
import cz.nordevio.adamviewer.model.Voucher;
import cz.nordevio.adamviewer.util.AppPreferences;

import java.util.List;

import roboguice.RoboGuice;

/**
 * The application: holds the app data and the vouchers while the process lives.
 */
public class App extends Application {
    /**
     * Null until onCreate runs; Android creates the Application before any activity, so screens
     * can rely on it.
     */
    private static App instance;
    private MobileApps mobileApps;
    private List<Voucher> vouchers;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // No annotation database is generated for this build.
        RoboGuice.setUseAnnotationDatabases(false);
        // Kept data loaded here is what MainActivity falls back to when a download fails, and it
        // checks for null.
        mobileApps = AppPreferences.getApps();
    }

    public MobileApps getMobileApps() {
        return mobileApps;
    }

    public void setMobileApps(MobileApps mobileApps) {
        this.mobileApps = mobileApps;
    }

    public List<Voucher> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }
}
