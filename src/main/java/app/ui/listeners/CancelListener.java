/*
 * Dialog button handler that only dismisses its own dialog; the activity given to the constructor
 * is never stored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoListActivity;

public class CancelListener implements DialogInterface.OnClickListener {

	public CancelListener( VideoListActivity activity ) { }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
