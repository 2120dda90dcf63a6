/*
 * Drives the app's launch flow under Robolectric: the start screen with its grid of listed apps
 * and its consent dialog, the hub screen behind it, the exit screen and the thank-you screen.
 * setUp resets the static AdManager fields and seeds the "ad_pref" preferences with two JSON app
 * lists, so every test starts from the same configuration with adShowStatus 0. Each test builds an
 * activity, clicks views or dialog buttons, and reads the next started Intent from the shadow
 * application, idling the main looper where work is posted. AdManager fields are static, so a test
 * that changes one, such as qurekaCheck, relies on setUp to undo it before the next test.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * The Robolectric application; its shadow queues every started Intent, and its cache directory
     * holds the icon file the app lists point at.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These fields are static and outlive a single test, so clearing them here keeps a value
        // set earlier (qurekaCheck 1, for example) out of the next test.
        AdManager.instance = null;
        AdManager.adShowStatus = 0;
        AdManager.qurekaCheck = 0;
        AdManager.qurekaUrl = "https://quiz.example.org/play";
        AdManager.accountLink = "https://store.example.org/developer?id=maker";
        AdManager.privacyPolicyLink = "https://maker.example.org/privacy";
        // Writes a real 8x8 PNG so the app_logo path in both lists names a decodable image; the
        // first test waits until that image appears in a tile.
        File icon = new File(app.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // commit writes synchronously, so both lists are stored before any activity reads them;
        // MORE_APP_SPLASH supplies the start screen grid and MORE_APP_EXIT the exit screen grid,
        // as the asserted tile names show.
        app.getSharedPreferences("ad_pref", 0).edit()
                .putString("MORE_APP_SPLASH", apps(icon.getPath(), "Splash One", "org.example.one", "Splash Two", "org.example.two"))
                .putString("MORE_APP_EXIT", apps(icon.getPath(), "Exit One", "org.example.three", "Exit Two", "org.example.four"))
                .commit();
    }

    /**
     * Builds a two-entry JSON array in which both entries share one logo path, with app_id 1 and 2
     * and app_status 1. Values are inserted without escaping, so callers must pass strings free of
     * quotes and backslashes.
     */
    private static String apps(String logo, String name1, String pkg1, String name2, String pkg2) {
        return "[{\"app_id\":\"1\",\"app_name\":\"" + name1 + "\",\"app_packageName\":\"" + pkg1 + "\",\"app_logo\":\"" + logo
                + "\",\"app_status\":\"1\"},{\"app_id\":\"2\",\"app_name\":\"" + name2 + "\",\"app_packageName\":\"" + pkg2
                + "\",\"app_logo\":\"" + logo + "\",\"app_status\":\"1\"}]";
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by the activities or delivered back
     * from other threads takes effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes and returns the oldest started Intent not yet read; two calls in a row return two
     * successive launches, and null means nothing further was started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * contentEquals compares characters, so styled text still matches. Returns null when nothing
     * matches, so a caller that chains performClick fails with a NullPointerException.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the name shown in the i-th laid-out child of the grid; i counts children currently
     * attached, not adapter positions.
     */
    private static String tileName(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.txt_app_name)).getText().toString();
    }

    @Test
    public void startScreenListsSplashAppsShowsConsentAndStartOpensHub() throws Exception {
        // setup moves the activity through create, start and resume before any view is read.
        Activity start = Robolectric.buildActivity(Hdvideo_player_Start_activity.class).setup().get();
        idle();
        RecyclerView grid = start.findViewById(R.id.ad_recycle_view_trending);
        // Two children means both MORE_APP_SPLASH entries were bound, in the order of the JSON
        // array.
        assertEquals(2, grid.getChildCount());
        assertEquals("Splash One", tileName(grid, 0));
        assertEquals("Splash Two", tileName(grid, 1));
        ImageView icon = grid.getChildAt(0).findViewById(R.id.img_app_icon);
        // Polls for up to 10 seconds, sleeping 20 ms and idling on each pass, because the icon is
        // loaded off the main thread and only reaches the ImageView once the main looper runs; the
        // loop stops as soon as a drawable appears.
        for (long end = System.currentTimeMillis() + 10000; icon.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull("Glide loads the app_logo icon", icon.getDrawable());

        // No acceptance flag is stored in a fresh test, so the consent dialog must be showing on
        // this first launch.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertNotNull(findText(consent.getWindow().getDecorView(), "Terms of Service"));

        // Tapping the second tile must open the store details page for org.example.two, the
        // package given in the second JSON entry.
        grid.getChildAt(1).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=org.example.two", nextStarted().getDataString());

        start.findViewById(R.id.btn_strt).performClick();
        assertEquals(Hdvideo_player_Tap_StartingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void consentTermsLineShowsWordsAndLinks() {
        Robolectric.buildActivity(Hdvideo_player_Start_activity.class).setup();
        // Matched by prefix because the whole sentence is longer than the fragment given here.
        TextView line = findLine(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "If you click on Accept, you acknowledge");
        assertNotNull(line);
        String text = line.getText().toString();
        assertFalse(text, text.contains("{"));
        assertTrue(text, text.endsWith("our Terms of Service and implies that you have read our Privacy Policy."));
        // Exactly two links are expected: the first must cover the words "Terms of Service", and
        // the second must point to privacyPolicyLink.
        URLSpan[] links = ((Spanned) line.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("Terms of Service", text.substring(((Spanned) line.getText()).getSpanStart(links[0]),
                ((Spanned) line.getText()).getSpanEnd(links[0])));
        assertEquals(AdManager.privacyPolicyLink, links[1].getURL());
    }

    /**
     * Same walk as findText, but accepts a TextView whose text only starts with the prefix.
     */
    private static TextView findLine(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findLine(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void acceptedConsentIsNotShownAgain() {
        Robolectric.buildActivity(Hdvideo_player_Start_activity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Accepting must close the dialog and store netExamplePoliciesAccepted as true in the
        // default shared preferences.
        findText(consent.getWindow().getDecorView(), "Accept").performClick();
        idle();
        assertFalse(consent.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("netExamplePoliciesAccepted", false));

        // Clearing the recorded dialogs means the null check below can only see a dialog from the
        // second launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(Hdvideo_player_Start_activity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declinedConsentClosesStartScreen() {
        Activity start = Robolectric.buildActivity(Hdvideo_player_Start_activity.class).setup().get();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Decline").performClick();
        assertTrue(start.isFinishing());
        // With a default of true this passes only if false was stored explicitly; a missing key
        // would read as true and fail.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("netExamplePoliciesAccepted", true));
    }

    /**
     * Builds a fresh hub on each call, so it reads the AdManager fields as they stand at that
     * moment.
     */
    private Activity hub() {
        return Robolectric.buildActivity(Hdvideo_player_Tap_StartingActivity.class).setup().get();
    }

    @Test
    public void hubStartOpensMainActivity() {
        hub().findViewById(R.id.ivStart).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void hubMoreAppsAndPrivacyOpenTheirLinks() {
        Activity hub = hub();
        hub.findViewById(R.id.moreapps).performClick();
        assertEquals(AdManager.accountLink, nextStarted().getDataString());
        hub.findViewById(R.id.privacypolicy).performClick();
        assertEquals(AdManager.privacyPolicyLink, nextStarted().getDataString());
    }

    @Test
    public void hubRateOpensStorePage() {
        hub().findViewById(R.id.ll_rate).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating uses the market scheme with the app's own package, unlike sharing, which puts the
        // https store address in the text.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    }

    @Test
    public void hubShareOpensChooserWithStoreLink() {
        hub().findViewById(R.id.shareapps).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND Intent in EXTRA_INTENT; its text must contain the store
        // address built from the app's package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }

    @Test
    public void hubQurekaShownWhenEnabledAndYesOpensCustomTab() {
        // qurekaCheck is 0 from setUp, so the entry is hidden; a second hub is built after setting
        // it to 1 rather than reusing this one.
        assertEquals(View.GONE, hub().findViewById(R.id.mainqureka).getVisibility());
        AdManager.qurekaCheck = 1;
        Activity hub = hub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.mainqureka).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.b_qureka).getVisibility());
        hub.findViewById(R.id.mainqureka).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog starts the launch; idle lets any posted part of it run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent tab = nextStarted();
        assertEquals(AdManager.qurekaUrl, tab.getDataString());
        // The session extra marks the launch as a custom tab rather than a plain VIEW Intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void qurekaYesWithoutChromeOpensAnotherBrowser() {
        // With checkActivities on, startActivity throws when no installed activity resolves the
        // Intent, so the launch must find the browser registered below.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        // The filter accepts https VIEW Intents with the default category, matching qurekaUrl.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        // The same confirm path is driven from the hub and from the thank-you screen, and both
        // must open qurekaUrl.
        hub().findViewById(R.id.mainqureka).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robolectric.buildActivity(Hdvideo_player_Thanku.class).setup().get().findViewById(R.id.qureka).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // One Intent per confirmed dialog, read in the order the two launches were started.
        assertEquals(AdManager.qurekaUrl, nextStarted().getDataString());
        assertEquals(AdManager.qurekaUrl, nextStarted().getDataString());
    }

    @Test
    public void hubBackOpensExitScreenWithExitApps() {
        Activity hub = hub();
        // Back on the hub must start the exit screen and finish the hub.
        hub.onBackPressed();
        Intent exit = nextStarted();
        assertEquals(Hdvideo_player_AdviewExit.class.getName(), exit.getComponent().getClassName());
        assertTrue(hub.isFinishing());

        // The exit screen is built from the Intent the hub actually sent, so any extras it carries
        // reach it.
        Activity exitScreen = Robolectric.buildActivity(Hdvideo_player_AdviewExit.class, exit).setup().get();
        idle();
        RecyclerView grid = exitScreen.findViewById(R.id.advieexit_ad_recycle_view);
        assertEquals(2, grid.getChildCount());
        assertEquals("Exit One", tileName(grid, 0));
        assertEquals("Exit Two", tileName(grid, 1));
        // The exit button leads to the thank-you screen.
        exitScreen.findViewById(R.id.btn_exit).performClick();
        assertEquals(Hdvideo_player_Thanku.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitScreenBackCloses() {
        Activity exitScreen = Robolectric.buildActivity(Hdvideo_player_AdviewExit.class).setup().get();
        exitScreen.onBackPressed();
        assertTrue(exitScreen.isFinishing());
        // Null means back only closed the exit screen and started nothing.
        assertNull(nextStarted());
    }

    @Test
    public void thankYouNoReturnsToHub() {
        Activity thanks = Robolectric.buildActivity(Hdvideo_player_Thanku.class).setup().get();
        thanks.findViewById(R.id.btn_no).performClick();
        assertEquals(Hdvideo_player_Tap_StartingActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The No button starts the hub again and finishes the thank-you screen.
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void thankYouYesClosesTheApp() {
        Activity thanks = Robolectric.buildActivity(Hdvideo_player_Thanku.class).setup().get();
        thanks.findViewById(R.id.btn_yes).performClick();
        assertTrue(thanks.isFinishing());
        // Yes finishes the screen without starting any other activity.
        assertNull(nextStarted());
    }
}
