/*
 * Runs full-screen video playback over a list of VideoItem rows. onCreate binds the views and
 * reads the list and start index from the intent. It then wires each control to a listener built
 * with this activity, opens the current item and starts play by clicking the play overlay. The
 * listeners work by reading and changing the public fields here, so those fields are the state
 * they share. openCurrentVideo and playCurrentVideo are the two ways of switching items. handler
 * runs the 100 ms progress loop and hideHandler carries hideRunnable; onDestroy removes both.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.App_Ads.My_App;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;

import app.model.VideoItem;
import app.ui.listeners.AudioTrackPreparedListener;
import app.ui.listeners.CompletionListener;
import app.ui.listeners.CropClickListener;
import app.ui.listeners.EnterFullscreenListener;
import app.ui.listeners.ExitFullscreenListener;
import app.ui.listeners.FitToScreenClickListener;
import app.ui.listeners.FloatingModeClickListener;
import app.ui.listeners.ForwardListener;
import app.ui.listeners.LockControlsClickListener;
import app.ui.listeners.NextListener;
import app.ui.listeners.NoOpClickListener;
import app.ui.listeners.PauseListener;
import app.ui.listeners.PlayListener;
import app.ui.listeners.PlayPauseClickListener;
import app.ui.listeners.PreviousListener;
import app.ui.listeners.RewindListener;
import app.ui.listeners.SeekBarListener;
import app.ui.listeners.ShowControlsListener;
import app.ui.listeners.VolumeSeekBarListener;
import app.ui.listeners.ZoomOneHundredClickListener;
import app.util.MediaUtils;

import java.util.ArrayList;

/**
 * Plays playlist.get(currentIndex): the list passed in "FOLDER_ITEMS", else the My_App playlist,
 * starting at "ITEM_POSITION". The controls are the listeners in app.ui.listeners. Where several
 * fields name one control they hold the same view.
 */
public class VideoViewActivity extends AppCompatActivity {

    /**
     * Set to 1 by PlayPauseClickListener on its first start in this process.
     */
    public static int maxInitialized = 0;

    public VideoView videoView;
    public SeekBar seekBar, volumeSeekBar;
    public TextView titleText, currentTimeText, durationText, volumeText, zoomLabel, messageView;
    public View controlsLayout, playOverlay, controlsOverlay, cropOverlay, replayLayout;
    public View topControls, titleBar, bottomControls, bottomBar, leftControls, portraitBar, landscapeBar;
    public View playButton, pauseButton, rewindButton, forwardButton, previousButton, nextButton, nextTrackButton;
    public View lockButton, screenLockButton, unlockButton, landscapeButton;
    public View zoomMenu, fitScreenButton, hundredPercentButton;
    public View audioTrackButton, subtitleButton, volumeButton, floatingButton, menuButton, optionsButton, speedButton, repeatButton;

    public ArrayList<VideoItem> playlist;
    /**
     * currentIndex picks the row in playlist, and openCurrentVideo copies it into itemPosition.
     * currentPosition is the last value progressRunnable read from the player.
     */
    public int currentIndex, itemPosition, currentPosition;
    /**
     * Both fields point at the same row once openCurrentVideo has run.
     */
    public VideoItem currentItem, videoItem;
    public Bundle savedState;
    public boolean startPositionApplied, isUserSelected, controlsLocked, controlsHidden;
    /**
     * This is the only flag that starts true: the controls are shown on entry.
     */
    public boolean controlsVisible = true;

    public AudioManager audioManager;
    public int maxVolume;
    public MediaPlayer currentPlayer;
    /**
     * These are parallel lists: audioTrackNames at index i is the label for the player track
     * number stored in audioTrackIndexes at index i.
     */
    public ArrayList<String> audioTrackNames = new ArrayList<>();
    public ArrayList<Integer> audioTrackIndexes = new ArrayList<>();
    public int selectedAudioTrack = -1;

    /**
     * Handler() binds to the looper of the thread building the activity, the main thread, so the
     * runnables posted to these handlers run where views may be changed.
     */
    public Handler handler = new Handler();
    public Handler hideHandler = new Handler();

