/*
 * Button listener that only closes the dialog it belongs to. The activity passed to the
 * constructor is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.AllVideoListActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(AllVideoListActivity activity) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
