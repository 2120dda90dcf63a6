/*
 * Splash screen that fetches app settings with one Volley POST request, then, through
 * AppCheckCallback, preloads interstitials, checks storage permission and opens the start activity
 * once an interstitial closes. The request URL joins a decrypted base address with the package
 * name, a hash of the signing certificate, and a code that separates a first launch, a first
 * launch on a new day and a repeat launch on the same day. SplashCallback and SplashErrorListener
 * receive the response or the failure, along with the callback and the retry dialog. RetryRunnable
 * and RetryClickListener share that same dialog and callback. The queue is created here and
 * stopped in onDestroy.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.facebook.ads.InterstitialAd;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.ads.AdClickedListener;
import app.ads.AdClosedListener;
import app.ads.AdErrorListener;
import app.ads.AdManager;
import app.ads.AdOpenedListener;
import app.ads.manager.AdmobInterstitialListener;
import app.ads.manager.AppCheckCallback;
import app.ads.FacebookInterstitialListener;
import app.ads.manager.RetryClickListener;
import app.ads.manager.RetryRunnable;
import app.ads.SplashCallback;
import app.ads.manager.SplashErrorListener;
import app.ads.manager.UrlCipher;
import e.h.ads.adapters.OpenUrlClickListener;
import e.h.ads.adapters.OpenUrlTapListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import app.net.volley.JsonSettingsRequest;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

/**
 * needInternet, isConnected, retryHandler, retryRunnable and requestUrl are not declared in this
 * class and come from ADS_SplashActivity.
 */
public class SplashActivity extends ADS_SplashActivity {