    /**
     * Moves the seek bar and the elapsed time with playback, every 100 ms.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The position is also written into the row, so the same VideoItem object in playlist
            // carries it.
            currentPosition = videoView.getCurrentPosition();
            currentItem.currentPosition = currentPosition;
            seekBar.setProgress(currentPosition);
            currentTimeText.setText(MediaUtils.formatDuration(currentPosition));
            // The runnable reposts itself, so the loop keeps running until removeCallbacks stops
            // it, as playCurrentVideo and onDestroy do.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Hides the playback buttons and lays the overlay over the video; ShowControlsListener, on a
     * tap of that overlay, undoes each step.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            controlsHidden = true;
            controlsOverlay.setTag("a");
            controlsOverlay.setVisibility(View.VISIBLE);
            rewindButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
            optionsButton.setVisibility(View.GONE);
            // Play becomes INVISIBLE and keeps its layout space, while the other buttons become
            // GONE.
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        videoView = (VideoView) findViewById(R.id.video_view);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek_bar);
        // volumeButton is the volume seek bar itself, so enabling volumeButton in the unlock
        // handler enables the slider.
        volumeButton = volumeSeekBar;
        titleText = (TextView) findViewById(R.id.video_title);
        currentTimeText = (TextView) findViewById(R.id.current_time);
        durationText = (TextView) findViewById(R.id.total_time);
        volumeText = (TextView) findViewById(R.id.volume_text);
        zoomLabel = (TextView) findViewById(R.id.zoom_label);
        messageView = zoomLabel;
        // The PlayPauseClickListener on this view handles taps and also starts playback, since
        // onCreate ends with performClick on it.
        controlsLayout = findViewById(R.id.play_overlay);
        playOverlay = controlsLayout;
        controlsOverlay = findViewById(R.id.controls_overlay);
        cropOverlay = findViewById(R.id.crop_overlay);
        replayLayout = findViewById(R.id.replay_layout);
        topControls = findViewById(R.id.top_controls);
        titleBar = topControls;
        bottomControls = findViewById(R.id.bottom_controls);
        bottomBar = bottomControls;
        leftControls = findViewById(R.id.left_controls);
        portraitBar = findViewById(R.id.portrait_bar);
        landscapeBar = findViewById(R.id.landscape_bar);
        landscapeButton = findViewById(R.id.landscape_button);
        playButton = findViewById(R.id.play_button);
        pauseButton = findViewById(R.id.pause_button);
        rewindButton = findViewById(R.id.rewind_button);
        forwardButton = findViewById(R.id.forward_button);
        previousButton = findViewById(R.id.previous_button);
        nextButton = findViewById(R.id.next_button);
        nextTrackButton = nextButton;
        lockButton = findViewById(R.id.lock_button);
        screenLockButton = lockButton;
        unlockButton = findViewById(R.id.unlock_button);
        zoomMenu = findViewById(R.id.zoom_menu);
        fitScreenButton = findViewById(R.id.fit_screen_button);
        hundredPercentButton = findViewById(R.id.hundred_percent_button);
        audioTrackButton = findViewById(R.id.ic_audio_tracks);
        subtitleButton = findViewById(R.id.subtitle_button);
        speedButton = findViewById(R.id.speed_button);
        repeatButton = findViewById(R.id.repeat_button);
        menuButton = findViewById(R.id.menu_button);
        optionsButton = menuButton;
        floatingButton = findViewById(R.id.floating_button);

        // START_FROM, when present, is read from here by PlayPauseClickListener.
        savedState = getIntent().getExtras();
        playlist = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // A missing FOLDER_ITEMS extra gives null, and the list held by My_App is used instead.
        if (playlist == null) {
            playlist = My_App.playlist;
        }
        // The floating player and its expand control find the item by index in this list.
        My_App.playlist = playlist;
        // Defaults to 0, the first row, when the extra is absent.
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The slider's range is the music stream's own steps, from 0 to maxVolume, so its progress
        // is a stream volume step.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        // The listener is attached first, so it also gets this initial value as a non-user change,
        // but only when the value differs from the bar's current progress.
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Set before openCurrentVideo calls setVideoPath, so the first preparation of the file
        // already reaches this listener.
        videoView.setOnPreparedListener(new AudioTrackPreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        controlsLayout.setOnClickListener(new PlayPauseClickListener(this));
        controlsOverlay.setOnClickListener(new ShowControlsListener(this));
        replayLayout.setOnClickListener(new PlayListener(this));
        playButton.setOnClickListener(new PlayListener(this));
        pauseButton.setOnClickListener(new PauseListener(this));
        rewindButton.setOnClickListener(new RewindListener(this));
        forwardButton.setOnClickListener(new ForwardListener(this));
        previousButton.setOnClickListener(new PreviousListener(this));
        nextButton.setOnClickListener(new NextListener(this));
        lockButton.setOnClickListener(new LockControlsClickListener(this));
        portraitBar.setOnClickListener(new EnterFullscreenListener(this));
        landscapeButton.setOnClickListener(new ExitFullscreenListener(this));
        findViewById(R.id.zoom_fit).setOnClickListener(new FitToScreenClickListener(this));
        findViewById(R.id.zoom_100).setOnClickListener(new ZoomOneHundredClickListener(this));
        findViewById(R.id.zoom_crop).setOnClickListener(new CropClickListener(this));
        fitScreenButton.setOnClickListener(new ZoomOneHundredClickListener(this));
        hundredPercentButton.setOnClickListener(new FitToScreenClickListener(this));
        floatingButton.setOnClickListener(new FloatingModeClickListener(this));
        speedButton.setOnClickListener(new NoOpClickListener(this));
        repeatButton.setOnClickListener(new NoOpClickListener(this));
        subtitleButton.setOnClickListener(new NoOpClickListener(this));
        menuButton.setOnClickListener(new NoOpClickListener(this));

        // The unlock button is the way out of LockControlsClickListener's state: it undoes it.
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlsVisible = true;
                controlsLocked = false;
                leftControls.setVisibility(View.VISIBLE);
                bottomControls.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
                // Controls are enabled again one at a time, so any control the lock disables has
                // to be re-enabled here as well, or it stays disabled after unlocking.
                rewindButton.setEnabled(true);
                zoomMenu.setEnabled(true);
                fitScreenButton.setEnabled(true);
                zoomLabel.setEnabled(true);
                forwardButton.setEnabled(true);
                nextTrackButton.setEnabled(true);
                subtitleButton.setEnabled(true);
                audioTrackButton.setEnabled(true);
                seekBar.setEnabled(true);
                volumeButton.setEnabled(true);
                pauseButton.setEnabled(true);
                floatingButton.setEnabled(true);
                lockButton.setTag("b");
                leftControls.setEnabled(true);
            }
        });

        // A tap after Crop brings back the bars that CropClickListener hid.
        cropOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropOverlay.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        });

        audioTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioTracks();
            }
        });

        // This has to run first: it sets videoItem, which the saved-position line below reads.
        openCurrentVideo();
        // The saved position of the opened item, which PlayPauseClickListener resumes from once.
        videoItem.savedPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt(videoItem.filePath, 0);
        // Playback starts through the same path as a tap on the play overlay.
        controlsLayout.performClick();
    }

    /**
     * Points the player at playlist.get(currentIndex) and shows its name and length.
     */
    public void openCurrentVideo() {
        // currentItem, videoItem and itemPosition are refreshed together, so listeners reading any
        // of them see the same row.
        currentItem = playlist.get(currentIndex);
        videoItem = currentItem;
        itemPosition = currentIndex;
        titleText.setText(currentItem.displayName);
        titleText.setSelected(true);
        durationText.setText(MediaUtils.formatDuration(currentItem.duration));
        // The seek bar takes the item's stored duration as its max and the player position as its
        // progress, and both go through the same formatter for display.
        seekBar.setMax(currentItem.duration);
        // setVideoPath only opens the file; playback starts when start is called, here or through
        // the play overlay's listener.
        videoView.setVideoPath(currentItem.filePath);
    }

