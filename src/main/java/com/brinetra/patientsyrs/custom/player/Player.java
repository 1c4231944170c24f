package com.brinetra.patientsyrs.custom.player;

import android.media.MediaPlayer;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays a video file on a SurfaceView; the listener hears when it has played to its end.
 */
public class Player implements MediaPlayer.OnPreparedListener {
    private final SurfaceView surfaceView;
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    public Player(SurfaceView surfaceView, MediaPlayer.OnCompletionListener listener) {
        this.surfaceView = surfaceView;
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnPreparedListener(this);
    }

    /** Starts playing the file at path from its beginning. */
    public void playUrl(String path) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** Plays the current video again (from its beginning once it has ended). */
    public void play() {
        mediaPlayer.start();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
