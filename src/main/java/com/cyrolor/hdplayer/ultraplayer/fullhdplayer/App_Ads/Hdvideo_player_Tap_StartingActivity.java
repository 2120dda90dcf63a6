/*
 * Runs the hub screen reached from the start screen. It records in preferences whether a network
 * has ever been seen, fills a native banner, shows a one-row scrolling list of promoted apps, and
 * wires start, more-apps, rate, share, privacy and redirect actions. Start goes through an
 * AdManager interstitial to MainActivity. Back opens the exit screen and finishes this one.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.AppItem;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.MainActivity;

import e.h.ads.adapters.ChromeTabClickListener;
import e.h.ads.adapters.DismissClickListener;
import e.h.ads.adapters.HorizontalAppAdapter;

import java.util.List;

@SuppressLint("WrongConstant")
public class Hdvideo_player_Tap_StartingActivity extends AppCompatActivity {

    /**
     * Click targets for the hub actions. qurekaLayout and qurekaButtonLayout stay at their layout
     * visibility unless AdManager.qurekaCheck is 1.
     */
    public LinearLayout startLayout, moreAppsLayout, rateLayout, shareLayout, privacyLayout, qurekaLayout;
    /**
     * Holds this activity so the click listeners can read the package name for the store and share
     * links.
     */
    public Context appContext;
    public RelativeLayout qurekaButtonLayout;
    public RecyclerView  trendingRecycler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_starting);
        appContext = Hdvideo_player_Tap_StartingActivity.this;
        getPackageName();
        // Runs before any view lookup, so the "gm" flag is up to date before the screen appears.
        updateConnectionFlag();
        qurekaLayout = (LinearLayout) findViewById(R.id.mainqureka);
        qurekaButtonLayout = (RelativeLayout) findViewById(R.id.b_qureka);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.banner_container);
        // Loads a native banner into banner_container, passing the native placement id and the
        // native banner id.
        AdManager.getInstance(this).showNativeBanner(viewGroup, AdManager.admobNativePlacementId, AdManager.facebookNativeBannerId);


        // Any qurekaCheck value other than 1 leaves both views as the layout declares them.
        if (AdManager.qurekaCheck == 1) {
            qurekaLayout.setVisibility(View.VISIBLE);
            qurekaButtonLayout.setVisibility(View.VISIBLE);
        }

        // Both views open the same confirmation dialog, so a tap on either behaves the same way.
        qurekaButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRedirectDialog(Hdvideo_player_Tap_StartingActivity.this);
            }
        });

        qurekaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRedirectDialog(Hdvideo_player_Tap_StartingActivity.this);
            }
        });



        //          RECYCLEVIEW-/
        final List<AppItem> moreAppList = AdManager.getInstance(this).getMoreAppList();
        for (int i = 0; i < moreAppList.size(); i++) {
            Log.e("splash_more_data", "onCreate: " + moreAppList.get(i).appId + "    " + moreAppList.get(i).imageUrl + "    " + moreAppList.get(i).appName + "    " + moreAppList.get(i).packageName);
        }

        trendingRecycler = (RecyclerView) findViewById(R.id.taptostart_ad_recycle_view_trending);
        // A span count of 1 with horizontal orientation puts every item in a single row that
        // scrolls sideways.
        trendingRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1, RecyclerView.HORIZONTAL, false));
        HorizontalAppAdapter horizontalAppAdapter = new HorizontalAppAdapter(getApplicationContext(), moreAppList);
        trendingRecycler.setAdapter(horizontalAppAdapter);
        horizontalAppAdapter.notifyDataSetChanged();

        startLayout = (LinearLayout) findViewById(R.id.ivStart);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The move to MainActivity waits for onAdClosed, like the start screen, but passes
                // innerClickCountSwitch.
                AdManager.getInstance(Hdvideo_player_Tap_StartingActivity.this).turnInterstitialAd(Hdvideo_player_Tap_StartingActivity.this, new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent mainAct = new Intent(Hdvideo_player_Tap_StartingActivity.this, MainActivity.class);
                        startActivity(mainAct);
                    }
                }, "", AdManager.innerClickCountSwitch);

            }
        });

        moreAppsLayout = (LinearLayout) findViewById(R.id.moreapps);
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure to open accountLink, such as no app able to handle it, shows the
                // connection toast rather than crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(AdManager.accountLink));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rateLayout = (LinearLayout) findViewById(R.id.ll_rate);
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the market scheme first and falls back to the web store page when no app
                // can handle it. The flags open the store as a separate document that is not kept
                // in history.
                Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // The fallback start is not guarded, so a device with no browser would get a
                    // second ActivityNotFoundException here.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));


                }
            }
        });

        shareLayout = (LinearLayout) findViewById(R.id.shareapps);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds a plain-text share with the store link for this package and always
                    // goes through a chooser titled "choose one".
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String shareMessage = "\nLet me recommend you this application\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + appContext.getPackageName() + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        privacyLayout = (LinearLayout) findViewById(R.id.privacypolicy);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Same pattern as more-apps: the privacy link opens in whatever app handles
                    // ACTION_VIEW, and a failure shows the toast.
                    intent.setData(Uri.parse(AdManager.privacyPolicyLink));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "please connect internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Keeps a "gm" flag in preferences named after the package. It becomes "0" on first run and
     * "1" the first time a network is connected or connecting, and it is never reset. Example:
     * first launch offline stores "0", a later online launch stores "1", and a launch after that
     * stays at "1" even offline.
     */
    public final void updateConnectionFlag() {
        String packageName = getPackageName();
        SharedPreferences prefs = getSharedPreferences(packageName, MODE_PRIVATE);
        String gm = prefs.getString("gm", "");
        if (gm.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            // commit() writes synchronously, so the read just below sees the new value.
            editor.commit();
            gm = prefs.getString("gm", "");
        }
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        boolean isConnected = false;
        // A null active network counts as offline.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        }
        if (!isConnected) {
        } else {
            try {
                if (gm.equals("0")) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {

            }
        }
    }

    //    REDIRECT DIALOG-/
    public static void showRedirectDialog(Hdvideo_player_Tap_StartingActivity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to redirect to the web?");
        builder.setPositiveButton("Yes", new ChromeTabClickListener(activity));
        builder.setNegativeButton("No", new DismissClickListener(activity));
        AlertDialog dialog = builder.create();
        // The buttons exist only after show(), so the colour changes must come after this call.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources()
                .getColor(R.color.yesgreen));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources()
                .getColor(R.color.nored));

    }

    /**
     * Does not call super, so back opens the exit screen and finishes this one rather than
     * returning to the start screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Hdvideo_player_AdviewExit.class));
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

}
