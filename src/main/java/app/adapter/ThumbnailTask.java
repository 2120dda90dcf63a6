package app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import app.model.VideoItem;

public class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

    public MusicViewHolder holder;
    public VideoItem video;
    public int position;

    public ThumbnailTask(MusicViewHolder holder, VideoItem video, Activity activity) {
        // Records the holder's position at the start. onPostExecute checks it against the holder's
        // current position.
        position = holder.position;
        this.holder = holder;
        this.video = video;
    }

    @Override
    public Bitmap doInBackground(Void... voids) {
        Bitmap songCover = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // Throws for a file that was moved, deleted or cannot be read; the task returns null.
            mmr.setDataSource(video.filePath);
            // This is null when the file has no embedded picture. data.length then throws, and the
            // task returns null.
            byte[] data = mmr.getEmbeddedPicture();
            songCover = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return songCover;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        try {
            // skip if the holder has been recycled for another row meanwhile
            if (holder.position == position)
                if (bitmap != null) {
                    holder.thumbnail.setImageBitmap(bitmap);
                    // Stored only after a successful decode. Rows without a cover start a new task
                    // on every bind.
                    video.thumbnail = bitmap;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
