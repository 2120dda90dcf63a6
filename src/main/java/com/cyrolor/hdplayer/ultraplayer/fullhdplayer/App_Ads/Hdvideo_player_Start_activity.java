/*
 * Runs the start screen. It fills a native ad slot from an ordered list of ad network names, shows
 * a three-column grid of promoted apps from AdManager, and opens a consent dialog built from fixed
 * paragraphs. The native ad sequence lives on the AdManager instance and depends on the static
 * counter nativeAdCount and the "app_howShowAd" preference. Tapping start asks AdManager for an
 * interstitial and moves on to Hdvideo_player_Tap_StartingActivity only once its callback reports
 * the ad closed.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.AppItem;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import e.h.ads.adapters.HorizontalAppAdapter;
import e.h.ads.adapters.StartActivityListener;

import policy.consent.ui.dialog.ConsentDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"WrongConstant", "WrongViewCast"})
public class Hdvideo_player_Start_activity extends AppCompatActivity {


    public TextView startButton;
    public RecyclerView trendingRecycler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep-screen-on and fullscreen flags are set on the window before the layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_activity);

        AdManager adManager = AdManager.getInstance(Hdvideo_player_Start_activity.this);
        ViewGroup container = findViewById(R.id.native_container);

//        NATIVE AD-/

        String admobNativeId = AdManager.admobNativePlacementId;
        String facebookNativeId = AdManager.facebookNativeId;
        // Copies the static placement ids onto the instance fields of the manager returned by
        // getInstance before any load call is made.
        adManager.admobNativeAdId = admobNativeId;
        adManager.facebookNativeAdId = facebookNativeId;
        // When adShowStatus is 0 the whole native block is skipped: the counter does not move and
        // nothing loads into the container.
        if (AdManager.adShowStatus != 0) {
            // nativeAdCount is static, so it keeps counting across every visit to this screen in
            // the process and drives the rotation in mode 1.
            AdManager.nativeAdCount++;
            int howShowAd = AdManager.preferences.getInt("app_howShowAd", 0);

            // A new list replaces any previous sequence, so entries from an earlier visit never
            // carry over.
            adManager.nativeAdSequence = new ArrayList<>();

            // Mode 0 keeps the fixed order of the comma-separated names; the literal holds a
            // single name, so the sequence has one entry.
            if (howShowAd == 0) {
                String[] adsNames;
                adsNames = "Admob".split(",");
                for (int i = 0; i < adsNames.length; i++) {
                    adManager.nativeAdSequence.add(adsNames[i]);
                }

            } else if (howShowAd == 1) {
                String[] adsNames;
                adsNames = "Admob".split(",");

                for (int i = 0; i <= 10; i++) {
                    if (AdManager.nativeAdCount % adsNames.length == i) {
                        adManager.nativeAdSequence.add(adsNames[i]);

                    }
                }
                adsNames = "Admob".split(",");

                // Appends every name that differs from the one already at the front, giving the
                // chosen start followed by the rest. With the single name nothing is appended,
                // because it equals the front entry.
                for (int j = 0; j < adsNames.length; j++) {
                    if (adManager.nativeAdSequence.size() != 0) {
                        if (!adManager.nativeAdSequence.get(0).equals(adsNames[j])) {
                            adManager.nativeAdSequence.add(adsNames[j]);
                        }
                    }
                }
            }

            // Drops any entry whose name matches this excluded network, ignoring case, before a
            // load is attempted.
            for (int i = 0; i < adManager.nativeAdSequence.size(); i++) {
                if (adManager.nativeAdSequence.get(i).equalsIgnoreCase("Unity")) {
                    adManager.nativeAdSequence.remove(i);
                }
            }


            // Only the first entry is handed to loadNativeAd together with the container. An empty
            // sequence loads nothing.
            if (adManager.nativeAdSequence.size() != 0) {
                Log.e("check1307", "showNative: " + adManager.nativeAdSequence.get(0));
                adManager.loadNativeAd(adManager.nativeAdSequence.get(0), container);
            }
        }

//        RECYCLEVIEW-/

        final List<AppItem> moreAppList = AdManager.getInstance(this).getMoreAppList();

        for (int i = 0; i < moreAppList.size(); i++) {
            // Logs each promoted app under the "splash_more_data" tag.
            Log.e("splash_more_data", "onCreate: " + moreAppList.get(i).appId + "    " + moreAppList.get(i).imageUrl + "    " + moreAppList.get(i).appName + "    " + moreAppList.get(i).packageName);
        }

        startButton = (TextView) findViewById(R.id.btn_strt);
        trendingRecycler = (RecyclerView) findViewById(R.id.ad_recycle_view_trending);
        trendingRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        HorizontalAppAdapter horizontalAppAdapter = new HorizontalAppAdapter(getApplicationContext(), moreAppList);
        trendingRecycler.setAdapter(horizontalAppAdapter);
        // The adapter is built from the list as it stands when this line runs.
        horizontalAppAdapter.notifyDataSetChanged();


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next screen opens only inside onAdClosed, so moving on depends on AdManager
                // calling that callback. This button passes mainClickCountSwitch, where the next
                // screen passes innerClickCountSwitch.
                AdManager.getInstance(Hdvideo_player_Start_activity.this)
                        .turnInterstitialAd(
                                Hdvideo_player_Start_activity.this, new AdManager.AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        Intent mainAct = new Intent(Hdvideo_player_Start_activity.this, Hdvideo_player_Tap_StartingActivity.class);
                                        startActivity(mainAct);

                                    }
                                }, "", AdManager.mainClickCountSwitch);

            }
        });

        // Every exception thrown while building or showing the dialog is caught and ignored, so
        // the start screen stays usable if the dialog cannot appear.
        try {
            // The same privacyPolicyLink is passed for both link arguments.
            ConsentDialog consentDialog = new ConsentDialog(this, AdManager.privacyPolicyLink, AdManager.privacyPolicyLink);

            // StartActivityListener gets this activity as the handler for the dialog's callback.
            consentDialog.callback = new StartActivityListener(Hdvideo_player_Start_activity.this);
            // Paragraphs are shown in the order they are added, so this order sets the reading
            // order.
            consentDialog.addParagraph("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. " +
                    "We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. " +
                    "In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
            consentDialog.addParagraph("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");

            consentDialog.addParagraph("1. Your prior permission.");
            consentDialog.addParagraph("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
            consentDialog.addParagraph("3. By requests from public and governmental authorities.");

            consentDialog.addParagraph("2. Ad Networks and Cross Promotion Ads\n" +
                    "\n" +
                    "We welcome the third parties ad networks for accepting advertisements (banners, interstitials and girlchat ads etc…). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n" +
                    "\n" +
                    "We promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or com while you are using a different games or apps of ours.\n" +
                    "\n" +
                    "We display ads to cross promote apps and games of third parties.\n" +
                    "\n" +
                    "We do not gather or share any of your personal identification information to display ads.");

            consentDialog.addParagraph("Privacy Policy Changes.");
            consentDialog.addParagraph("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");
            // These fields are assigned before show(), which has to stay the last call.
            consentDialog.textColor = Color.parseColor("#222222");
            consentDialog.accentColor = ContextCompat.getColor(this, R.color.colorAccent);
            consentDialog.termsTitle = "Terms of Service";
            consentDialog.termsText = "If you click on {accept}, you acknowledge that it makes the content present and vid the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{privacy}.";
            // show() reads the fields set above, so any new field must be assigned before this
            // call.
            consentDialog.show();
        } catch (Exception e) {

        }


    }

}
