package app.ui.listeners;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.FolderListActivity;

import app.model.MediaFolder;
import app.model.VideoItem;

/**
 * Deletes every item of the folder row from the media store, using the audio or video table chosen
 * by mediaType.
 */
public class DeleteFolderClickListener implements DialogInterface.OnClickListener{

    private final FolderListActivity activity;
    private final int position;
    private final MediaFolder folder;

    public DeleteFolderClickListener(FolderListActivity activity, int position, MediaFolder folder) {
        this.activity = activity;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.savedPosition = activity.folderListView.getFirstVisiblePosition();
        int result = 0;
        for (VideoItem video: FolderListActivity.folderItems.get(position)) {
            ContentResolver cr = activity.getContentResolver();
            // A mediaType containing "audio" uses the audio table. Anything else uses the video
            // table.
            if(activity.mediaType.contains("audio")){
                result += cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[]{video.filePath});
            }else{
                result += cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{video.filePath});
            }
        }
        // result counts the rows deleted for all items, so the folder leaves the lists only when
        // every item was deleted. An empty folder leaves result at 0.
        if (result > 0 && result >= FolderListActivity.folderItems.get(position).size()) {
            // Both static lists are indexed by the same row position and must be removed together
            // to stay aligned.
            FolderListActivity.folderItems.remove(position);
            FolderListActivity.folders.remove(position);
            activity.folderAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "Deleted All "+activity.mediaType+" in: " + folder.name, Toast.LENGTH_SHORT).show();
        } else if (result > 0) {
            // some items are gone: the folder is listed again with the items that are left
            activity.reloadFolders();
        }
        dialog.dismiss();
    }
}
