package e.h.ads.adapters;

import android.app.Activity;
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

/**
 * Thank-you dialog button that opens AdManager.qurekaUrl in a Chrome Custom Tab from the
 * application context.
 */
public class ThankuChromeTabClickListener implements DialogInterface.OnClickListener {

    public final Hdvideo_player_Thanku activity;

    public ThankuChromeTabClickListener(Hdvideo_player_Thanku hdvideo_player_Thanku) {
        this.activity = hdvideo_player_Thanku;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Activity hdvideo_player_Thanku = this.activity;
        int defaultValue = Hdvideo_player_Thanku.defaultValue;
        Objects.requireNonNull(hdvideo_player_Thanku);
        String qurekaUrl = AdManager.qurekaUrl;
        Intent intent = new Intent("android.intent.action.VIEW");
        Integer num = null;
        // colorPrimary is parsed from its string form and OR-ed with -16777216 (0xFF000000) to
        // force full alpha, e.g. #80112233 becomes #FF112233.
        int parseColor = Color.parseColor(hdvideo_player_Thanku.getString(R.color.colorPrimary)) | -16777216;
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
        // The SESSION key must be present, even with a null binder, for the intent to be handled
        // as a custom tab.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle bundle = new Bundle();
            bundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(bundle);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        Bundle bundle2 = new Bundle();
        num = Integer.valueOf(parseColor);
        if (num != null) {
            bundle2.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", num.intValue());
        }
        intent.putExtras(bundle2);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
        // Pinned to Chrome; without it installed or enabled, the pin is dropped below so another
        // browser opens the page.
        intent.setPackage("com.android.chrome");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK (0x10000000), required when starting from the
        // application context.
        intent.setFlags(268435456);
        Context applicationContext = hdvideo_player_Thanku.getApplicationContext();
        intent.setData(Uri.parse(qurekaUrl));
        try {
            applicationContext.startActivity(intent, null);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            applicationContext.startActivity(intent, null);
        }
    }
}
