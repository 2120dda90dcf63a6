package app.media.browse;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import app.model.VideoItem;

/**
 * Ok-button handler of the delete dialog; removes the media store audio row whose DATA column
 * equals the item's path.
 */
public class DeleteFileListener implements DialogInterface.OnClickListener {
    public final AllVideosFragment fragment;
    public final VideoItem item;
    public final int position;

    public DeleteFileListener(AllVideosFragment fragment, VideoItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //delete from android database
        int rowsAffected = fragment.getActivity().getContentResolver().delete(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.DATA + "=?",
                new String[]{item.filePath});
        // The lists change only when at least one row was removed; the dialog closes either way.
        if (rowsAffected > 0) {
            //delete from arrays and update ui
            fragment.allItems.remove(item.position);
            fragment.items.remove(position);
            // The later songs move up one place in allItems, and their positions with them.
            for (int i = item.position; i < fragment.allItems.size(); i++) {
                ((VideoItem) fragment.allItems.get(i)).position = i;
            }
            fragment.adapter.notifyDataSetChanged();
            //show notification
            Toast.makeText(fragment.getActivity(), "Deleted: " + item.displayName,
                    Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