    /**
     * Opens playlist.get(currentIndex) and plays it from the start (Next, Previous, completion).
     */
    public void playCurrentVideo() {
        openCurrentVideo();
        // The replay, pause and play buttons are set to a playing state before start is called.
        replayLayout.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        videoView.start();
        // Removing before posting keeps exactly one progress loop; posting again without it would
        // leave two loops, each rescheduling itself.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /**
     * Lists the audio tracks AudioTrackPreparedListener found; the chosen one is selected on
     * currentPlayer.
     */
    public void showAudioTracks() {
        // The checked entry is indexOf(selectedAudioTrack). While selectedAudioTrack is still -1
        // and no track has that index, indexOf gives -1 and no entry is checked.
        new AlertDialog.Builder(this)
                .setTitle("Audio tracks")
                .setSingleChoiceItems(audioTrackNames.toArray(new String[0]),
                        audioTrackIndexes.indexOf(selectedAudioTrack),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the position in the dialog list, so it is mapped to the
                                // player's own track number before selecting.
                                selectedAudioTrack = audioTrackIndexes.get(which);
                                // This relies on currentPlayer having been set when the video was
                                // prepared.
                                currentPlayer.selectTrack(selectedAudioTrack);
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving keeps where playback stopped under the file's path, as CompletionListener does;
        // the lists show it as a percentage.
        currentItem.savedPosition = videoView.getCurrentPosition();
        // commit writes synchronously. The key is the file path, which onCreate reads back with a
        // default of 0 for a file never saved.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(currentItem.filePath, currentItem.savedPosition).commit();
    }

    @Override
    public void onDestroy() {
        // Removing both runnables stops them from touching views after the activity is gone;
        // progressRunnable would otherwise keep reposting itself.
        handler.removeCallbacks(progressRunnable);
        hideHandler.removeCallbacks(hideRunnable);
        super.onDestroy();
    }
}
