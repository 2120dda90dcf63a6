/*
 * Confirm-button handler for deleting several videos at once. It deletes each given video from the
 * media store and drops the deleted ones from the fragment's items and videoList. It then
 * renumbers the remaining positions, ends the selection action mode and refreshes the list.
 */
package app.media.browse;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.VideoItem;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.MainActivity;

import java.util.ArrayList;

public class DeleteAllClickListener  implements DialogInterface.OnClickListener{

    public final VideoListFragment fragment;
    public final ArrayList items;

    public  DeleteAllClickListener(VideoListFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // selected is overwritten with the delete result, so a video whose media store row was not
        // removed stays listed.
        for (int i = 0; i < items.size(); i++) {
            ((VideoItem)items.get(i)).selected = VideoListFragment.deleteFromMediaStore(fragment,((VideoItem)items.get(i)));
        }
        // Walk backwards so removals do not shift entries that are still to be checked
        for (int i = fragment.items.size() - 1; i >= 0; i--) {
            if (fragment.items.get(i) instanceof VideoItem) {
                if (((VideoItem) fragment.items.get(i)).selected) {
                    // Removing higher items indexes first also removes higher videoList indexes
                    // first while both lists share one order, so stored positions still to be used
                    // stay valid.
                    fragment.videoList.remove(((VideoItem) fragment.items.get(i)).position);
                    fragment.items.remove(i);

                }
            }
        }
        // The videos left move up in videoList, and their positions with them.
        for (int i = 0; i < fragment.videoList.size(); i++) {
            fragment.videoList.get(i).position = i;
        }
        ((MainActivity) fragment.getActivity()).actionMode.finish();
        fragment.adapter.notifyDataSetChanged();
        Toast.makeText(fragment.getActivity(), "Deleted selected videos ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
