/*
 * Shows an exit screen with a three-column grid of other apps, built from a JSON array kept in the
 * "ad_pref" preferences under "MORE_APP_EXIT". onCreate parses that string into AppItem objects,
 * logs each one and hands the list to a HorizontalAppAdapter. The exit button then opens
 * Hdvideo_player_Thanku, while back only closes this screen.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.ads.AppItem;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import e.h.ads.adapters.HorizontalAppAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class Hdvideo_player_AdviewExit extends AppCompatActivity {

    public ImageView exitButton;

    public RecyclerView moreAppsRecycler;

    /**
     * Back runs super.onBackPressed() and finish(), closing this screen without opening the
     * thank-you screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adview_exit);

        moreAppsRecycler = (RecyclerView) findViewById(R.id.advieexit_ad_recycle_view);
        moreAppsRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        AdManager adManager = AdManager.getInstance(this);

        // The preferences are read through the static AdManager.appContext rather than this
        // activity. A missing key gives the "" default, which is not a JSON array, so the
        // constructor below throws and the grid stays empty.
        SharedPreferences sp = AdManager.appContext.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
        String moreapp_other = sp.getString("MORE_APP_EXIT", "");
        ArrayList<AppItem> moreAppList = new ArrayList<>();

        // The catch sits outside the loop, so parsing stops at the first bad element. If element 2
        // of 4 lacks "app_status", elements 0 and 1 are kept and elements 2 and 3 are dropped.
        try {
            JSONArray jsonArray = new JSONArray(moreapp_other);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                AppItem appItem = new AppItem(jsonObj.getString("app_id"), jsonObj.getString("app_name"), jsonObj.getString("app_packageName"), jsonObj.getString("app_logo"), jsonObj.getString("app_status"));
                moreAppList.add(appItem);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the id, logo, name and package of each parsed entry, at error level, under the
        // "exit_more_data" tag.
        for (int i = 0; i < moreAppList.size(); i++) {
            Log.e("exit_more_data", "onCreate: " + moreAppList.get(i).appId + "    " + moreAppList.get(i).imageUrl + "    " + moreAppList.get(i).appName + "    " + moreAppList.get(i).packageName);
        }


        HorizontalAppAdapter horizontalAppAdapter = new HorizontalAppAdapter(getApplicationContext(), moreAppList);
        moreAppsRecycler.setAdapter(horizontalAppAdapter);
        // The layout animation runs on the next layout pass, after the adapter has been attached.
        moreAppsRecycler.scheduleLayoutAnimation();

        exitButton = findViewById(R.id.btn_exit);
        // The thank-you screen starts without finish(), so this screen stays on the back stack
        // beneath it.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent mainAct = new Intent(Hdvideo_player_AdviewExit.this, Hdvideo_player_Thanku.class);
               startActivity(mainAct);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
    }
}
