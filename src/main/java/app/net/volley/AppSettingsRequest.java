/*
 * Handles the JSON reply of a Volley request that drives app start-up. When the reply's STATUS is
 * true, it saves the reply and its more-app lists to preferences. It then reads the saved copy
 * back, not the live object, into static AdManager fields and preference keys. From those values
 * it reports at most one outcome to the SplashCallback's listener: a store redirect, an update
 * prompt, or success, which is followed by starting each ad network whose show status is 1. The
 * listener must be a SplashCallback and the parsed response a JSONObject, because both are cast
 * without checks.
 */
package app.net.volley;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.appnext.base.Appnext;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.google.android.gms.ads.MobileAds;

import app.ads.AdManager;
import app.ads.SplashCallback;
import app.ads.SplashRunnable;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses supply parseNetworkResponse, and it must produce a JSONObject, or the cast in
 * deliverResponse throws ClassCastException outside every try block.
 */
public abstract class AppSettingsRequest<T> extends Request<T> {

    /**
     * Guards the read of listener in deliverResponse, so the method works with one consistent
     * reference even if another thread replaces the field.
     */
    public final Object lock = new Object();
    public final String requestBody;
    public Response.Listener<T> listener;

    /**
     * The listener given here is later cast to SplashCallback, so passing any other Listener type
     * fails only when a response is delivered.
     */
    public AppSettingsRequest(int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    public void deliverResponse(T response) {
        // The listener is copied under the lock, and all later steps use this local copy rather
        // than the field.
        Response.Listener<T> listener;
        synchronized (lock) {
            listener = this.listener;
        }
        // With a null listener, nothing is saved and no callback outcome is reported.
        if (listener != null) {
            SplashCallback callback = (SplashCallback) listener;
            JSONObject jsonObject = (JSONObject) response;
            try {
                // getBoolean throws if STATUS is missing or not boolean-like, and control then
                // jumps to the catch branch below.
                Boolean status = jsonObject.getBoolean("STATUS");
                // A false status skips the saving steps, but a response cached by an earlier run
                // is still applied below.
                if (status) {
                    JSONObject appSettings = jsonObject.getJSONObject("APP_SETTINGS");
                    String needInternet = appSettings.getString("app_needInternet");
                    // Any string ending in 1 counts as true: "1" and "11" give true, while "0"
                    // gives false. The key is read as a string here but as an int further down.
                    if (needInternet.endsWith("1"))
                        ADS_SplashActivity.needInternet = true;
                    else
                        ADS_SplashActivity.needInternet = false;
                    callback.editor.putBoolean("need_internet", ADS_SplashActivity.needInternet).apply();
                    // If any of the three MORE_APP arrays is missing, getJSONArray throws before
                    // the new response is stored, so the previously cached response stays in
                    // place.
                    callback.editor.putString("MORE_APP", jsonObject.getJSONArray("MORE_APP").toString()).apply();
                    callback.editor.putString("MORE_APP_SPLASH", jsonObject.getJSONArray("MORE_APP_SPLASH").toString()).apply();
                    callback.editor.putString("MORE_APP_EXIT", jsonObject.getJSONArray("MORE_APP_EXIT").toString()).apply();
                    // The full reply is saved under "response", and that saved copy, not
                    // jsonObject, is what the settings block below parses.
                    SharedPreferences.Editor editor = AdManager.preferences.edit();
                    editor.putString("response", jsonObject.toString());
                    editor.apply();
                    Log.e("Check198", "onResponse: " + jsonObject.toString());
                }
            } catch (Exception e) {
                // This branch uses the needInternet value from before the failure. After either
                // branch, execution still falls through to the cached-response handling below,
                // which proceeds itself when an earlier response is cached.
                if (ADS_SplashActivity.needInternet) {
                    // Only assigns a new Handler and SplashRunnable to the owner; nothing in this
                    // method posts the runnable.
                    callback.loadingDialog.dismiss();
                    callback.owner.handler = new Handler();
                    callback.owner.runnable = new SplashRunnable(callback);
                } else if (AdManager.preferences.getString("response", "").isEmpty()) {
                    // Success is reported early when internet is not required and nothing is
                    // cached. The cached block below is then skipped because the saved string is
                    // empty, so onSuccess fires only once.
                    callback.listener.onSuccess();
                }
            }

            AdManager adManager = AdManager.getInstance(callback.context);
            // Taken from the callback and compared below against the comma-separated list in
            // app_versionCode.
            int versionCode = callback.versionCode;

            // With no saved response, this method ends here without calling any AppCheckCallback
            // method.
            String response1 = AdManager.preferences.getString("response", "");
            // Either the fresh reply just saved or a reply left from an earlier run reaches this
            // point.
            if (!response1.isEmpty()) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response1);
                    try {
                        Log.e("check344", "getResponseFromPref: " + jsonObject1);
                        // Each getX call throws when its key is missing, so fields assigned before
                        // the failing key keep their new values and all later fields keep their
                        // old ones.
                        JSONObject appSettings = jsonObject1.getJSONObject("APP_SETTINGS");

                        // SETTING APP SETINGS VALUES
                        AdManager.privacyPolicyLink = appSettings.getString("app_privacyPolicyLink");
                        AdManager.accountLink = appSettings.getString("app_accountLink");
                        // Stored as an int, unlike the boolean ADS_SplashActivity.needInternet set
                        // from the same key above.
                        AdManager.needInternet = appSettings.getInt("app_needInternet");
                        AdManager.updateAppDialogStatus = appSettings.getInt("app_updateAppDialogStatus");
                        AdManager.versionCode = appSettings.getString("app_versionCode");
                        AdManager.redirectOtherAppStatus = appSettings.getInt("app_redirectOtherAppStatus");
                        AdManager.newPackageName = appSettings.getString("app_newPackageName");

                        AdManager.dialogBeforeAdShow = appSettings.getInt("app_dialogBeforeAdShow");
                        AdManager.adShowStatus = appSettings.getInt("app_adShowStatus");
                        AdManager.howShowAd = appSettings.getInt("app_howShowAd");
                        AdManager.adPlatformSequence = appSettings.getString("app_adPlatformSequence");
                        AdManager.alternateAdShow = appSettings.getString("app_alernateAdShow");
                        AdManager.mainClickCountSwitch = appSettings.getInt("app_mainClickCntSwAd");
                        AdManager.innerClickCountSwitch = appSettings.getInt("app_innerClickCntSwAd");
                        AdManager.qurekaUrl = appSettings.getString("qurekaurl");
                        AdManager.qurekaCheck = appSettings.getInt("checkqureka");
                        AdManager.qurekaFirst = appSettings.getInt("firstqureka");
                        Log.e("check371", "getResponseFromPref: " + AdManager.qurekaFirst);

                        int appOpenAdStatus = appSettings.getInt("app_AppOpenAdStatus");
                        // Only the value 1 enables it, so 0, 2 or any other number gives false.
                        boolean appOpenAd = appOpenAdStatus == 1;

                        // commit writes synchronously, so the update check below can read these
                        // keys back from preferences right away.
                        SharedPreferences.Editor editor = AdManager.preferences.edit();
                        editor.putString("app_privacyPolicyLink", AdManager.privacyPolicyLink);
                        editor.putString("app_accountLink", AdManager.accountLink);
                        editor.putInt("app_needInternet", AdManager.needInternet);
                        editor.putInt("app_updateAppDialogStatus", AdManager.updateAppDialogStatus);
                        editor.putString("app_versionCode", AdManager.versionCode);
                        editor.putInt("app_redirectOtherAppStatus", AdManager.redirectOtherAppStatus);
                        editor.putString("app_newPackageName", AdManager.newPackageName);

                        editor.putInt("app_adShowStatus", AdManager.adShowStatus);
                        editor.putInt("app_howShowAd", AdManager.howShowAd);
                        editor.putString("app_adPlatformSequence", AdManager.adPlatformSequence);

                        editor.putString("app_alernateAdShow", AdManager.alternateAdShow);
                        editor.putInt("app_mainClickCntSwAd", AdManager.mainClickCountSwitch);
                        editor.putInt("app_innerClickCntSwAd", AdManager.innerClickCountSwitch);
                        editor.putBoolean("app_AppOpenAdStatus", appOpenAd);
                        editor.commit();

                        JSONObject admob = jsonObject1.getJSONObject("PLACEMENT").getJSONObject("Admob");
                        // SETTING ADMOB VALUES
                        AdManager.admobShowStatus = admob.getInt("ad_showAdStatus");
                        // The value is discarded, but the read still throws if the key is absent,
                        // which skips every remaining placement read.
                        admob.getString("AppID");
                        admob.getString("Banner1");
                        AdManager.admobInterstitialId = admob.getString("Interstitial1");
                        Log.e("check386", "getResponseFromPref: " + AdManager.admobInterstitialId);
                        AdManager.admobNativePlacementId = admob.getString("Native1");
                        SharedPreferences.Editor editor2 = AdManager.preferences.edit();
                        // The app-open unit id is kept only in preferences, under AppOpenID, and
                        // not in a static field.
                        editor2.putString("AppOpenID", admob.getString("AppOpen"));
                        editor2.commit();

                        JSONObject facebookaudiencenetwork = jsonObject1.getJSONObject("PLACEMENT").getJSONObject("Facebookaudiencenetwork");
                        // SETTING FACEBOOK VALUES
                        AdManager.facebookShowStatus = facebookaudiencenetwork.getInt("ad_showAdStatus");
                        facebookaudiencenetwork.getString("Banner1");
                        AdManager.facebookNativeBannerId = facebookaudiencenetwork.getString("NativeBanner1");
                        AdManager.facebookInterstitialId = facebookaudiencenetwork.getString("Interstitial1");
                        AdManager.facebookNativeId = facebookaudiencenetwork.getString("Native1");


                        JSONObject startapp = jsonObject1.getJSONObject("PLACEMENT").getJSONObject("StartApp");
                        // SETTING STARTAPP VALUES
                        AdManager.startAppShowStatus = startapp.getInt("ad_showAdStatus");
                        AdManager.startAppAppId = startapp.getString("AppID");

                        JSONObject appnexts = jsonObject1.getJSONObject("PLACEMENT").getJSONObject("AppNext");
                        // SETTING APPNEXTS VALUES
                        AdManager.appNextShowStatus = appnexts.getInt("ad_showAdStatus");
                        AdManager.appNextAppId = appnexts.getString("AppID");

                        JSONObject unitys = jsonObject1.getJSONObject("PLACEMENT").getJSONObject("Unity");
                        // SETTING UNITY VALUES
                        AdManager.unityShowStatus = unitys.getInt("ad_showAdStatus");
                        AdManager.unityAppId = unitys.getString("AppID");
                        // Read last, so a missing EXTRA_DATA key throws only after every value
                        // above has been set, and it changes nothing.
                        jsonObject1.getJSONObject("EXTRA_DATA");

                    } catch (Exception e) {
                        // values read before the failure are kept
                    }

                } catch (Exception e) {
                    // unparsable cached response: go on with the current values
                }
                // A redirect takes priority over an update prompt. The package name comes from
                // preferences, so if parsing failed before the commit, an earlier run's stored
                // value is used.
                if (AdManager.redirectOtherAppStatus == 1) {
                    String newPackageName = AdManager.preferences.getString("app_newPackageName", "");
                    callback.listener.onRedirect("https://play.google.com/store/apps/details?id=" + newPackageName);
                } else if (AdManager.updateAppDialogStatus == 1) {

                    boolean update = false;
                    // Checks the stored preference copy rather than the static field, so both must
                    // be 1 to prompt an update.
                    if (AdManager.preferences.getInt("app_updateAppDialogStatus", 0) == 1) {
                        String app_versionCode = AdManager.preferences.getString("app_versionCode", "");
                        // No trimming is done. With "5,6,7" and versionCode 6 the list contains
                        // "6" and the update link is sent, but with "5, 6" the entry is " 6" and
                        // does not match.
                        String[] split = app_versionCode.split(",");
                        try {
                            List<String> list = Arrays.asList(split);
                            if (list.contains(versionCode + "")) {
                                update = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (update) {
                        // The update link points at this app's own package, not at
                        // app_newPackageName.
                        String link = "https://play.google.com/store/apps/details?id=" + AdManager.appContext.getPackageName();
                        callback.listener.onUpdate(link);
                    } else {
                        callback.listener.onSuccess();
                        // Each network is initialized only when its show status is exactly 1. This
                        // happens after onSuccess has already been delivered.
                        if (AdManager.admobShowStatus == 1) {
                            MobileAds.initialize(AdManager.appContext);
                        }
                        if (AdManager.facebookShowStatus == 1) {
                            AudienceNetworkAds.initialize(AdManager.appContext);
                            AdSettings.addTestDevice("HASHED ID");
                        }
                        if (AdManager.startAppShowStatus == 1) {
                            // An empty app id skips StartApp set-up entirely, even when its show
                            // status is 1.
                            if (!AdManager.startAppAppId.isEmpty()) {
                                StartAppSDK.init(AdManager.appContext, AdManager.startAppAppId, false);
                                // Disables the StartApp splash ad before the interstitial instance
                                // is created and loaded.
                                StartAppAd.disableSplash();
                                AdManager.startAppAd = new StartAppAd(AdManager.appContext);
                                AdManager.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                            }

                        }
                        if (AdManager.unityShowStatus == 1) {
                            if (!AdManager.unityAppId.isEmpty()) {
                                UnityAds.initialize(AdManager.appContext, AdManager.unityAppId);
                            }
                        }
                        if (AdManager.appNextShowStatus == 1) {
                            Appnext.init(AdManager.appContext);
                        }
                        // A pending ad callback gets onAdClosed once and is then cleared, so a
                        // later delivery cannot fire it again.
                        if (AdManager.adCallback != null) {
                            AdManager.adCallback.onAdClosed();
                            AdManager.adCallback = null;
                        }
                    }
                } else {
                    // Same success path as the no-update branch above: onSuccess first, then each
                    // network whose show status is 1.
                    callback.listener.onSuccess();
                    if (AdManager.admobShowStatus == 1) {
                        MobileAds.initialize(AdManager.appContext);
                    }
                    if (AdManager.facebookShowStatus == 1) {
                        AudienceNetworkAds.initialize(AdManager.appContext);
                        AdSettings.addTestDevice("HASHED ID");
                    }
                    if (AdManager.startAppShowStatus == 1) {
                        if (!AdManager.startAppAppId.isEmpty()) {
                            StartAppSDK.init(AdManager.appContext, AdManager.startAppAppId, false);
                            StartAppAd.disableSplash();
                            AdManager.startAppAd = new StartAppAd(AdManager.appContext);
                            AdManager.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                        }

                    }
                    if (AdManager.unityShowStatus == 1) {
                        if (!AdManager.unityAppId.isEmpty()) {
                            UnityAds.initialize(AdManager.appContext, AdManager.unityAppId);
                        }
                    }
                    if (AdManager.appNextShowStatus == 1) {
                        Appnext.init(AdManager.appContext);
                    }

                    if (AdManager.adCallback != null) {
                        AdManager.adCallback.onAdClosed();
                        AdManager.adCallback = null;
                    }

                }
            }
        }
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body sends no bytes; otherwise the string is encoded as UTF-8.
            return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            // Logs the failure and sends no body instead of throwing.
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // Sent as the request's Content-Type, so the server reads the body as UTF-8 JSON.
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    @Deprecated
    public byte[] getPostBody() {
        // Kept for callers of the older Volley API and returns exactly what getBody returns.
        return getBody();
    }

    private static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Evaluates to "application/json; charset=utf-8".
     */
    public static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);
}
