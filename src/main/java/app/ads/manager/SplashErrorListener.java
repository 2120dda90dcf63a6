package app.ads.manager;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pesonal.adsdk.ADS_SplashActivity;

/**
 * The ad-settings request's error listener. When internet is needed the splash is marked offline
 * and the retry dialog is shown; otherwise the splash goes on with the settings stored by an
 * earlier answer (AdManager reads them from its preferences).
 */
public class SplashErrorListener implements Response.ErrorListener {

    public final Activity context;
    public final Dialog loadingDialog;
    public final TextView retry;
    public final ADS_SplashActivity owner;
    public final AppCheckCallback listener;

    public SplashErrorListener(Activity context, Dialog loadingDialog, TextView retry, ADS_SplashActivity owner, AppCheckCallback listener) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.retry = retry;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (ADS_SplashActivity.needInternet) {
            owner.isConnected = false;
            loadingDialog.show();
        } else {
            listener.onSuccess();
        }
    }
}
