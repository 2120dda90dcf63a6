/*
 * Dialog button handler for the thank-you screen that opens AdManager.qurekaUrl in a hand-built
 * Chrome Custom Tab with title shown, instant apps on, share state 0 and a toolbar in the app's
 * primary colour. It launches from the application context, trying Chrome first and, if Chrome
 * cannot be found, retrying with the package cleared so another browser handles the page. The
 * dialog and button arguments are not used.
 */
package e.h.ads.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import app.ads.AdManager;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.Hdvideo_player_Thanku;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import java.util.Objects;

public class ThankuChromeTabClickListener implements DialogInterface.OnClickListener {

    public final Hdvideo_player_Thanku activity;

    public ThankuChromeTabClickListener(Hdvideo_player_Thanku hdvideo_player_Thanku) {
        this.activity = hdvideo_player_Thanku;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Throws NullPointerException straight away when the stored activity is null.
        Objects.requireNonNull(activity);
        String qurekaUrl = AdManager.qurekaUrl;
        Intent intent = new Intent("android.intent.action.VIEW");
        // The OR with 0xFF000000 sets the alpha byte to 255: "#803F51B5" parses to 0x803F51B5 and
        // ends up 0xFF3F51B5.
        int parseColor = Color.parseColor(activity.getString(R.color.colorPrimary)) | -16777216;
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
        // Always true for this newly built intent, so a session extra with a null binder is added,
        // which marks it as a custom tab request without a bound session.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", parseColor);
        intent.putExtras(bundle2);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        // Pinned to Chrome; without it installed or enabled, the pin is dropped below so another
        // browser opens the page.
        intent.setPackage("com.android.chrome");
        // FLAG_ACTIVITY_NEW_TASK is required when starting from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context applicationContext = activity.getApplicationContext();
        intent.setData(Uri.parse(qurekaUrl));
        try {
            applicationContext.startActivity(intent, null);
        } catch (ActivityNotFoundException e) {
            // This second start is outside any try, so an ActivityNotFoundException here
            // propagates out of onClick.
            intent.setPackage(null);
            applicationContext.startActivity(intent, null);
        }
    }
}
