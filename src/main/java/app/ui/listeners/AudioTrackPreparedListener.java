/*
 * When the player is prepared, rebuilds the activity's audio track list from the player's track
 * info and keeps that player as currentPlayer. Names and track indexes go into two parallel lists,
 * audioTrackNames and audioTrackIndexes, which share positions. selectedAudioTrack becomes the
 * first audio track's index, or stays -1 when the media has no audio track.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities.VideoViewActivity;

import java.util.ArrayList;
import java.util.Locale;

public class AudioTrackPreparedListener implements MediaPlayer.OnPreparedListener{

    private final VideoViewActivity activity;

    public AudioTrackPreparedListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        activity.videoView.setBackgroundColor(Color.TRANSPARENT);
        // Both lists and the selection are replaced on each prepare, so tracks from earlier media
        // do not remain.
        activity.audioTrackNames = new ArrayList<String>();
        activity.audioTrackIndexes = new ArrayList<Integer>();
        activity.selectedAudioTrack = -1;
        activity.findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);

        MediaPlayer.TrackInfo trackInfoArray[];

        trackInfoArray = mediaPlayer.getTrackInfo();
        int unknownCount = 0;

        // i indexes the full track array, which also holds video and subtitle tracks. That full
        // index is what gets stored, not the track's rank among audio tracks.
        for (int i = 0; i < trackInfoArray.length; i++) {

            if (trackInfoArray[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {

                String language = trackInfoArray[i].getLanguage();
                String trackName;

                // A known language code is shown in its own language, so "fr" becomes "français".
                // "und" or an empty code gets a running number instead: two such tracks become
                // "Audio track #1" and "Audio track #2".
                if (!language.equals("und") && !language.isEmpty()) {
                    Locale locale = new Locale(language);
                    String displayLanguage = locale.getDisplayLanguage(locale);
                    trackName = displayLanguage;
                } else {
                    unknownCount += 1;
                    String title = "Audio track #";
                    String number = Integer.toString(unknownCount);
                    trackName = title + number;
                }

                activity.audioTrackNames.add(trackName);
                activity.audioTrackIndexes.add(Integer.valueOf(i));
                Log.d("AudioTrack", i + " : " + trackName);
            }
        }

        if (!activity.audioTrackIndexes.isEmpty()) {
            // Example: tracks [video, audio, audio] give indexes [1, 2] and a selection of 1.
            activity.selectedAudioTrack = activity.audioTrackIndexes.get(0);
        }

        activity.currentPlayer = mediaPlayer;
    }

}
