/*
 * Robolectric tests that drive AdManager with a JSON ad config written into the app's shared
 * preferences, which getInstance reads when it builds the singleton. Each interstitial SDK gets a
 * listener that logs the SDK's name when its load fails, so the order of names in tried shows the
 * order the manager asked them in. The main looper is drained by hand with idle(), so asynchronous
 * answers arrive at chosen points. closed counts how often the caller's callback ran.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.manager.AdmobInterstitialListener;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.Hdvideo_player_Start_activity;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.Hdvideo_player_Tap_StartingActivity;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import host.AdSettingsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Application app;
    /** SDKs the walk asked for an ad, in the order their no-fill answers arrived. */
    private final List<String> tried = new ArrayList<>();
    private int closed;
    private final AdManager.AdCallback callback = () -> closed++;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AdManager keeps its singleton, callback, StartApp ad and counters in static fields.
        // Without this reset, one test's instance and counts would carry into the next.
        AdManager.instance = null;
        AdManager.adCallback = null;
        AdManager.startAppAd = null;
        AdManager.interstitialCount = -1;
        AdManager.alternateAdCount = -1;
        AdManager.nativeBannerCount = -1;
    }

    @After
    public void tearDown() {
        // testFill is static, and clearing it after each test keeps the one filled Admob load from
        // making later loads succeed.
        InterstitialAd.testFill = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad-settings stand-in's config for this app, with ads and every SDK switched on. */
    private JSONObject adsOn() throws Exception {
        String text = new String(Files.readAllBytes(AdSettingsServer.DEFAULT_FILE.toPath()), StandardCharsets.UTF_8);
        JSONObject config = new JSONObject(text).getJSONObject(app.getPackageName());
        // app_adShowStatus 1 turns ads on app-wide, and the loop sets each PLACEMENT entry's
        // ad_showAdStatus to 1. Tests then override APP_SETTINGS keys through settings().
        config.getJSONObject("APP_SETTINGS").put("app_adShowStatus", 1);
        JSONObject placement = config.getJSONObject("PLACEMENT");
        for (Iterator<String> sdks = placement.keys(); sdks.hasNext(); ) {
            placement.getJSONObject(sdks.next()).put("ad_showAdStatus", 1);
        }
        return config;
    }

    /**
     * pairs alternate key and value, and each value is put into APP_SETTINGS as given, whether an
     * int or a string.
     */
    private static JSONObject settings(JSONObject config, Object... pairs) throws Exception {
        for (int i = 0; i < pairs.length; i += 2) {
            config.getJSONObject("APP_SETTINGS").put((String) pairs[i], pairs[i + 1]);
        }
        return config;
    }

    private void store(JSONObject config) {
        // commit() writes synchronously, so the config is stored before getInstance reads it.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("response", config.toString()).commit();
    }

    private AdManager manager(JSONObject config) {
        store(config);
        // Because setUp cleared the instance, this builds a fresh manager from the config just
        // stored.
        return AdManager.getInstance(app);
    }

    /** Preloads the interstitials as the splash does, each recording its no-fill answers. */
    private void preload(AdManager manager) {
        manager.admobInterstitial = new InterstitialAd(app);
        manager.admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                tried.add("Admob");
            }
        });
        manager.facebookInterstitial = new com.facebook.ads.InterstitialAd(app, "fb");
        manager.facebookInterstitial.loadAd(manager.facebookInterstitial.buildLoadAdConfig().withAdListener(new AbstractAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                tried.add("Facebook");
            }
        }).build());
        manager.appNextInterstitial = new Interstitial(app, "an", new InterstitialConfig());
        manager.appNextInterstitial.setOnAdErrorCallback(error -> tried.add("AppNext"));
        AdManager.startAppAd = new StartAppAd(app);
        // idle() lets any load started here answer, and clear() then drops those answers so tried
        // holds only what a later walk asks for.
        idle();
        tried.clear();
    }

    private List<String> walk(AdManager manager, String allowedSdk) {
        tried.clear();
        // An empty allowedSdk walks the config's own sequence. The last argument is the
        // click-count gate value, which the gate test sets to 3.
        manager.turnInterstitialAd(app, callback, allowedSdk, 0);
        idle();
        // The returned list is a copy, so the next walk's clear() cannot change a list already
        // returned for comparison.
        return new ArrayList<>(tried);
    }

    @Test
    public void startTapWithAdsOnWalksEverySdkThenOpensTapScreenOnce() throws Exception {
        store(adsOn());
        Activity start = Robolectric.buildActivity(Hdvideo_player_Start_activity.class).setup().get();
        idle();
        preload(AdManager.instance);

        start.findViewById(R.id.btn_strt).performClick();
        // StartApp answers later, so the walk waits there and nothing opens yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The walk finishes and starts the tap screen only after this drain.
        idle();

        // Admob, Facebook, StartApp, AppNext, Unity: the ones with an instance asked for an ad.
        assertEquals(Arrays.asList("Admob", "Facebook", "AppNext"), tried);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Hdvideo_player_Tap_StartingActivity.class.getName(), next.getComponent().getClassName());
        // A second started activity would mean the callback ran twice.
        assertNull(shadowOf(app).getNextStartedActivity());
        // No native ad fills, so the start screen's native container stays empty.
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.native_container)).getChildCount());
    }

    @Test
    public void adsOffReleasesTheCallerAtOnce() throws Exception {
        AdManager manager = manager(settings(adsOn(), "app_adShowStatus", 0));
        preload(manager);

        // With ads switched off app-wide, the callback runs synchronously inside this call, before
        // any idle.
        manager.turnInterstitialAd(app, callback, "", 0);

        assertEquals(1, closed);
        idle();
        // Draining afterwards adds no second run, and no SDK was asked for an ad.
        assertEquals(1, closed);
        assertTrue(tried.isEmpty());
    }

    @Test
    public void platformSequenceIsWalkedInOrderAndAllowedSdkOverridesIt() throws Exception {
        AdManager manager = manager(settings(adsOn(), "app_adPlatformSequence", "AppNext,Unity,Admob,Facebookaudiencenetwork"));
        preload(manager);

        // Unity logs nothing, so the remaining names follow the configured order.
        // Facebookaudiencenetwork is the config name for the SDK logged as Facebook.
        assertEquals(Arrays.asList("AppNext", "Admob", "Facebook"), walk(manager, ""));
        // A non-empty allowedSdk replaces the configured sequence, including its order.
        assertEquals(Arrays.asList("Facebook", "Admob"), walk(manager, "Facebookaudiencenetwork,Admob"));
        // Names are matched exactly: a stray space or other case is skipped.
        assertEquals(Arrays.asList("Admob"), walk(manager, "admob, AppNext,Admob"));
        // The callback runs once per walk, whichever SDKs answered.
        assertEquals(3, closed);
    }

    @Test
    public void alternateModeRotatesTheHeadAndFallsBackOnTheSequence() throws Exception {
        AdManager manager = manager(settings(adsOn(), "app_howShowAd", 1,
                "app_alernateAdShow", "AppNext,Facebookaudiencenetwork,Admob",
                "app_adPlatformSequence", "Admob,AppNext,Facebookaudiencenetwork"));
        preload(manager);

        // Each walk starts with the next name from app_alernateAdShow and then follows
        // app_adPlatformSequence without that name. The walks give AppNext then Admob, Facebook;
        // Facebook then Admob, AppNext; Admob then AppNext, Facebook. The fourth walk wraps back
        // to AppNext.
        assertEquals(Arrays.asList("AppNext", "Admob", "Facebook"), walk(manager, ""));
        assertEquals(Arrays.asList("Facebook", "Admob", "AppNext"), walk(manager, ""));
        assertEquals(Arrays.asList("Admob", "AppNext", "Facebook"), walk(manager, ""));
        assertEquals(Arrays.asList("AppNext", "Admob", "Facebook"), walk(manager, ""));
        assertEquals(4, closed);
    }

    @Test
    public void clickCountGateShowsAdsOnEveryNthCallOnly() throws Exception {
        AdManager manager = manager(adsOn());
        preload(manager);

        List<Integer> shown = new ArrayList<>();
        for (int call = 0; call < 7; call++) {
            tried.clear();
            // With gate value 3 and only Admob allowed, Admob is asked on calls 0, 3 and 6 of
            // calls 0..6, so every third call counting from the first.
            manager.turnInterstitialAd(app, callback, "Admob", 3);
            idle();
            if (!tried.isEmpty()) {
                shown.add(call);
            }
        }

        assertEquals(Arrays.asList(0, 3, 6), shown);
        // The callback still runs on all seven calls, whether or not an ad was tried.
        assertEquals(7, closed);
    }

    @Test
    public void callbackFiresOnceAndANewCallReplacesTheWaitingOne() throws Exception {
        AdManager manager = manager(adsOn());
        preload(manager);
        int[] first = new int[1];

        manager.turnInterstitialAd(app, () -> first[0]++, "StartApp", 0);
        // The second call replaces the waiting callback before StartApp answers, so the first
        // callback is dropped and never runs.
        manager.turnInterstitialAd(app, callback, "StartApp", 0);
        manager.notifyInterstitialClosed();
        // A repeated close notification does not run the callback a second time.
        manager.notifyInterstitialClosed();
        idle();

        assertEquals(0, first[0]);
        assertEquals(1, closed);
    }

    @Test
    public void unreadyAppNextAdIsLoadedAgainNotShown() throws Exception {
        AdManager manager = manager(adsOn());
        List<String> calls = new ArrayList<>();
        // This anonymous subclass records which method the manager calls. Its loadAd is
        // overridden, so it never loads and is not ready.
        manager.appNextInterstitial = new Interstitial(app, "an", new InterstitialConfig()) {
            @Override
            public void loadAd() {
                calls.add("load");
            }

            @Override
            public void showAd() {
                calls.add("show");
            }
        };

        manager.turnInterstitialAd(app, callback, "AppNext", 0);

        // The manager asks for a load instead of a show and releases the caller straight away.
        assertEquals(Arrays.asList("load"), calls);
        assertEquals(1, closed);
    }

    @Test
    public void loadedAdmobAdShowsAfterTheCountdownThenReleasesTheCallerOnce() throws Exception {
        AdManager manager = manager(settings(adsOn(), "app_dialogBeforeAdShow", 1));
        // testFill makes this Admob load succeed, so the interstitial is ready before the walk
        // starts.
        InterstitialAd.testFill = true;
        manager.admobInterstitial = new InterstitialAd(app);
        // The manager's own listener is attached because it handles the close and reloads the ad.
        manager.admobInterstitial.setAdListener(new AdmobInterstitialListener(manager));
        manager.admobInterstitial.loadAd(new AdRequest.Builder().build());
        idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With app_dialogBeforeAdShow set to 1 a countdown dialog comes first, and an activity is
        // passed because a dialog needs an activity window.
        manager.turnInterstitialAd(activity, callback, "", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, closed);

        // Advancing 2100 ms of looper time runs the countdown through. Afterwards the dialog is
        // gone and the caller has been released exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
        // The close listener reloaded the ad for the next call.
        assertTrue(manager.admobInterstitial.isLoaded());
    }

    @Test
    public void configParsingStopsAtTheFirstMissingKey() throws Exception {
        JSONObject config = settings(adsOn(), "app_howShowAd", 1);
        // Removing Admob's Banner1 key makes parsing stop partway through the Admob entry.
        config.getJSONObject("PLACEMENT").getJSONObject("Admob").remove("Banner1");
        AdManager.admobShowStatus = 0;
        // These presets show which fields the partial parse reached, because any field still
        // holding its preset value was never written.
        AdManager.admobInterstitialId = "before";
        AdManager.facebookShowStatus = 0;

        manager(config);

        assertEquals(1, AdManager.howShowAd);
        // app_howShowAd is parsed and saved to prefs before any PLACEMENT entry is read.
        assertEquals(1, app.getSharedPreferences(app.getPackageName(), 0).getInt("app_howShowAd", 0));
        // admobShowStatus is read before Banner1, admobInterstitialId after it, and Facebook's
        // entry is never reached.
        assertEquals(1, AdManager.admobShowStatus);
        assertEquals("before", AdManager.admobInterstitialId);
        assertEquals(0, AdManager.facebookShowStatus);
    }

    @Test
    public void nativeAndBannerWalksLeaveTheirContainersEmpty() throws Exception {
        AdManager manager = manager(adsOn());
        LinearLayout nativeContainer = new LinearLayout(app);
        LinearLayout bannerContainer = new LinearLayout(app);
        manager.admobNativeAdId = "admob-native";
        manager.facebookNativeAdId = "fb-native";
        // Mutable lists are used because the walks remove each SDK name they try.
        manager.nativeAdSequence = new ArrayList<>(Arrays.asList("Admob", "Facebookaudiencenetwork", "AppNext", "StartApp"));

        manager.loadNativeAd("Admob", nativeContainer);
        manager.showNativeBanner(bannerContainer, "admob-native", "fb-native-banner");
        idle();
        manager.primaryAdSequence = new ArrayList<>(Arrays.asList("Facebookaudiencenetwork", "StartApp", "Admob"));
        manager.showNativeBannerAd("Facebookaudiencenetwork", bannerContainer);
        idle();

        // Both sequences are used up with no SDK filling, and nothing was added to either
        // container.
        assertTrue(manager.nativeAdSequence.isEmpty());
        assertTrue(manager.primaryAdSequence.isEmpty());
        assertEquals(0, nativeContainer.getChildCount());
        assertEquals(0, bannerContainer.getChildCount());
    }
}
