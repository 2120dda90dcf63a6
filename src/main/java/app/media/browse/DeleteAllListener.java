package app.media.browse;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import app.model.MediaFolder;
import app.model.VideoItem;

/**
 * Deletes a folder's files from the media store. The audio table is used when mediaType contains
 * "audio", the video table otherwise, matching rows on the DATA path.
 */
public class DeleteAllListener implements DialogInterface.OnClickListener {
    public final FolderListFragment fragment;
    public final MediaFolder folder;
    public final int position;

    public DeleteAllListener(FolderListFragment fragment, MediaFolder folder, int position) {
        this.fragment = fragment;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int rowsAffected = 0;
        for (VideoItem v : folder.files) {
            //delete from android database
            if (fragment.mediaType.contains("audio")) {
                rowsAffected += fragment.getActivity().getContentResolver().delete(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Media.DATA + "=?",
                        new String[]{v.filePath});
            } else {
                rowsAffected += fragment.getActivity().getContentResolver().delete(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?",
                        new String[]{v.filePath});
            }
        }

        // The folder leaves the list only when every one of its files lost its row; an empty
        // folder.files leaves rowsAffected at 0, so nothing is removed. The dialog closes either way.
        if (rowsAffected > 0 && rowsAffected >= folder.files.size()) {
            //delete from arrays and update ui
            folder.files.clear();
            fragment.folders.remove(position);
            fragment.adapter.notifyDataSetChanged();
            //show notification
            Toast.makeText(fragment.getActivity(),
                    "Deleted All " + fragment.mediaType + " in: " + folder.name,
                    Toast.LENGTH_SHORT).show();
        } else if (rowsAffected > 0) {
            // some files are gone: the folder is listed again with the files that are left
            fragment.loadFolders();
        }
        dialog.dismiss();
    }
}
