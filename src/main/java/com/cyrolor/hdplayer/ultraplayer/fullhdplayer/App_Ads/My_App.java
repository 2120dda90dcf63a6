/*
 * Application class that keeps AdApplication's startup and holds one static playlist shared across
 * the whole process.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads;

import app.ads.manager.AdApplication;
import app.model.VideoItem;

import java.util.ArrayList;

public class My_App extends AdApplication {

    public static ArrayList<VideoItem> playlist=new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