    /**
     * Set in onCreate and read later by the delayed permission check, which runs inside anonymous
     * classes.
     */
    public Context context;
    public RequestQueue queue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake and hides the status bar for as long as the splash is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);



        context = this;
        // Stays 0 when the package lookup fails; the value goes to SplashCallback with the
        // response.
        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Handed to the response, error and retry handlers, which choose between continuing,
        // retrying, or showing an update or install dialog.
        AppCheckCallback appCheckCallback = new AppCheckCallback() {
            @Override
            public void onSuccess() {
                AdManager adManager =AdManager.getInstance(SplashActivity.this);
                Activity activity = SplashActivity.this;
                String admobInterstitialsId = AdManager.admobInterstitialId;
                String facebookInterstitialId =AdManager.facebookInterstitialId;


                // Each interstitial is preloaded only when the global switch is nonzero and its
                // own status is 1, and for Admob and Facebook only when the ID is not empty. Each
                // one is stored on the shared AdManager for turnInterstitialAd to show later.
                if (AdManager.adShowStatus !=0) {
                    if(AdManager.admobShowStatus ==1) {
                        if (!admobInterstitialsId.isEmpty()) {
                            adManager.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                            adManager.admobInterstitial.setAdUnitId(admobInterstitialsId);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adManager.admobInterstitial.loadAd(adRequest);
                            adManager.admobInterstitial.setAdListener(new AdmobInterstitialListener(adManager));
                        }
                    }
                    if (AdManager.facebookShowStatus ==1) {
                        if (!facebookInterstitialId.isEmpty()) {
                            adManager.facebookInterstitial = new InterstitialAd(activity, facebookInterstitialId);
                            adManager.facebookInterstitial.loadAd(adManager.facebookInterstitial.buildLoadAdConfig().withAdListener(new FacebookInterstitialListener(adManager)).build());
                        }
                    }


                    if (AdManager.appNextShowStatus ==1) {
                        // The AppNext interstitial can be closed with Back, uses the managed
                        // creative type and follows the device orientation; unlike the other two,
                        // it has no empty-ID check.
                        InterstitialConfig config = new InterstitialConfig();
                        config.setBackButtonCanClose(true);
                        config.setCreativeType("managed");
                        config.setOrientation("automatic");
                        adManager.appNextInterstitial = new Interstitial(AdManager.appContext, AdManager.appNextAppId, config);
                        adManager.appNextInterstitial.loadAd();
                        adManager.appNextInterstitial.setOnAdOpenedCallback(new AdOpenedListener(adManager));
                        adManager.appNextInterstitial.setOnAdClickedCallback(new AdClickedListener(adManager));
                        adManager.appNextInterstitial.setOnAdClosedCallback(new AdClosedListener(adManager));
                        adManager.appNextInterstitial.setOnAdErrorCallback(new AdErrorListener(adManager));
                    }

                }
                Log.e("cehck49", "onSuccess: "+AdManager.admobInterstitialId);
                // Waits 3000 ms after the settings succeed before checking permissions and moving
                // on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int writeAccess = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int readAccess = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                        // A grant of either read or write counts as enough; permission is
                        // requested only when neither is granted.
                        boolean granted =writeAccess == PackageManager.PERMISSION_GRANTED || readAccess == PackageManager.PERMISSION_GRANTED;
                        if (!granted) {
                            int PERMISSION_CODE = 1;
                            // Code 1 matches the only case handled in onRequestPermissionsResult,
                            // which continues the flow after the user answers.
                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE);
                        } else {
                            // The start activity opens only inside onAdClosed, so moving on
                            // depends on AdManager calling it, with "Admob" and
                            // mainClickCountSwitch as arguments.
                            AdManager.getInstance(SplashActivity.this).turnInterstitialAd(SplashActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(SplashActivity.this, Hdvideo_player_Start_activity.class));
                                    finish();
                                }
                            }, "Admob", AdManager.mainClickCountSwitch);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onRetry() {
                // Starts a new splash and finishes this one, so the whole settings request runs
                // again; this instance's queue is stopped in onDestroy.
                startActivity(new Intent(SplashActivity.this,SplashActivity.class));
                finish();
            }

            @Override
            public void onUpdate(String updateUrl) {
                Log.e("my_log", "onUpdate: "+updateUrl);
                // The dialog cannot be cancelled, so the update button, which opens updateUrl
                // through OpenUrlTapListener, is the only way forward.
                final Dialog dialog = new Dialog(SplashActivity.this);
                dialog.setCancelable(false);
                View view1 = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
                dialog.setContentView(view1);
                TextView retry = (TextView) view1.findViewById(R.id.update);
                TextView txttitle = (TextView) view1.findViewById(R.id.txt_title);
                TextView txtdescription = (TextView) view1.findViewById(R.id.txt_decription);
                retry.setText("Update Now");
                txttitle.setText("Update our new app now and enjoy");
                txtdescription.setText("");
                txtdescription.setVisibility(View.GONE);
                retry.setOnClickListener(new OpenUrlTapListener(SplashActivity.this,updateUrl));
                // Dialog.create() exists only from API 21, hence the guard; on older versions
                // show() builds the dialog itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.create();
                }
                dialog.show();
                // The window is sized after show(), at full width and content height, with a
                // transparent background so the inflated layout supplies the visible frame.
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void onRedirect(String redirectUrl) {
                Log.e("my_log", "onRedirect: "+redirectUrl);
                // Same non-cancelable dialog as in onUpdate, but with install text, a visible
                // description and OpenUrlClickListener for the redirect URL.
                final Dialog dialog = new Dialog(SplashActivity.this);
                dialog.setCancelable(false);
                View view1 = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
                dialog.setContentView(view1);
                TextView retry = (TextView) view1.findViewById(R.id.update);
                TextView txttitle = (TextView) view1.findViewById(R.id.txt_title);
                TextView txtdescription = (TextView) view1.findViewById(R.id.txt_decription);
                retry.setText("Install Now");
                txttitle.setText("Install our new app now and enjoy");
                txtdescription.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
                retry.setOnClickListener(new OpenUrlClickListener(SplashActivity.this,redirectUrl));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.create();
                }
                dialog.show();
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

        };

        // A single retry dialog is built and passed to RetryRunnable, SplashCallback and
        // SplashErrorListener; here it is shown only when there is no network and need_internet is
        // true.
        Dialog dialog = new Dialog(SplashActivity.this);
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.retry_layout, null);
        dialog.setContentView(view);
        TextView retry = (TextView) view.findViewById(R.id.retry_buttton);
        final SharedPreferences pref = getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt_pref = pref.edit();
        // need_internet is read from the "ad_pref" file and falls back to the inherited field's
        // current value.
        needInternet = pref.getBoolean("need_internet", needInternet);

        if (!isNetworkAvailable() && needInternet) {
            isConnected = false;
            dialog.show();
        }
        // Must run before the first-launch check below and before later screens read
        // AdManager.preferences; it binds to the preferences file named after the package.
        AdManager.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        dialog.dismiss();
        // RetryRunnable runs 1000 ms later with the retry view and the dialog.
        retryHandler = new Handler();
        retryRunnable = new RetryRunnable(SplashActivity.this, retry,SplashActivity.this, dialog);
        retryHandler.postDelayed(retryRunnable, 1000);

        retry.setOnClickListener(new RetryClickListener(SplashActivity.this,appCheckCallback));

        // The date is taken in the Asia/Calcutta zone with a US-locale day-month-year pattern, so
        // the day changes at midnight in that zone, whatever zone the device uses.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("Asia/Calcutta");
        cal.setTimeZone(tz);
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String CurrentDate = sdf.format(cal.getTime());
        String firstTime =AdManager.preferences.getString("firsttime", "true");
        SharedPreferences.Editor edit =AdManager.preferences.edit();
        int date;

        // First launch stores today and clears the flag; a later launch on a new day stores today;
        // a repeat launch on the same day writes nothing. Each branch puts its own fixed code in
        // date.
        if (firstTime.equals("true")) {

            edit.putString("date", CurrentDate).apply();
            edit.putString("firsttime", "false").apply();

            date = 13421;
        } else {
            if (!CurrentDate.equals(AdManager.preferences.getString("date", ""))) {
                edit.putString("date", CurrentDate).apply();
                date = 26894;
            } else {
                date = 87332;
            }

        }
        try {
            // If decrypt throws, the exception is only printed and the URL building below still
            // runs.
            requestUrl = UrlCipher.decrypt("0E8D185AAD1057C1999459882920EB055A0F921A919FD12AB777D2D47A2B5383044C7B50D42C8956A514CE5BB4EEEF64AF5504786CCB95D3B1E1042508AD5491");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Query order: package name, certificate hash, date code, then a fixed final parameter.
        String param1 = "?PHSUGSG6783019KG=";
        String packageName = getPackageName();
        requestUrl = requestUrl + param1 + packageName;

        // Base64 SHA hash of the first signing certificate, "+" replaced by "*"
        String keyHash = null;
        try {
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures.length > 0) {
                // "SHA" gives the SHA-1 digest in the standard Java providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signatures[0].toByteArray());
                keyHash = Base64.encodeToString(md.digest(), Base64.NO_WRAP).replace("+", "*");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // the hash stays null when it cannot be computed
        }
        // A null keyHash is appended as the literal text "null".
        requestUrl = requestUrl + "&AFHJNTGDGD563200K=" + keyHash;
        requestUrl = requestUrl + "&DTNHGNH7843DFGHBSA=" + date;
        requestUrl = requestUrl + "&DBMNBXRY4500991G=TRSOFTAG82382I";

        // Uses HttpURLConnection for transport and a disk cache in a "volley" folder inside the
        // app cache directory.
        BasicNetwork network = new BasicNetwork(new HurlStack());
        queue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), network);

        // stop any running dispatchers, then start the cache dispatcher and the network dispatchers
        queue.start();

        // POST with no JSON body; SplashCallback also gets the "ad_pref" editor and versionCode,
        // which SplashErrorListener does not.
        Request<JSONObject> request = new JsonSettingsRequest(
                Request.Method.POST,
                requestUrl,
                null,
                new SplashCallback(SplashActivity.this,edt_pref,dialog,retry,SplashActivity.this, appCheckCallback,versionCode),
                new SplashErrorListener(SplashActivity.this,dialog,retry,SplashActivity.this, appCheckCallback)
        );
        // Not cached, so the queue hands the request straight to the network dispatchers.
        request.setShouldCache(false);

        // enqueue the request
        queue.add(request);


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, sent by the delayed check in onSuccess, is handled; any other code
        // is ignored.
        switch (requestCode) {
            case 1:
                // As in the check before the request, either result granted is enough; otherwise
                // the splash closes. This path calls turnInterstitialAd with "" instead of "Admob".
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // Uses the same 3000 ms delay as the path where permission was already
                    // granted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdManager.getInstance(SplashActivity.this).turnInterstitialAd(SplashActivity.this, new AdManager.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(SplashActivity.this, Hdvideo_player_Start_activity.class));
                                    finish();

                                }
                            }, "", AdManager.mainClickCountSwitch);
                        }
                    }, 3000);
                } else {
                    // With neither permission granted, the splash closes without opening the start
                    // activity.
                    finish();
                }

        }
    }

    /**
     * Stops the dispatcher threads of this splash's request queue, which each launch and each
     * retry starts anew.
     */
    @Override
    public void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

}
