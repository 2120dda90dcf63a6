/*
 * Plays the audio items of one folder list passed in the launching intent, with play, pause,
 * previous and next controls, a seek bar, an elapsed-time label and a live waveform visualizer.
 * onCreate reads the list and start index, prepares the first track synchronously and, once audio
 * recording permission is held, builds the visualizer and taps play 5 ms later. playTrack repeats
 * that for later tracks, with an asynchronous prepare and a 1000 ms delay. The visualizer and its
 * view live in static fields shared by setUpVisualizer, addVisualizerRenderers and the click
 * handlers. A handler-driven runnable polls the player position every 100 ms, and a completion
 * listener advances to the next track until the last one.
 */
package com.cyrolor.hdplayer.ultraplayer.fullhdplayer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.R;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.view_controllers.MarqueeToolbar;
import com.cyrolor.hdplayer.ultraplayer.fullhdplayer.visualizer.VisualizerView;

import app.model.VideoItem;
import app.util.MediaUtils;
import app.visualizer.renderer.BarRenderer;
import app.visualizer.renderer.FftRenderer;
import app.visualizer.renderer.WaveformRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class MusicPlayerActivity extends AppCompatActivity {

    /**
     * One player serves every track: playTrack resets and reloads it instead of creating a new
     * one, and onBackPressed and onDestroy null it after release.
     */
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public ImageView playButton, pauseButton, rewindButton, forwardButton;
    public TextView startTimeText, finalTimeText;
    /**
     * Last polled position in milliseconds, the same unit as the seek bar progress and the item
     * duration used as its max.
     */
    public double currentPosition = 0;

    /**
     * Carries the progress loop and the delayed setup runnables; onDestroy removes everything
     * posted here.
     */
    public Handler handler = new Handler();

    public ArrayList<VideoItem> items = new ArrayList<>();
    public VideoItem currentItem;
    /**
     * Index into items; the forward and rewind handlers keep it within 0 to size - 1 by wrapping.
     */
    public int currentIndex;

    public MarqueeToolbar toolbar;

    /**
     * Static, so it is shared by all instances; it stays null while the recording permission is
     * missing, and playTrack releases and nulls it before building a new one.
     */
    public static Visualizer visualizer;
    public static VisualizerView visualizerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audioplayercontrols);


        toolbar = (MarqueeToolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);

        playButton = (ImageView) findViewById(R.id.playy);
        pauseButton = (ImageView) findViewById(R.id.pausee);
        startTimeText = (TextView) findViewById(R.id.starttime);
        finalTimeText = (TextView) findViewById(R.id.final_timing);
        seekBar = (SeekBar) findViewById(R.id.music_seek);
        forwardButton = (ImageView) findViewById(R.id.forward_btn);
        rewindButton = (ImageView) findViewById(R.id.rewind_btn);

        LinearLayout vl = (LinearLayout) findViewById(R.id.linearLayoutPlayer);


        // The seek bar stays disabled and only play is shown until the first play tap enables the
        // bar and gives it the track's duration as its max.
        seekBar.setEnabled(false);
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);


        mediaPlayer = new MediaPlayer();
        mediaPlayer.seekTo(100);

        // The list and start index come from the "FOLDER_ITEMS" and "ITEM_POSITION" extras; the
        // index defaults to 0 and must lie within the list, or get throws.
        items = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);

        currentItem = items.get(currentIndex);


        // The duration label uses the duration stored on the item, not the one the player reports.
        finalTimeText.setText(MediaUtils.formatDuration(currentItem.duration));


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setEnabled(true);
                // With the max set to the item's duration in milliseconds, a progress value can go
                // straight into seekTo.
                seekBar.setMax(currentItem.duration);
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                mediaPlayer.start();

                if (visualizer != null) {
                    visualizer.setEnabled(true);
                }

                // Shows the position at once, then starts the 100 ms polling loop.
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                handler.postDelayed(progressUpdater, 100);
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visualizer != null)
                    visualizer.setEnabled(false);
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                mediaPlayer.pause();
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps past the end: with 5 items, index 4 becomes 0.
                if ((currentIndex + 1)==items.size()) {

                    currentIndex = 0;

                } else {
                    currentIndex += 1;
                }
                playTrack(currentIndex);
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Wraps past the start: with 5 items, index 0 becomes 4.
                if (currentIndex == 0) {

                    currentIndex = items.size()-1;

                } else {
                    currentIndex -= 1;
                }
                playTrack(currentIndex);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar v, int progress, boolean fromUser) {

                // Only drags by the user seek; the updater's setProgress calls arrive with
                // fromUser false, so they are not fed back into seekTo.
                if (mediaPlayer != null && fromUser) {
                    lastProgress = progress;
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar v) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar v) {
            }
        });

        try {

            mediaPlayer.setDataSource(currentItem.filePath);
            // Prepared before the play tap below, which starts playback 5 ms later.
            mediaPlayer.prepare();
            // Positions playback 100 ms into the track.
            mediaPlayer.seekTo(100);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the permission is missing, setUpVisualizer requests it and returns false, so nothing
        // auto-plays here; a grant recreates the activity and this path runs again.
        if (setUpVisualizer())
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view is linked to the player before the renderers are added and play is
                    // tapped.
                    visualizerView.link(mediaPlayer);
                    addVisualizerRenderers(MusicPlayerActivity.this);
                    playButton.performClick();

                    // On the last track the player stops with the play button showing and capture
                    // off; otherwise the forward handler loads the next index, so auto-advance
                    // never wraps.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if ((currentIndex + 1)==items.size()) {
                                playButton.setVisibility(View.VISIBLE);
                                pauseButton.setVisibility(View.INVISIBLE);
                                if (visualizer != null) {
                                    visualizer.setEnabled(false);
                                }
                            } else {
                                forwardButton.performClick();
                            }
                        }
                    });
                }
            }, 5);
    }

    /**
     * Requests the audio recording permission if needed; once granted, creates the visualizer
     * for the player's audio session and feeds its waveform data to the visualizer view.
     */
    public final boolean setUpVisualizer() {

        boolean audioAllowed = false;
            // Below Android 6.0 (API 23) there are no runtime permissions, so access counts as
            // allowed; request code 100 is the one checked in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                ActivityCompat.requestPermissions(MusicPlayerActivity.this, permissions, 100);
            } else {
                audioAllowed = true;
            }

        if (audioAllowed) {
            visualizerView = (VisualizerView) findViewById(R.id.mVisualizerView);

            visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            // The capture size can only be changed while capture is disabled, so it is switched
            // off first.
            visualizer.setEnabled(false); // turn off visualizer before configuration
            // Index 1 of the capture size range is the largest size the device supports.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Only waveform capture is requested (true, false), at half the maximum rate, so the
            // FFT callback stays idle; each waveform block is handed to the view and a redraw is
            // requested.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                                                  @Override
                                                  public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                                                    int samplingRate) {
                                                      visualizerView.bytes = bytes;
                                                      visualizerView.invalidate();
                                                  }

                                                  @Override
                                                  public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                                                               int samplingRate) {
                                                  }
                                              }, Visualizer.getMaxCaptureRate() / 2, true, false
            );

            return true;
        }

        return false;
    }

    /**
     * Adds the waveform, bar, chevron bar and circular bar renderers to the visualizer view.
     */
    public static void addVisualizerRenderers(MusicPlayerActivity activity) {
        // The activity is only checked for null; every renderer goes to the static visualizerView,
        // which setUpVisualizer must already have set.
        Objects.requireNonNull(activity);
        // All the show flags are constant true, so all four renderers are added, each with its own
        // Paint.
        final boolean showWaveform = true;
        final boolean showWaveformAnalog = true;
        final float waveformStrokeWidth = 3;
        final int waveformStrokeColor = Color.argb(255, 222, 92, 143);
        Paint paint;
        if (showWaveform) {
            paint = new Paint();
            paint.setStrokeWidth(waveformStrokeWidth);
            paint.setAntiAlias(true);
            paint.setColor(waveformStrokeColor);
            WaveformRenderer waveformRenderer = new WaveformRenderer(paint, showWaveformAnalog);
            visualizerView.addRenderer(waveformRenderer);
        }
        final boolean showBars = true;
        final boolean showBarsAnalog = false;
        final float barWidth = 50f;
        final int barColor = Color.argb(200, 56, 138, 252);

        if (showBars) {
            paint = new Paint();
            paint.setStrokeWidth(barWidth);
            paint.setAntiAlias(true);
            paint.setColor(barColor);
            BarRenderer barRenderer = new BarRenderer(16, paint, showBarsAnalog);
            visualizerView.addRenderer(barRenderer);
        }

        final boolean showBarsChev = true;
        final boolean showBarsAnalogChev = true;
        final float chevBarWidth = 12;
        final int chevBarColor = Color.argb(200, 181, 111, 233);
        if (showBarsChev) {
            paint = new Paint();
            paint.setStrokeWidth(chevBarWidth);
            paint.setAntiAlias(true);
            paint.setColor(chevBarColor);
            BarRenderer barChevRenderer = new BarRenderer(4, paint, showBarsAnalogChev);
            visualizerView.addRenderer(barChevRenderer);
        }

        final boolean showCircleBars = true;
        final float fftDivisions = 32;
        final boolean fftAnalog = true;
        final float fftStrokeWidth = 8;
        final int fftColor = Color.argb(255, 222, 92, 143);

        if (showCircleBars) {
            paint = new Paint();
            paint.setStrokeWidth(fftStrokeWidth);
            paint.setAntiAlias(true);
            // LIGHTEN keeps the lighter of the drawn and existing color per channel, so the
            // circular bars brighten what lies under them instead of covering it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
            paint.setColor(fftColor);
            FftRenderer fftRenderer = new FftRenderer(paint, (int) fftDivisions, fftAnalog);
            visualizerView.addRenderer(fftRenderer);
        }
    }
    /**
     * Switches playback to items[index]: updates the title and duration label, reloads the player
     * asynchronously, shows the controls as playing, rebuilds the visualizer and, 1000 ms later,
     * adds renderers, taps play and reinstalls the completion listener. Callers wrap index into
     * range first.
     */
    public void playTrack(int index) {
        currentItem = items.get(index);
        toolbar.setTitle(currentItem.displayName);

        finalTimeText.setText(MediaUtils.formatDuration(currentItem.duration));

        try {
            // reset returns the player to its idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentItem.filePath);
            mediaPlayer.prepareAsync();
            mediaPlayer.seekTo(100);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        seekBar.setEnabled(true);
        seekBar.setMax(currentItem.duration);
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        // The old capture is released before setUpVisualizer creates a new one on the player's
        // session.
        if (visualizer!=null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
        if (setUpVisualizer()){
            // Here the view is linked immediately; only the renderers, the play tap and the
            // listener wait for the delay.
            visualizerView.link(mediaPlayer);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addVisualizerRenderers(MusicPlayerActivity.this);
                    visualizerView.setEnabled(true);
                    playButton.performClick();

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if ((currentIndex + 1)==items.size()) {
                                playButton.setVisibility(View.VISIBLE);
                                pauseButton.setVisibility(View.INVISIBLE);
                                if (visualizer != null) {
                                    visualizer.setEnabled(false);
                                }
                            } else {
                                forwardButton.performClick();
                            }
                        }
                    });
                }
            },1000);
        }

        // Shows the position at once and starts another 100 ms polling loop.
        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) currentPosition);
        handler.postDelayed(progressUpdater, 100);
    }

    // Updates the seek bar and the elapsed time every 100 ms
    public Runnable progressUpdater = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            try {

                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);

                double currentPos = currentPosition;
                // Splits milliseconds into parts: 3,725,000 ms gives 1 hour, 125,000 % 3,600,000 →
                // 2 minutes and 5 seconds, shown "01:02:05"; 125,000 ms has 0 hours and is shown
                // "02:05".
                int hours = (int) (currentPos / (60 * 60 * 1000));
                int minutes = (int) ((currentPos % (60 * 60 * 1000)) / (60 * 1000));
                int seconds = (int) ((currentPos % (60 * 1000)) / 1000);

                if (hours > 0)
                    startTimeText.setText(String.format("%02d:%02d:%02d", hours, minutes,
                            seconds));
                else
                    startTimeText.setText(String.format("%02d:%02d", minutes,
                            seconds));


                // The loop reposts itself; once the player has been released and nulled,
                // getCurrentPosition throws, the catch skips this repost and the loop ends.
                handler.postDelayed(this, 100);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Stops and releases only a playing player; a paused one is left for onDestroy to release.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            if (visualizer!=null) {
                visualizer.setEnabled(false);
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the progress loop and the pending play taps, and frees the player and the capture.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it stops playback the same way.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the title on every resume from the current item, which playTrack also keeps in
        // step.
        toolbar.setTitle(currentItem.displayName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 matches the code used in setUpVisualizer; recreate reruns onCreate, where the
        // permission now holds, so the visualizer is built and play is tapped.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                recreate();
            } else {
                // Without the permission, or with an interrupted request, this screen closes.
                finish();
            }
        }
    }

}
