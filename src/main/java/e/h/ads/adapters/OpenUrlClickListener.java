/*
 * Click handler that opens a fixed URL through an ACTION_VIEW intent started from the given splash
 * activity. If no installed app can handle the URL, the ActivityNotFoundException is swallowed and
 * the click does nothing.
 */
package e.h.ads.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.SplashActivity;

public class OpenUrlClickListener implements View.OnClickListener {

    public final String url;
    public final SplashActivity activity;

    public OpenUrlClickListener(SplashActivity splashActivity, String str) {
        this.activity = splashActivity;
        this.url = str;
    }

    @Override
    public void onClick(View view) {
        try {
            Uri parse = Uri.parse(this.url);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
