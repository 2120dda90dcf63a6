/*
 * Button listener that only closes the dialog it belongs to. The folder list activity passed in is
 * not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.FolderListActivity;

public class DismissFolderDialogListener implements DialogInterface.OnClickListener {

    public DismissFolderDialogListener(FolderListActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
