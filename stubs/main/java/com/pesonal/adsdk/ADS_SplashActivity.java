/*
 * Stand-in for com.pesonal.adsdk.ADS_SplashActivity, the splash base activity of an ad SDK that
 * no registry serves. It holds only what the app's SplashActivity and its helpers use. The
 * ad-settings address comes from the system property "adsettings.url" (default
 * http://127.0.0.1:8080/), which points at the AdSettingsServer stand-in on this machine.
 */
package com.pesonal.adsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class ADS_SplashActivity extends AppCompatActivity {

    public static final String URL_PROPERTY = "adsettings.url";

    /** Whether the app may not start without the ad settings; stored as "need_internet". */
    public static boolean needInternet = false;

    public boolean isConnected = true;
    public Handler retryHandler;
    public Runnable retryRunnable;
    public Handler handler;
    public Runnable runnable;
    public String requestUrl = System.getProperty(URL_PROPERTY, "http://127.0.0.1:8080/");

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
