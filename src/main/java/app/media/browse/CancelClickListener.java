/*
 * Handles a dialog button by dismissing that dialog and nothing else; the fragment argument is
 * ignored.
 */
package app.media.browse;

import android.content.DialogInterface;

public class CancelClickListener  implements DialogInterface.OnClickListener{

    public CancelClickListener(VideoListFragment videoListFragment) {

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        //Cancel
        dialog.dismiss();
    }
}
