/*
 * Coordinates interstitial, native and native-banner ads across several ad networks using settings
 * cached as JSON in SharedPreferences. The constructor copies that JSON into static fields (global
 * switches, per-network enable flags, placement ids) and saves several of them again under their
 * own preference keys, which turnInterstitialAd and showNativeBanner later read back.
 * turnInterstitialAd and showNativeBanner build an ordered list of network names and try its head
 * entry; loadNativeAd tries the name it is given. When that network is disabled, not ready or
 * reports an error, the matching tryNext method removes the head and tries the next name, so each
 * list is a fallback queue consumed front to back. Completion of the interstitial path is reported
 * through the static AdCallback, which notifyInterstitialClosed fires once and then clears. Most
 * state is static, so counters, flags and the pending callback are shared by every caller.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton-style holder whose static fields are shared across the app, while the sequences, ad
 * objects and loading dialog belong to the one instance that getInstance returns.
 */
public class AdManager {
    public static AdManager instance = null;
    /**
     * Replaced on every getInstance call, so it holds the most recently passed context; the Unity
     * path casts it to Activity.
     */
    public static Context appContext;
    /**
     * Global switch: 0 makes turnInterstitialAd report closure at once and makes showNativeBanner
     * return without loading anything.
     */
    public static int adShowStatus = 1;
    /**
     * Mode read from app_howShowAd: 0 tries networks in adPlatformSequence order, 1 starts with
     * one entry of alternateAdShow chosen by rotation.
     */
    public static int howShowAd = 0;
    public static int mainClickCountSwitch = 0;
    public static int innerClickCountSwitch = 0;
    /**
     * Comma-separated network names such as "Admob,StartApp", split in turnInterstitialAd to build
     * the interstitial queue.
     */
    public static String adPlatformSequence = "";
    /**
     * Comma-separated rotation list; turnInterstitialAd picks entry alternateAdCount modulo its
     * length as the first network.
     */
    public static String alternateAdShow = "";
    /**
     * Loaded outside this code; showInterstitial only shows it when loaded or requests a new load
     * otherwise.
     */
    public InterstitialAd facebookInterstitial;

    public com.appnext.ads.interstitial.Interstitial appNextInterstitial;
    /**
     * Per-network enable flags; a value of 1 is required for the network's branch in
     * showInterstitial, loadNativeAd and showNativeBannerAd.
     */
    public static int admobShowStatus = 0;
    public static int facebookShowStatus = 0;
    public static int appNextShowStatus = 0;
    public static int startAppShowStatus = 0;
    public static int unityShowStatus = 0;
    public static String admobInterstitialId = "";
    public static String admobNativePlacementId = "";
    public static String facebookInterstitialId = "";
    public static String facebookNativeBannerId = "";
    public static String facebookNativeId = "";
    public static String appNextAppId = "";
    /**
     * Used directly by the StartApp interstitial branch, so it has to be assigned before that
     * branch runs.
     */
    public static StartAppAd startAppAd;
    public static String startAppAppId = "";
    public static String unityAppId = "";

    public com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * Admob unit id for native banners, assigned by showNativeBanner before any banner load reads
     * it.
     */
    public String admobId;
    /**
     * Checked with isEmpty in the Admob branch of loadNativeAd, so it has to be non-null before
     * that branch runs.
     */
    public String admobNativeAdId;
    public String facebookNativeBannerPlacement;
    /**
     * Checked with isEmpty in loadFacebookNative, so it has to be non-null before that method
     * runs.
     */
    public String facebookNativeAdId;

    /**
     * Only one pending callback exists at a time; each turnInterstitialAd call replaces it and
     * notifyInterstitialClosed clears it after firing.
     */
    public static AdCallback adCallback;
    /**
     * Fallback queues of network names: index 0 is the network being tried, and the tryNext
     * methods remove it before trying the following one.
     */
    public ArrayList<String> primaryAdSequence = new ArrayList<String>();
    public ArrayList<String> nativeAdSequence = new ArrayList<String>();
    public ArrayList<String> interstitialSequence = new ArrayList<String>();
    /**
     * Counters start at -1 so the first increment yields 0, which makes the first call count as a
     * shown turn (0 % n == 0).
     */
    public static int nativeBannerCount = -1;
    public static int nativeAdCount = -1;
    public static int interstitialCount = -1;
    public static int alternateAdCount = -1;
    /**
     * Opened in the constructor on a file named after the package; turnInterstitialAd and
     * showNativeBanner read mode and sequence values from it.
     */
    public static SharedPreferences preferences;
    public static String privacyPolicyLink = "";
    public static String accountLink = "";
    public static int needInternet = 0;
    public static int updateAppDialogStatus = 0;
    public static int dialogBeforeAdShow = 0;
    public static String versionCode = "";
    public static int redirectOtherAppStatus = 0;
    public static String newPackageName = "";
    public static String qurekaUrl = "";
    public static int qurekaCheck;
    public static int qurekaFirst;

    /**
     * Rebuilt on every showInterstitial call and shown only when dialogBeforeAdShow is 1.
     */
    public Dialog loadingDialog;



