/*
 * Shows a closing screen that may load one native ad into a container, may show a tappable promo
 * layout behind a confirmation dialog, and offers buttons to quit the task or go back to the start
 * activity. Ad loading reads shared static state on AdManager: the show switches, placement IDs,
 * preferences and a native ad counter. From these it builds an ordered list of network names in
 * nativeAdSequence. Only the first entry is tried here; later entries are left to
 * adManager.tryNextNativeAd or to the listeners handed to the loader. AdManager.preferences must
 * already be set, as the splash screen sets it, before this screen opens.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.ads.AdLoadFailListener;
import app.ads.AdManager;
import app.ads.NativeAdRenderer;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import e.h.ads.adapters.ThankuChromeTabClickListener;
import e.h.ads.adapters.ThankuDismissClickListener;

import java.util.ArrayList;

public class Hdvideo_player_Thanku extends AppCompatActivity {
    public LinearLayout noButton,yesButton;
    public RelativeLayout qurekaLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download__thanku);
        AdManager adManager = app.ads.AdManager.getInstance(Hdvideo_player_Thanku.this);
        ViewGroup admobadViewContainer = (ViewGroup) findViewById(R.id.native_container);
        String admobNativeAdId = AdManager.admobNativePlacementId;
        String facebookNativeAdId = AdManager.facebookNativeId;
        // The IDs are copied onto the shared AdManager instance, because the Admob branch below
        // checks the instance copy, not the static one.
        adManager.admobNativeAdId =admobNativeAdId;

        adManager.facebookNativeAdId =facebookNativeAdId;
        // An adShowStatus of 0 skips all native ad work, but the promo layout and both buttons
        // below are still wired.
        if (AdManager.adShowStatus != 0) {
            // Counts every creation of this screen while ads are on; only the rotating mode below
            // reads it.
            AdManager.nativeAdCount++;
            // Mode 0 keeps a fixed order and mode 1 rotates by the counter; any other value leaves
            // the list empty, so no ad is requested.
            int howToShow = AdManager.preferences.getInt("app_howShowAd", 0);
            adManager.nativeAdSequence = new ArrayList<>();

            if (howToShow == 0) {
                String adsText = "Admob";
                // Splitting "Admob" on commas gives one element, so the list becomes ["Admob"].
                String[] adsTextData = adsText.split(",");
                for (int i = 0; i < adsTextData.length; i++) {
                    adManager.nativeAdSequence.add(adsTextData[i]);
                }
            } else if (howToShow == 1) {
                String adsText = "Admob";
                String[] adsTextData = adsText.split(",");
                // The entry at index nativeAdCount % length is placed first; with one name the
                // remainder is always 0, so only i == 0 matches and "Admob" is added.
                for (int i = 0; i <= 10; i++) {
                    if ((AdManager.nativeAdCount % adsTextData.length) == i) {
                        adManager.nativeAdSequence.add(adsTextData[i]);
                    }
                }
                String[] resetAdsTextData = adsText.split(",");
                // Appends the remaining names after the rotated first one and skips any equal to
                // it; with the single name "Admob" nothing is appended and the list stays
                // ["Admob"].
                for (int i = 0; i < resetAdsTextData.length; i++) {
                    if (adManager.nativeAdSequence.size() != 0) {
                        if (!adManager.nativeAdSequence.get(0).equals(resetAdsTextData[i])) {
                            adManager.nativeAdSequence.add(resetAdsTextData[i]);
                        }
                    }
                }
            }
            // Entries named "Unity", in any letter case, are removed so that network is never
            // tried here.
            for(int i = 0;i<adManager.nativeAdSequence.size();i++){
                if(adManager.nativeAdSequence.get(i).equalsIgnoreCase("Unity")){
                    adManager.nativeAdSequence.remove(i);
                }
            }

            // An empty list ends the ad work with no request.
            if (adManager.nativeAdSequence.size() != 0) {
                Log.e("check1307", "showNative: "+adManager.nativeAdSequence.get(0));
                String preAdCode = adManager.nativeAdSequence.get(0);
                // A network is used only when it is first in the list and its own show status is
                // 1; every other case hands the container to tryNextNativeAd.
                if (preAdCode.equals("Admob") && AdManager.admobShowStatus == 1) {
                    if (!adManager.admobNativeAdId.isEmpty()) {
                        if (AdManager.admobShowStatus != 0) {
                            // The loader uses the application context and the instance ad ID; the
                            // renderer gets the container for a loaded unified native ad, and the
                            // fail listener gets the same container.
                            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(AdManager.appContext, adManager.admobNativeAdId);
                            NativeAdRenderer nativeAdRenderer = new NativeAdRenderer(adManager,admobadViewContainer);
                            adLoaderBuilder.forUnifiedNativeAd(nativeAdRenderer);

                            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                            // Video assets in the native ad start with sound off.
                            videoOptionsBuilder.setStartMuted(true);
                            VideoOptions videoOptions = videoOptionsBuilder.build();
                            NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
                            nativeOptionsBuilder.setVideoOptions(videoOptions);
                            NativeAdOptions options = nativeOptionsBuilder.build();

                            adLoaderBuilder.withNativeAdOptions(options);

                            AdLoadFailListener adLoadFailListener = new AdLoadFailListener(adManager,admobadViewContainer);
                            adLoaderBuilder.withAdListener(adLoadFailListener);

                            AdLoader adLoader = adLoaderBuilder.build();

                            // Loading is asynchronous, so the result reaches the renderer or the
                            // fail listener after onCreate has returned.
                            adLoader.loadAd(new AdRequest.Builder().build());
                        } else {
                            adManager.tryNextNativeAd(admobadViewContainer);
                        }
                    } else {
                        adManager.tryNextNativeAd(admobadViewContainer);
                    }
                } else if (preAdCode.equals("Facebookaudiencenetwork") && AdManager.facebookShowStatus == 1) {
                    adManager.loadFacebookNative(admobadViewContainer);
                } else if (preAdCode.equals("AppNext") && AdManager.appNextShowStatus == 1) {
                    adManager.loadAppNextNative(admobadViewContainer);
                } else if (preAdCode.equals("StartApp") && AdManager.startAppShowStatus == 1) {
                    adManager.loadStartAppNative(admobadViewContainer);
                } else {
                    adManager.tryNextNativeAd(admobadViewContainer);
                }

            }
        }
            // The promo layout is wired whatever adShowStatus is; it becomes visible only when
            // qurekaCheck is 1, and otherwise keeps the visibility set in the layout file.
            qurekaLayout = (RelativeLayout) findViewById(R.id.qureka);

            if (AdManager.qurekaCheck == 1) {
                qurekaLayout.setVisibility(View.VISIBLE);
            }
            qurekaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving for the web needs a confirmation; "Yes" goes to
                    // ThankuChromeTabClickListener and "No" to ThankuDismissClickListener, both
                    // holding this activity.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Hdvideo_player_Thanku.this);
                    alertDialogBuilder.setMessage("Are you sure you want to redirect to the web?");
                    alertDialogBuilder.setPositiveButton("Yes", new ThankuChromeTabClickListener(Hdvideo_player_Thanku.this));
                    alertDialogBuilder.setNegativeButton("No", new ThankuDismissClickListener(Hdvideo_player_Thanku.this));
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    // "Yes" turns green and "No" red. This runs after show().
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Hdvideo_player_Thanku.this.getResources().getColor(R.color.yesgreen));
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Hdvideo_player_Thanku.this.getResources().getColor(R.color.nored));
                }
            });
        yesButton = findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity.
                finishAffinity();

            }
        });
        noButton = findViewById(R.id.btn_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the start activity and finishes this screen, so Back from there does
                // not lead here again.
                Intent intent=new Intent(Hdvideo_player_Thanku.this, Hdvideo_player_Tap_StartingActivity.class);
                startActivity(intent);
                finish();

            }
        });
        }
    }
