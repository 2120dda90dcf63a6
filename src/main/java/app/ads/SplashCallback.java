package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.volley.Response;
import com.pesonal.adsdk.ADS_SplashActivity;

import app.ads.manager.AppCheckCallback;

import org.json.JSONObject;

/**
 * The ad-settings request's listener. AppSettingsRequest.deliverResponse handles the answer
 * itself and reads what it needs from here: the "ad_pref" editor, the retry dialog, the splash
 * that owns the request, the callback to report to, and the app's versionCode.
 */
public class SplashCallback implements Response.Listener<JSONObject> {

    public final Activity context;
    public final SharedPreferences.Editor editor;
    public final Dialog loadingDialog;
    public final TextView retry;
    public final ADS_SplashActivity owner;
    public final AppCheckCallback listener;
    public final int versionCode;

    public SplashCallback(Activity context, SharedPreferences.Editor editor, Dialog loadingDialog, TextView retry, ADS_SplashActivity owner, AppCheckCallback listener, int versionCode) {
        this.context = context;
        this.editor = editor;
        this.loadingDialog = loadingDialog;
        this.retry = retry;
        this.owner = owner;
        this.listener = listener;
        this.versionCode = versionCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        // not called: AppSettingsRequest.deliverResponse reads the fields above instead
    }
}