    /**
     * The instance is built once with the first context, but appContext is overwritten on every
     * call, so later callers change the context used by all ad loads.
     */
    public static AdManager getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Fills the static settings from the cached "response" JSON; the constructor runs once per new
     * instance and also refreshes appContext and preferences.
     */
    public AdManager(Context context) {
        appContext = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // With no cached response nothing is parsed and every static keeps its current value.
        String adPref = preferences.getString("response", "");
        if (!adPref.isEmpty()) {
            // Any missing key or type mismatch throws and ends parsing at that point: fields
            // assigned before it keep their new values, later ones keep their old values, and the
            // exception is dropped.
            try {
                JSONObject jsonObject = new JSONObject(adPref);
                JSONObject jObjPlacement = jsonObject.getJSONObject("APP_SETTINGS");

                privacyPolicyLink = jObjPlacement.getString("app_privacyPolicyLink");
                accountLink = jObjPlacement.getString("app_accountLink");
                needInternet = jObjPlacement.getInt("app_needInternet");
                updateAppDialogStatus = jObjPlacement.getInt("app_updateAppDialogStatus");
                versionCode = jObjPlacement.getString("app_versionCode");
                redirectOtherAppStatus = jObjPlacement.getInt("app_redirectOtherAppStatus");
                newPackageName = jObjPlacement.getString("app_newPackageName");
                dialogBeforeAdShow = jObjPlacement.getInt("app_dialogBeforeAdShow");
                adShowStatus = jObjPlacement.getInt("app_adShowStatus");
                howShowAd = jObjPlacement.getInt("app_howShowAd");
                adPlatformSequence = jObjPlacement.getString("app_adPlatformSequence");
                alternateAdShow = jObjPlacement.getString("app_alernateAdShow");
                mainClickCountSwitch = jObjPlacement.getInt("app_mainClickCntSwAd");
                innerClickCountSwitch = jObjPlacement.getInt("app_innerClickCntSwAd");

                // Stored as a boolean that is true only when the JSON value is exactly 1.
                boolean appOpenAd = jObjPlacement.getInt("app_AppOpenAdStatus") == 1;

                // Saves the parsed values under the same key names so turnInterstitialAd and
                // showNativeBanner can read them from preferences instead of from the statics.
                SharedPreferences.Editor prefEdit = preferences.edit();
                prefEdit.putString("app_privacyPolicyLink", privacyPolicyLink);
                prefEdit.putString("app_accountLink", accountLink);
                prefEdit.putInt("app_needInternet", needInternet);
                prefEdit.putInt("app_updateAppDialogStatus", updateAppDialogStatus);
                prefEdit.putString("app_versionCode", versionCode);
                prefEdit.putInt("app_redirectOtherAppStatus", redirectOtherAppStatus);
                prefEdit.putString("app_newPackageName", newPackageName);
                prefEdit.putInt("app_adShowStatus", adShowStatus);
                prefEdit.putInt("app_howShowAd", howShowAd);
                prefEdit.putString("app_adPlatformSequence", adPlatformSequence);
                prefEdit.putString("app_alernateAdShow", alternateAdShow);
                prefEdit.putInt("app_mainClickCntSwAd", mainClickCountSwitch);
                prefEdit.putInt("app_innerClickCntSwAd", innerClickCountSwitch);

                prefEdit.putBoolean("app_AppOpenAdStatus", appOpenAd);
                // These three keys store the current static values, which this constructor does
                // not read from the JSON.
                prefEdit.putString("qurekaurl", qurekaUrl);
                prefEdit.putInt("checkqureka", qurekaCheck);
                prefEdit.putInt("firstqureka", qurekaFirst);
                // commit writes synchronously, so the values are on disk before the placement
                // parsing below starts.
                prefEdit.commit();

                // Per-network settings live under PLACEMENT, one object per network name, matching
                // the names used in the sequences.
                JSONObject jObjAdmobPlacement = jsonObject.getJSONObject("PLACEMENT").getJSONObject("Admob");

                admobShowStatus = jObjAdmobPlacement.getInt("ad_showAdStatus");
                // The results are discarded, but the calls still throw when the key is absent,
                // which ends parsing before the interstitial and native ids are read.
                jObjAdmobPlacement.getString("AppID");
                jObjAdmobPlacement.getString("Banner1");
                admobInterstitialId = jObjAdmobPlacement.getString("Interstitial1");
                admobNativePlacementId = jObjAdmobPlacement.getString("Native1");


                // Saved under "AppOpenID" with a separate editor; this is the only Admob placement
                // value written to preferences here.
                SharedPreferences.Editor prefEdit_ = preferences.edit();
                prefEdit_.putString("AppOpenID", jObjAdmobPlacement.getString("AppOpen"));
                prefEdit_.commit();

                // The object key matches the "Facebookaudiencenetwork" name that the dispatch
                // methods compare against.
                JSONObject jObjFacebookPlacement = jsonObject.getJSONObject("PLACEMENT").getJSONObject("Facebookaudiencenetwork");

                facebookShowStatus = jObjFacebookPlacement.getInt("ad_showAdStatus");
                // Result discarded; a missing key still aborts the remaining parse.
                jObjFacebookPlacement.getString("Banner1");
                facebookNativeBannerId = jObjFacebookPlacement.getString("NativeBanner1");
                facebookInterstitialId = jObjFacebookPlacement.getString("Interstitial1");
                facebookNativeId = jObjFacebookPlacement.getString("Native1");


                // StartApp, AppNext and Unity each contribute only an enable flag and an AppID.
                JSONObject jObjStartAppPlacement = jsonObject.getJSONObject("PLACEMENT").getJSONObject("StartApp");

                startAppShowStatus = jObjStartAppPlacement.getInt("ad_showAdStatus");
                startAppAppId = jObjStartAppPlacement.getString("AppID");

                JSONObject jObjAppNextPlacement = jsonObject.getJSONObject("PLACEMENT").getJSONObject("AppNext");

                // appNextAppId is also used as the placement id for AppNext banners and native
                // ads.
                appNextShowStatus = jObjAppNextPlacement.getInt("ad_showAdStatus");
                appNextAppId = jObjAppNextPlacement.getString("AppID");

                JSONObject jObjUnityPlacement = jsonObject.getJSONObject("PLACEMENT").getJSONObject("Unity");

                unityShowStatus = jObjUnityPlacement.getInt("ad_showAdStatus");
                unityAppId = jObjUnityPlacement.getString("AppID");


            } catch (Exception e) {
            }
        }
    }

