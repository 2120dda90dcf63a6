/*
 * Tests SplashActivity's startup against a local AdSettingsServer. It covers fetching the settings
 * and storing them in two preference files, the update, redirect and retry dialogs, falling back
 * to stored settings, handling the storage permission, and the day code in the request URL. setUp
 * resets static ad state and points the activity at the local server through a system property;
 * tearDown stops the server and clears that property. The settings answer arrives asynchronously,
 * so launchAndAwait polls with real sleeps while draining the main looper. afterThreeSeconds then
 * moves the looper's clock forward so the splash's delayed step runs.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.pesonal.adsdk.ADS_SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import app.ads.AdManager;
import host.AdSettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String PKG = "com.cyrolor.hdplayer.ultraplayer.fullhdplayer";
    /**
     * The order is write, then read; the grant arrays passed to onRequestPermissionsResult later
     * follow that order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private AdSettingsServer server;

    @Before
    public void setUp() throws Exception {
        AdManager.instance = null;
        AdManager.updateAppDialogStatus = 0;
        AdManager.redirectOtherAppStatus = 0;
        ADS_SplashActivity.needInternet = false;
        // Port 0 lets the system choose a free port.
        server = AdSettingsServer.start(0);
        // Must be set before any launch so that the request goes to this server.
        System.setProperty(ADS_SplashActivity.URL_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ADS_SplashActivity.URL_PROPERTY);
    }

    private SharedPreferences adPref() {
        // ad_pref holds flags such as need_internet, while the file named after the package holds
        // the app_ settings and the cached response.
        return app.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
    }

    private SharedPreferences settingsPref() {
        return app.getSharedPreferences(PKG, Context.MODE_PRIVATE);
    }

    /** Starts the splash and runs the main looper until the settings request was answered or failed. */
    private SplashActivity launchAndAwait(java.util.function.BooleanSupplier done) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A 10-second real-time deadline; on timeout the assertion below fails with a message
        // instead of letting the test hang.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the asynchronous request time to finish, and each idle runs the
            // callbacks it has posted.
            Thread.sleep(20);
        }
        assertTrue("no answer to the settings request", done.getAsBoolean());
        return splash;
    }

    private static boolean dialogShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog is null until a dialog has been created.
        return d != null && d.isShowing();
    }

    private Intent afterThreeSeconds(SplashActivity splash) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Returns null if nothing was started within those three seconds.
        return shadowOf(splash).getNextStartedActivity();
    }

    private void useDeadServer() throws Exception {
        server.stop();
        int port;
        // Binding and then closing a free port leaves nothing listening there, so the request
        // fails quickly.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty(ADS_SplashActivity.URL_PROPERTY, "http://127.0.0.1:" + port + "/");
    }

    @Test
    public void storesSettingsAndOpensStartScreen() throws Exception {
        // With storage already granted, the splash goes on without asking for it.
        shadowOf(app).grantPermissions(STORAGE);
        // The wait ends once the settings have been written to preferences.
        SplashActivity splash = launchAndAwait(() -> settingsPref().contains("app_adShowStatus"));

        // The request's first query parameter carries the package name.
        assertTrue(server.lastQuery().startsWith("PHSUGSG6783019KG=" + PKG + "&"));
        assertFalse(adPref().getBoolean("need_internet", true));
        assertTrue(adPref().getString("MORE_APP_SPLASH", "").contains("Photo Editor"));
        assertEquals("https://example.com/privacy-policy", settingsPref().getString("app_privacyPolicyLink", ""));
        assertEquals(0, AdManager.adShowStatus);

        Intent next = afterThreeSeconds(splash);
        assertEquals(Hdvideo_player_Start_activity.class.getName(), next.getComponent().getClassName());
        // The splash finishes after starting the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDialogOpensStoreLink() throws Exception {
        // Edits to the JSON from settingsFor change the answer the server sends, as long as they
        // are made before the launch.
        JSONObject settings = server.settingsFor(PKG).getJSONObject("APP_SETTINGS");
        // With status 1 and the list "7,1" the dialog shows; the list "2, 1" in the next test
        // leaves it hidden. Storage is not granted here.
        settings.put("app_updateAppDialogStatus", 1).put("app_versionCode", "7,1");
        SplashActivity splash = launchAndAwait(SplashActivityTest::dialogShown);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same update button serves both the update and install dialogs, and its text tells
        // which one is showing.
        TextView button = dialog.findViewById(R.id.update);
        assertEquals("Update Now", button.getText().toString());
        button.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PKG, store.getDataString());
    }

    @Test
    public void updateDialogNotShownForOtherVersion() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        server.settingsFor(PKG).getJSONObject("APP_SETTINGS").put("app_updateAppDialogStatus", 1).put("app_versionCode", "2, 1");
        SplashActivity splash = launchAndAwait(() -> settingsPref().contains("app_adShowStatus"));

        assertFalse(dialogShown());
        assertEquals(Hdvideo_player_Start_activity.class.getName(), afterThreeSeconds(splash).getComponent().getClassName());
    }

    @Test
    public void redirectDialogInstallsNewApp() throws Exception {
        // Both flags are set, and the install dialog is the one that appears.
        server.settingsFor(PKG).getJSONObject("APP_SETTINGS").put("app_redirectOtherAppStatus", 1).put("app_updateAppDialogStatus", 1);
        SplashActivity splash = launchAndAwait(SplashActivityTest::dialogShown);

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.update);
        assertEquals("Install Now", button.getText().toString());
        assertEquals("Install our new app now and enjoy", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        button.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newplayer",
                shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void serverDownWithInternetNeededShowsRetry() throws Exception {
        useDeadServer();
        // With need_internet true, a failed request leads to the retry dialog.
        adPref().edit().putBoolean("need_internet", true).commit();
        SplashActivity splash = launchAndAwait(SplashActivityTest::dialogShown);

        assertFalse(splash.isConnected);
        ShadowDialog.getLatestDialog().findViewById(R.id.retry_buttton).performClick();
        Intent again = shadowOf(splash).getNextStartedActivity();
        // Retry starts a new splash and finishes the current one.
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverDownWithoutInternetNeededGoesOnWithStoredSettings() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        JSONObject stored = server.settingsFor(PKG);
        stored.getJSONObject("APP_SETTINGS").put("app_accountLink", "https://example.com/stored");
        // A stored response with a marked account link, and firsttime set to false, is what the
        // splash falls back on.
        settingsPref().edit().putString("response", stored.toString()).putString("firsttime", "false").commit();
        adPref().edit().putBoolean("need_internet", false).commit();
        useDeadServer();
        // The marked link in AdManager proves that the stored response was loaded.
        SplashActivity splash = launchAndAwait(() -> "https://example.com/stored".equals(AdManager.accountLink));

        assertFalse(dialogShown());
        Intent next = afterThreeSeconds(splash);
        assertEquals(Hdvideo_player_Start_activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unreadableAnswerWithStoredSettingsOpensStartScreenOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        JSONObject answer = server.settingsFor(PKG);
        answer.getJSONObject("APP_SETTINGS").put("app_accountLink", "https://example.com/cached");
        settingsPref().edit().putString("response", answer.toString()).commit();
        // MORE_APP_EXIT is removed only from the live answer after the copy was stored, so only
        // the cached copy keeps it.
        answer.remove("MORE_APP_EXIT");
        SplashActivity splash = launchAndAwait(() -> "https://example.com/cached".equals(AdManager.accountLink));

        assertEquals(Hdvideo_player_Start_activity.class.getName(), afterThreeSeconds(splash).getComponent().getClassName());
        // A second start would show up here; null means the start screen opened once, not from
        // both paths.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void readAccessAloneOpensStartScreen() throws Exception {
        SplashActivity splash = launchAndAwait(() -> settingsPref().contains("app_adShowStatus"));
        // No storage permission is granted, so advancing past the delay makes the splash ask for
        // it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        // Request code 1 with write denied and read granted; read access alone is enough to go on.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(splash.isFinishing());
        assertEquals(Hdvideo_player_Start_activity.class.getName(), afterThreeSeconds(splash).getComponent().getClassName());
    }

    @Test
    public void refusedStoragePermissionClosesSplash() throws Exception {
        SplashActivity splash = launchAndAwait(() -> settingsPref().contains("app_adShowStatus"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertFalse(splash.isFinishing());
        // With both permissions denied, the splash closes.
        splash.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dayCodeMarksFirstRunNewDayAndSameDay() {
        // Each build sends a request, and the day code is read from its URL. The four launches are
        // a first run, a second launch on the same day, a launch after an older stored date, which
        // counts as a new day, and a same-day launch again.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().requestUrl.contains("&DTNHGNH7843DFGHBSA=13421&"));
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().requestUrl.contains("&DTNHGNH7843DFGHBSA=87332&"));
        settingsPref().edit().putString("date", "01-Jan-2000").commit();
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().requestUrl.contains("&DTNHGNH7843DFGHBSA=26894&"));
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().requestUrl.contains("&DTNHGNH7843DFGHBSA=87332&"));
    }
}
