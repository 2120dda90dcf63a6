/*
 * Dialog button handler whose click performs no action; the activity passed to the constructor is
 * discarded.
 */
package e.h.ads.adapters;

import android.content.DialogInterface;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.Hdvideo_player_Tap_StartingActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(Hdvideo_player_Tap_StartingActivity hdvideo_player_Tap_startingActivity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