    /**
     * Tries to show an interstitial from the named network; any branch that cannot show one calls
     * tryNextInterstitial, which advances interstitialSequence or fires the closed callback when
     * it is empty. The name has to match exactly, and the network flag has to be 1.
     */
    public final void showInterstitial(String allowedSdk, Context context) {
        View dialogView;
        // The dialog is built for every call, even when it is not shown, so it always belongs to
        // the context passed in.
        loadingDialog = new Dialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.ad_progress_dialog, null);
        loadingDialog.setContentView(dialogView);
        loadingDialog.setCancelable(false);
        // Full width, with the height fitted to the content.
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each branch either shows a ready ad (optionally after a two-second progress dialog) or
        // falls through to the next network.
        if (allowedSdk.equals("Admob") && admobShowStatus == 1) {
            if (admobInterstitial != null) {
                // Checks whether the interstitial has finished loading
                boolean isLoaded = admobInterstitial.isLoaded();
                if (isLoaded) {
                    if (dialogBeforeAdShow == 1) {
                        loadingDialog.show();
                        CircularProgressIndicator progress = dialogView.findViewById(R.id.circular_progress);
                        progress.setProgress(0d, 100);
                        // Runs for 2000 ms, ticking every 10 ms, then dismisses the dialog and
                        // shows the ad.
                        new CountDownTimer(2000, 10) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Long division turns the remaining time into a 0 to 100 value:
                                // 1500 ms gives 1500/10 = 150, then 150/2 = 75, so the indicator
                                // counts down from about 100 to 0.
                                double progressData = (millisUntilFinished / 10) / 2;
                                progress.setProgress(progressData, 100);
                            }

                            @Override
                            public void onFinish() {
                                loadingDialog.dismiss();
                                // Shown only after the dialog is dismissed, so the dialog is not
                                // left on top of the ad.
                                admobInterstitial.show();
                            }

                        }.start();

                    } else {
                        admobInterstitial.show();
                    }

                } else {
                    // Requests a fresh load for a later call and immediately moves on, since this
                    // load will not finish in time for the current turn.
                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                    tryNextInterstitial(context);
                }
            } else {
                tryNextInterstitial(context);
            }
        } else if (allowedSdk.equals("Facebookaudiencenetwork") && facebookShowStatus == 1) {

            if (facebookInterstitial != null) {
                if (facebookInterstitial.isAdLoaded()) {
                    if (dialogBeforeAdShow == 1) {
                        loadingDialog.show();
                        CircularProgressIndicator progress = dialogView.findViewById(R.id.circular_progress);
                        progress.setProgress(0d, 100);
                        // Same two-second countdown as the Admob branch, ticking every 100 ms; 800
                        // ms left gives 80/2 = 40.
                        new CountDownTimer(2000, 100) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                double progressData = (millisUntilFinished / 10) / 2;
                                progress.setProgress(progressData, 100);
                            }

                            @Override
                            public void onFinish() {
                                loadingDialog.dismiss();
                                facebookInterstitial.show();
                            }

                        }.start();
                    } else {
                        facebookInterstitial.show();
                    }
                } else {
                    // Starts a reload for the next turn and hands this turn to the next network.
                    facebookInterstitial.loadAd();
                    tryNextInterstitial(context);
                }
            } else {
                tryNextInterstitial(context);
            }
        } else if (allowedSdk.equals("AppNext") && appNextShowStatus == 1) {
            if (appNextInterstitial != null) {
                if (appNextInterstitial.isAdLoaded()) {
                    if (dialogBeforeAdShow == 1) {
                        loadingDialog.show();
                        CircularProgressIndicator progress = dialogView.findViewById(R.id.circular_progress);
                        progress.setProgress(0d, 100);
                        // Same countdown as the other branches; the AppNext ad is shown with
                        // showAd in onFinish.
                        new CountDownTimer(2000, 100) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                double progressData = (millisUntilFinished / 10) / 2;
                                progress.setProgress(progressData, 100);
                            }

                            @Override
                            public void onFinish() {
                                loadingDialog.dismiss();
                                appNextInterstitial.showAd();
                            }

                        }.start();
                    } else {
                        appNextInterstitial.showAd();
                    }
                } else {
                    // Starts a reload for the next turn and hands this turn to the next network.
                    appNextInterstitial.loadAd();
                    tryNextInterstitial(context);
                }
            } else {
                tryNextInterstitial(context);
            }
        } else if (allowedSdk.equals("Unity") && unityShowStatus == 1) {
            // Readiness is checked on the shared UnityAds state, not on an instance field.
            if (UnityAds.isReady()) {
                if (dialogBeforeAdShow == 1) {
                    loadingDialog.show();
                    CircularProgressIndicator progress = dialogView.findViewById(R.id.circular_progress);
                    progress.setProgress(0d, 100);
                    new CountDownTimer(2000, 100) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            double progressData = (millisUntilFinished / 10) / 2;
                            progress.setProgress(progressData, 100);
                        }

                        @Override
                        public void onFinish() {
                            loadingDialog.dismiss();
                            // Requires appContext, the context from the latest getInstance call,
                            // to be an Activity, or the cast throws.
                            UnityAds.show((Activity) appContext);
                        }

                    }.start();
                } else {
                    UnityAds.show((Activity) appContext);
                }
                // The listener is registered after the show call is made; finish and error events
                // drive the rest of the flow.
                UnityAds.setListener(new IUnityAdsExtendedListener() {
                    @Override
                    public void onUnityAdsReady(String s) {

                    }

                    @Override
                    public void onUnityAdsStart(String s) {

                    }

                    @Override
                    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                        // Reports closure to the pending callback, then reinitializes with the
                        // cached app id.
                        notifyInterstitialClosed();
                        UnityAds.initialize(appContext, unityAppId);
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                        // A playback error moves on to the next network in interstitialSequence.
                        tryNextInterstitial(context);
                        UnityAds.initialize(appContext, unityAppId);
                    }

                    @Override
                    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

                    }

                    @Override
                    public void onUnityAdsClick(String s) {

                    }
                });
            } else {
                tryNextInterstitial(context);
            }
        } else if (allowedSdk.equals("StartApp") && startAppShowStatus == 1) {
            // StartApp reports the result through the display listener: hidden counts as closed,
            // not displayed moves on to the next network.
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    notifyInterstitialClosed();
                }

                @Override
                public void adDisplayed(Ad ad) {

                }

                @Override
                public void adClicked(Ad ad) {

                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    tryNextInterstitial(context);
                }
            });
        } else {
            // Reached for unknown names or disabled networks; the queue advances without trying
            // anything.
            tryNextInterstitial(context);
        }
    }

    /**
     * Loads a native ad from the named network into the container; the Admob branch runs here,
     * other networks go to their own loaders, and failures advance nativeAdSequence through
     * tryNextNativeAd.
     */
    public final void loadNativeAd(String allowedSdk, ViewGroup container) {
        if (allowedSdk.equals("Admob") && admobShowStatus == 1) {
            if (!admobNativeAdId.isEmpty() && admobShowStatus != 0) {
                // Builds the native ad loader with muted video and requests an ad
                Context context = appContext;
                String adUnitId = admobNativeAdId;
                // The renderer and failure listener both receive this manager and the container;
                // the failure path is left to the listener.
                NativeAdRenderer loadedListener = new NativeAdRenderer(this, container);
                // Video assets start muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions nativeOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                AdLoadFailListener adListener = new AdLoadFailListener(this, container);
                AdLoader adLoader = new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(loadedListener).withNativeAdOptions(nativeOptions).withAdListener(adListener).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } else {
                tryNextNativeAd(container);
            }
        } else if (allowedSdk.equals("Facebookaudiencenetwork") && facebookShowStatus == 1) {
            // Each of these loaders checks its own id and flag and falls back through
            // tryNextNativeAd.
            loadFacebookNative(container);
        } else if (allowedSdk.equals("AppNext") && appNextShowStatus == 1) {
            loadAppNextNative(container);
        } else if (allowedSdk.equals("StartApp") && startAppShowStatus == 1) {
            loadStartAppNative(container);
        } else {
            tryNextNativeAd(container);
        }
    }

    /**
     * Loads a native banner from the named network into the container; failures call
     * tryNextPrimaryBanner, which drops the head of primaryAdSequence and re-enters this method
     * with the next name.
     */
    public void showNativeBannerAd(String allowedSdk, ViewGroup container) {
        if (allowedSdk.equals("Admob") && admobShowStatus == 1) {
            if (!admobId.isEmpty() && admobShowStatus != 0) {
                // Builds the native ad loader with muted video and requests an ad
                Context context = appContext;
                String adUnitId = admobId;
                // Admob unit id comes from admobId, set by showNativeBanner, not from the parsed
                // admobNativePlacementId.
                AdmobBannerNativeLoadedListener loadedListener = new AdmobBannerNativeLoadedListener(this, container);
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions nativeOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                AdmobBannerNativeAdListener adListener = new AdmobBannerNativeAdListener(this, container);
                AdLoader adLoader = new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(loadedListener).withNativeAdOptions(nativeOptions).withAdListener(adListener).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } else {
                tryNextPrimaryBanner(container);
            }
        } else if (allowedSdk.equals("Facebookaudiencenetwork") && facebookShowStatus == 1) {
            if (!facebookNativeBannerPlacement.isEmpty() && facebookShowStatus != 0) {
                // The ad object is handed to its listener, which receives the load result.
                NativeBannerAd facebookNativeBanner = new NativeBannerAd(appContext, facebookNativeBannerPlacement);
                facebookNativeBanner.loadAd(facebookNativeBanner.buildLoadAdConfig().withAdListener(new FacebookNativeBannerListener(this, container, facebookNativeBanner)).build());
            } else {
                tryNextPrimaryBanner(container);
            }
        } else if (allowedSdk.equals("AppNext") && appNextShowStatus == 1) {
            if (!appNextAppId.isEmpty() && appNextShowStatus != 0) {
                // The banner view is put into the container at once, replacing its children,
                // before the load result arrives.
                BannerView appNextBannerView = new BannerView(appContext);
                appNextBannerView.setPlacementId(appNextAppId);
                appNextBannerView.setBannerSize(BannerSize.BANNER);
                appNextBannerView.loadAd(new BannerAdRequest());
                appNextBannerView.setBannerListener(new AppNextBannerListener(this, container));
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                container.addView(appNextBannerView);
            } else {
                // With no AppNext id the fallback goes to loadNextNativeBanner, which also drops
                // the head but tries standard banners instead of native banners.
                loadNextNativeBanner(container);
            }
        } else if (allowedSdk.equals("StartApp") && startAppShowStatus == 1) {
            if (!startAppAppId.isEmpty() && startAppShowStatus != 0) {
                StartAppNativeAd startAppNativeAd = new StartAppNativeAd(appContext);
                StartAppBannerAdListener adEventListener = new StartAppBannerAdListener(this, startAppNativeAd, container);
                // A local NativeAdPreferences shadows the static SharedPreferences field inside
                // this branch.
                NativeAdPreferences preferences = new NativeAdPreferences();
                preferences.setAutoBitmapDownload(true);
                // Primary image size code 4 is passed as given to StartApp.
                preferences.setPrimaryImageSize(4);
                startAppNativeAd.loadAd(preferences, adEventListener);
            } else {
                tryNextPrimaryBanner(container);
            }
        } else {
            tryNextPrimaryBanner(container);
        }
    }

    /**
     * Builds a list from the JSON array stored under MORE_APP_SPLASH in the "ad_pref" file; each
     * element must have app_id, app_name, app_packageName, app_logo and app_status.
     */
    public List<AppItem> getMoreAppList() {
        List<AppItem> ls_appinfo_item = new ArrayList<>();
        SharedPreferences preferences = appContext.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
        String json = preferences.getString("MORE_APP_SPLASH", "");
        try {
            // An empty or malformed string throws here, so the method returns an empty list; a bad
            // element later returns the items read before it.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                AppItem item = new AppItem(obj.getString("app_id"), obj.getString("app_name"), obj.getString("app_packageName"), obj.getString("app_logo"), obj.getString("app_status"));
                ls_appinfo_item.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ls_appinfo_item;
    }

    /**
     * Firing once and clearing keeps repeated close events from calling the same callback twice.
     */
    public void notifyInterstitialClosed() {
        if (adCallback != null) {
            adCallback.onAdClosed();
            adCallback = null;
        }
    }

    public interface AdCallback {
        void onAdClosed();
    }

    /**
     * Drops the current head of primaryAdSequence and tries the next network with a standard
     * banner (Admob AdView, AppNext BannerView or StartApp native); disabled or unknown entries
     * recurse, and each call removes one entry, so recursion ends when the list is empty.
     */
    public final void loadNextNativeBanner(ViewGroup container) {


        if (primaryAdSequence.size() != 0) {
            primaryAdSequence.remove(0);
            // An empty list after removal ends the chain with no ad loaded and nothing reported.
            if (primaryAdSequence.size() != 0)
                switch (primaryAdSequence.get(0)) {
                    case "Admob":
                        if (admobShowStatus == 1) {
                            if (!admobId.isEmpty() && admobShowStatus != 0) {
                                // A fixed BANNER size Admob view; its listener receives the
                                // container and the view and handles the load result.
                                AdView mAdView = new AdView(appContext);
                                mAdView.setAdSize(AdSize.BANNER);
                                mAdView.setAdUnitId(admobId);
                                mAdView.loadAd(new AdRequest.Builder().build());
                                mAdView.setAdListener(new AdmobBannerAdListener(this, container, mAdView));
                            } else {
                                loadNextNativeBanner(container);
                            }
                        } else {
                            loadNextNativeBanner(container);
                        }
                        break;

                    case "Facebookaudiencenetwork":
                        if (facebookShowStatus == 1) {
                            throw new NullPointerException();
                        } else {
                            loadNextNativeBanner(container);
                        }
                        break;

                    case "AppNext":
                        if (appNextShowStatus == 1) {
                            if (!appNextAppId.isEmpty() && appNextShowStatus != 0) {
                                // The banner view is placed in the container before its load
                                // result arrives, replacing whatever was shown.
                                BannerView appNextBannerView = new BannerView(appContext);
                                appNextBannerView.setPlacementId(appNextAppId);
                                appNextBannerView.setBannerSize(BannerSize.BANNER);
                                appNextBannerView.loadAd(new BannerAdRequest());
                                appNextBannerView.setBannerListener(new AppNextFallbackBannerListener(this, container));
                                container.removeAllViews();
                                container.setVisibility(View.VISIBLE);
                                container.addView(appNextBannerView);
                            } else {
                                loadNextNativeBanner(container);
                            }
                        } else {
                            loadNextNativeBanner(container);
                        }
                        break;

                    case "StartApp":
                        if (startAppShowStatus == 1) {
                            if (!startAppAppId.isEmpty() && startAppShowStatus != 0) {
                                StartAppNativeAd startAppNativeAd = new StartAppNativeAd(appContext);
                                StartAppFallbackAdListener nativeAdListener = new StartAppFallbackAdListener(this, startAppNativeAd, container);
                                NativeAdPreferences preferences = new NativeAdPreferences();
                                preferences.setAutoBitmapDownload(true);
                                preferences.setPrimaryImageSize(4);
                                startAppNativeAd.loadAd(preferences, nativeAdListener);
                            } else {
                                // Here the fallback goes to tryNextPrimaryBanner, which re-enters
                                // showNativeBannerAd for the next name instead of continuing with
                                // standard banners.
                                tryNextPrimaryBanner(container);
                            }
                        } else {
                            loadNextNativeBanner(container);
                        }
                        break;

                    default:
                        loadNextNativeBanner(container);
                        break;
                }
        }
    }

    /**
     * Drops the failed head of interstitialSequence and shows the next entry; when none remains it
     * fires the closed callback. Example: [Admob, StartApp] with Admob not loaded becomes
     * [StartApp]; if StartApp fails too the list becomes empty and onAdClosed runs.
     */
    public final void tryNextInterstitial(Context context) {
        if (interstitialSequence.size() != 0) {
            interstitialSequence.remove(0);
            if (interstitialSequence.size() != 0) {
                showInterstitial(interstitialSequence.get(0), context);
            } else {
                notifyInterstitialClosed();
            }
        } else {
            notifyInterstitialClosed();
        }
    }

    /**
     * Banner fallback with no callback: when the queue runs out the container is left as it is.
     */
    public final void tryNextPrimaryBanner(ViewGroup container) {
        if (primaryAdSequence.size() != 0) {
            primaryAdSequence.remove(0);
            if (primaryAdSequence.size() != 0) {
                showNativeBannerAd(primaryAdSequence.get(0), container);
            }
        }
    }

    /**
     * Native-ad fallback that re-enters loadNativeAd; an exhausted queue ends silently.
     */
    public final void tryNextNativeAd(ViewGroup container) {
        if (nativeAdSequence.size() != 0) {
            nativeAdSequence.remove(0);
            if (nativeAdSequence.size() != 0) {
                loadNativeAd(nativeAdSequence.get(0), container);
            }
        }
    }

    /**
     * Loads an AppNext native ad and binds it to the ads_nativ_appnext layout on success, or falls
     * back through tryNextNativeAd on error or when the id or flag is missing.
     */
    public final void loadAppNextNative(ViewGroup container) {
        if (!appNextAppId.isEmpty() && appNextShowStatus != 0) {
            NativeAd appNextNativeAd = new NativeAd(appContext, appNextAppId);
            appNextNativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void adImpression(NativeAd ad) {
                    super.adImpression(ad);

                }

                @Override
                public void onAdClicked(NativeAd ad) {
                    super.onAdClicked(ad);

                }

                @Override
                public void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType) {
                    super.onAdLoaded(ad, creativeType);
                    // The layout is inflated only after the ad has loaded, so a failed load adds
                    // nothing to the container.
                    LayoutInflater inflater = LayoutInflater.from(appContext);
                    View adView = inflater.inflate(R.layout.ads_nativ_appnext, null);

                    NativeAdView appNextNativeAdView = adView.findViewById(R.id.na_view);
                    ImageView appNextNativeAdIcon = adView.findViewById(R.id.na_icon);
                    TextView appNextNativeAdTitle = adView.findViewById(R.id.na_title);
                    MediaView appNextNativeAdMediaView = adView.findViewById(R.id.na_media);
                    TextView appNextNativeAdCallToAction = adView.findViewById(R.id.install);
                    TextView appNextNativeAdDescription = adView.findViewById(R.id.description);

                    ArrayList<View> clickableViews = new ArrayList<>();
                    clickableViews.add(appNextNativeAdCallToAction);
                    clickableViews.add(appNextNativeAdMediaView);

                    // The icon is downloaded by the SDK, and the media view and NativeAdView are
                    // attached to the ad so it can track clicks on them.
                    ad.downloadAndDisplayImage(appContext, appNextNativeAdIcon, ad.getIconURL());
                    appNextNativeAdTitle.setText(ad.getAdTitle());
                    ad.setMediaView(appNextNativeAdMediaView);
                    appNextNativeAdDescription.setText(ad.getAdDescription());
                    ad.registerClickableViews(appNextNativeAdView);
                    ad.setNativeAdView(appNextNativeAdView);
                    // The view is appended without clearing the container first.
                    container.addView(adView);
                }

                @Override
                public void onError(NativeAd ad, AppnextError error) {
                    super.onError(ad, error);
                    // Any AppNext error moves on to the next native network.
                    tryNextNativeAd(container);
                }
            });
            appNextNativeAd.loadAd(new NativeAdRequest());
        } else {
            tryNextNativeAd(container);
        }
    }

    /**
     * Loads a Meta Audience Network native ad and fills the s_ad_unit_fb_splash layout when it
     * arrives; errors and a missing id or flag fall back through tryNextNativeAd.
     */
    public final void loadFacebookNative(ViewGroup container) {
        if (!facebookNativeAdId.isEmpty() && facebookShowStatus != 0) {
            com.facebook.ads.NativeAd facebookNativeAd = new com.facebook.ads.NativeAd(appContext, facebookNativeAdId);
            facebookNativeAd.loadAd(facebookNativeAd.buildLoadAdConfig().withAdListener(new com.facebook.ads.NativeAdListener() {
                @Override
                public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    tryNextNativeAd(container);
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Ignores load callbacks that belong to any other ad object.
                    if (facebookNativeAd == null || facebookNativeAd != ad) {
                        return;
                    }

                    container.setVisibility(View.VISIBLE);
                    // Clears any earlier view registration before the new layout is registered
                    // below.
                    facebookNativeAd.unregisterView();

                    LayoutInflater inflater = LayoutInflater.from(appContext);
                    View unifiedFacebookNativeAdView = inflater.inflate(R.layout.s_ad_unit_fb_splash, null);
                    // Replaces the container's contents, so only this ad's layout is shown.
                    container.removeAllViews();
                    container.addView(unifiedFacebookNativeAdView);

                    NativeAdLayout nativeAdLayout = unifiedFacebookNativeAdView.findViewById(R.id.nativview);
                    LinearLayout adChoicesContainer = unifiedFacebookNativeAdView.findViewById(R.id.ad_choices_container);
                    // The ad options view is built from the ad and its NativeAdLayout and placed
                    // first in the ad_choices container.
                    AdOptionsView adOptions = new AdOptionsView(appContext, facebookNativeAd, nativeAdLayout);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptions, 0);

                    com.facebook.ads.MediaView adIconView = (com.facebook.ads.MediaView) unifiedFacebookNativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) unifiedFacebookNativeAdView.findViewById(R.id.native_ad_title);
                    com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) unifiedFacebookNativeAdView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = unifiedFacebookNativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = unifiedFacebookNativeAdView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = unifiedFacebookNativeAdView.findViewById(R.id.native_ad_sponsored_label);
                    TextView nativeAdCallToAction = unifiedFacebookNativeAdView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(facebookNativeAd.getAdvertiserName());
                    nativeAdBody.setText(facebookNativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(facebookNativeAd.getAdSocialContext());
                    // INVISIBLE keeps the button's space in the layout when the ad has no call to
                    // action.
                    nativeAdCallToAction.setVisibility(facebookNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(facebookNativeAd.getAdCallToAction());
                    sponsoredLabel.setText(facebookNativeAd.getSponsoredTranslation());

                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdBody);
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(adIconView);
                    clickableViews.add(nativeAdSocialContext);

                    // Registers the whole layout with its media and icon views; only the listed
                    // views become clickable.
                    facebookNativeAd.registerViewForInteraction(unifiedFacebookNativeAdView, nativeAdMedia, adIconView, clickableViews);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                }
            }).build());
        } else {
            tryNextNativeAd(container);
        }
    }






    /**
     * Entry point for an interstitial turn: it stores the callback, decides from the counters
     * whether this turn shows an ad, builds interstitialSequence from preferences or allowedSdk,
     * and starts showInterstitial on its head. Every path without an ad reports closure through
     * the callback.
     */
    public void turnInterstitialAd(Context context, AdCallback adCallback, String allowedSdk, int showAdCount) {
        AdManager.adCallback = adCallback;
        // Increments on every call, including calls made while ads are off.
        interstitialCount++;
        Log.e("check562", "turnInterstitialAd: " + allowedSdk);

        if (adShowStatus == 0) {
            adCallback.onAdClosed();
            AdManager.adCallback = null;
        } else {
            // showAdCount 0 shows on every call; otherwise only when the counter is a multiple.
            // With showAdCount 3 the counts 0, 1, 2, 3 show on 0 and 3.
            if (showAdCount == 0 || interstitialCount % showAdCount == 0) {
                // Advances only on turns that try to show, so the rotation moves one step per
                // shown turn.
                alternateAdCount++;

                // Reads mode and sequences from preferences, which the constructor filled, rather
                // than from the static fields.
                int howShowAd = preferences.getInt("app_howShowAd", 0);
                String adPlatformSequence = preferences.getString("app_adPlatformSequence", "");
                String alernateAdShow = preferences.getString("app_alernateAdShow", "");

                // A non-empty allowedSdk forces sequence mode and uses its comma-separated names
                // as the whole queue.
                if (!allowedSdk.isEmpty()) {
                    howShowAd = 0;
                    adPlatformSequence = allowedSdk;
                }

                // A fresh list each turn, so leftovers from an earlier fallback chain are
                // discarded.
                interstitialSequence = new ArrayList<String>();
                if (howShowAd == 0 && !adPlatformSequence.isEmpty()) {
                    String[] adPlatformSequenceArr = adPlatformSequence.split(",");
                    for (int i = 0; i < adPlatformSequenceArr.length; i++) {
                        interstitialSequence.add(adPlatformSequenceArr[i]);
                    }
                } else if (howShowAd == 1 && !alernateAdShow.isEmpty()) {
                    // Picks the entry at alternateAdCount modulo the list length as the first
                    // network; with "Admob,StartApp" and alternateAdCount 3, 3 % 2 = 1 picks
                    // StartApp.
                    String[] alernateAdShowArr = alernateAdShow.split(",");
                    for (int i = 0; i <= 10; i++) {
                        if (alternateAdCount % alernateAdShowArr.length == i) {
                            interstitialSequence.add(alernateAdShowArr[i]);
                        }
                    }
                    // Appends the regular sequence as fallbacks, skipping entries equal to the
                    // chosen head: head StartApp with "Admob,StartApp,AppNext" gives [StartApp,
                    // Admob, AppNext].
                    String[] adPlatformSequenceArr = adPlatformSequence.split(",");
                    for (int i = 0; i < adPlatformSequenceArr.length; i++) {
                        if (interstitialSequence.size() != 0) {
                            if (!interstitialSequence.get(0).equals(adPlatformSequenceArr[i])) {
                                interstitialSequence.add(adPlatformSequenceArr[i]);
                            }
                        }
                    }
                } else {
                    // No usable mode or sequence: closure is reported at once and the empty queue
                    // means nothing is shown below.
                    if (AdManager.adCallback != null) {
                        AdManager.adCallback.onAdClosed();
                        AdManager.adCallback = null;
                    }
                }

                // Starts the chain with the first network; the rest of the list is used only
                // through tryNextInterstitial.
                if (interstitialSequence.size() != 0) {
                    Log.e("check633", "turnInterstitialAd: " + interstitialSequence.get(0));
                    showInterstitial(interstitialSequence.get(0), context);
                }
            } else {
                // A skipped turn reports closure right away so the caller can continue.
                adCallback.onAdClosed();
                AdManager.adCallback = null;
            }
        }
    }

    /**
     * admobUnitId is stored as the Admob unit id and facebookId as the Facebook native banner
     * placement. Both are stored before the adShowStatus check, so they update even when ads are
     * off.
     */
    public void showNativeBanner(ViewGroup container, String admobUnitId, String facebookId) {
        admobId = admobUnitId;
        facebookNativeBannerPlacement = facebookId;
        Log.e("chechadmob123", "showNativeBanner: " + admobId);
        Log.e("checkfb123", "showNativeBanner: " + facebookNativeBannerPlacement);
        if (adShowStatus == 0) {
            return;
        }
        // Advances on every call that gets past the global switch, feeding the rotation in the
        // howShowAd 1 branch.
        nativeBannerCount++;
        int howShowAd = preferences.getInt("app_howShowAd", 0);
        primaryAdSequence = new ArrayList<String>();
        // In both modes the sequence is built from the fixed string "Admob", so it holds the
        // single entry Admob; other howShowAd values leave it empty and nothing loads.
        if (howShowAd == 0) {
            String[] adPlatformSequenceArr = "Admob".split(",");
            for (int i = 0; i < adPlatformSequenceArr.length; i++) {
                primaryAdSequence.add(adPlatformSequenceArr[i]);
            }
        } else if (howShowAd == 1) {
            String[] alernateAdShowArr = "Admob".split(",");

            // With one entry, nativeBannerCount % 1 is always 0, so i = 0 adds "Admob"; the loop
            // below then skips it because it equals the head.
            for (int i = 0; i <= 10; i++) {
                if (nativeBannerCount % alernateAdShowArr.length == i) {
                    primaryAdSequence.add(alernateAdShowArr[i]);
                }
            }
            String[] adPlatformSequenceArr = "Admob".split(",");
            for (int i = 0; i < adPlatformSequenceArr.length; i++) {
                if (primaryAdSequence.size() != 0) {
                    if (!primaryAdSequence.get(0).equals(adPlatformSequenceArr[i])) {
                        primaryAdSequence.add(adPlatformSequenceArr[i]);
                    }
                }
            }
        }

        // Removes Unity entries, since showNativeBannerAd has no Unity branch.
        for (int j = 0; j < primaryAdSequence.size(); j++) {
            if (primaryAdSequence.get(j).equalsIgnoreCase("Unity")) {
                primaryAdSequence.remove(j);
            }
        }
        // Starts the banner chain at the head; later entries are reached through
        // tryNextPrimaryBanner.
        if (primaryAdSequence.size() != 0) {
            Log.e("check11117", "showNativeBanner: " + primaryAdSequence.get(0));
            showNativeBannerAd(primaryAdSequence.get(0), container);
        }
    }


    /**
     * Loads a StartApp native ad and binds its first result to the ads_nativ_startapp layout; a
     * failed load or a missing id or flag falls back through tryNextNativeAd.
     */
    public final void loadStartAppNative(ViewGroup container) {
        if (!startAppAppId.isEmpty() && startAppShowStatus != 0) {
            StartAppNativeAd startAppNativeAd = new StartAppNativeAd(appContext);
            AdEventListener nativeAdListener = new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    // Only the first returned ad is used for every view below.
                    ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                    // Any exception while binding is caught and ignored without trying the next
                    // network, and the layout already added to the container stays there.
                    try {
                        LayoutInflater inflater = LayoutInflater.from(appContext);
                        View adView = inflater.inflate(R.layout.ads_nativ_startapp, null);
                        container.removeAllViews();
                        container.addView(adView);

                        ImageView topImage = (ImageView) adView.findViewById(R.id.imgtop);
                        ImageView botImage = (ImageView) adView.findViewById(R.id.imgbot);
                        ImageView iconImage = (ImageView) adView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                        botImage.setImageBitmap(nativeAds.get(0).getImageBitmap());
                        // The same primary bitmap fills both the top and bottom images, and the
                        // secondary bitmap is used as the icon.
                        topImage.setImageBitmap(nativeAds.get(0).getImageBitmap());
                        iconImage.setImageBitmap(nativeAds.get(0).getSecondaryImageBitmap());
                        nativeAdTitle.setText(nativeAds.get(0).getTitle());
                        nativeAdBody.setText(nativeAds.get(0).getDescription());

                        // Each view is registered separately so a click on any of them counts for
                        // the ad.
                        nativeAds.get(0).registerViewForInteraction(iconImage);
                        nativeAds.get(0).registerViewForInteraction(nativeAdTitle);
                        nativeAds.get(0).registerViewForInteraction(nativeAdBody);
                        nativeAds.get(0).registerViewForInteraction(nativeAdCallToAction);
                        nativeAds.get(0).registerViewForInteraction(botImage);
                        nativeAds.get(0).registerViewForInteraction(topImage);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                    // A failed StartApp load moves on to the next native network.
                    tryNextNativeAd(container);
                }
            };
            NativeAdPreferences preferences = new NativeAdPreferences();
            // Bitmaps are downloaded automatically, so getImageBitmap can be read directly in
            // onReceiveAd.
            preferences.setAutoBitmapDownload(true);
            preferences.setPrimaryImageSize(4);
            startAppNativeAd.loadAd(preferences, nativeAdListener);
        } else {
            tryNextNativeAd(container);
        }
    }
}
