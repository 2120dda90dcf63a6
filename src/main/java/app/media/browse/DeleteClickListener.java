package app.media.browse;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.VideoItem;

/**
 * Confirms deleting one video. The lists change only if the media store reports a removed row, and
 * the dialog closes either way.
 */
public class DeleteClickListener  implements DialogInterface.OnClickListener{

    public final VideoListFragment fragment;
    public final VideoItem item;
    public final int position;

    public DeleteClickListener(VideoListFragment fragment, VideoItem item, int position) {
        this.fragment = fragment;
        this.item = item;

        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (VideoListFragment.deleteFromMediaStore(fragment,item)) {
            // videoList is addressed by the item's stored position, items by the adapter position.
            fragment.videoList.remove(item.position);
            fragment.items.remove(position);
            // The later videos move up one place in videoList, and their positions with them.
            for (int i = item.position; i < fragment.videoList.size(); i++) {
                fragment.videoList.get(i).position = i;
            }
            //Update videoList
            fragment.adapter.notifyDataSetChanged();
            Toast.makeText(fragment.getActivity(), "Deleted: " + item.displayName, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
