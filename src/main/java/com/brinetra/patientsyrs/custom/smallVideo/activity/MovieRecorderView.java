/*
 * Owns one camera and at most one MediaRecorder, both tied to this SurfaceView's lifetime.
 * surfaceCreated opens the camera and starts the preview. record() reuses that camera, unlocks it
 * for a new recorder and starts writing into a fresh temp file. stopRecord() ends and releases the
 * recorder, relocking the camera. stop() does that and also releases the camera, and runs when the
 * surface is destroyed.
 */
package com.brinetra.patientsyrs.custom.smallVideo.activity;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview on a SurfaceView that records a short video (MPEG-4) into the app's external
 * "video" folder. A recording ends with stopRecord(), or by itself after MAX_SECONDS, when the
 * listener gets the file. Without a usable camera nothing is recorded and the screen goes on.
 */
public class MovieRecorderView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Also the recorder's max duration: 30 × 1000 = 30000 ms.
     */
    private static final int MAX_SECONDS = 30;

    private Camera camera;
    private MediaRecorder recorder;
    private File recordFile;

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Starts a new recording; the listener runs when it stops on its own (off the UI thread). */
    public void record(final OnRecordFinishListener listener) {
        // Any failure during setup is logged and the half-built recorder released, so record()
        // never throws to its caller.
        try {
            File dir = getContext().getExternalFilesDir("video");
            dir.mkdirs();
            // A new uniquely named .mp4 per call, so earlier recordings stay on disk.
            recordFile = File.createTempFile("recording", ".mp4", dir);
            // Does nothing if the preview already opened the camera.
            openCamera();
            // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks
            // it again.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setPreviewDisplay(getHolder().getSurface());
            // MediaRecorder needs its calls in this order: sources, then output format, then
            // encoders and sizes, then output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(640, 480);
            // 1024 × 1024 = 1,048,576 bits per second.
            recorder.setVideoEncodingBitRate(1024 * 1024);
            // Only marks the file as rotated 90° for players; the frames themselves are not
            // turned.
            recorder.setOrientationHint(90);
            recorder.setMaxDuration(MAX_SECONDS * 1000);
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Only the max-duration event ends the recording here, and only when a
                    // listener was given.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && listener != null) {
                        // Stopped before the listener runs, so the file it gets is complete.
                        final File file = stopRecord();
                        new Thread() {
                            @Override
                            public void run() {
                                listener.onRecordFinish(file);
                            }
                        }.start();
                    }
                }
            });
            // Must come after the format and encoders and before prepare().
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("MovieRecorderView", "recording could not start", e);
            releaseRecorder();
        }
    }

    /** Ends the recording and returns its file (empty when nothing could be recorded). */
    public File stopRecord() {
        // With no active recorder, the last file is returned unchanged.
        if (recorder != null) {
            try {
                // Can throw when stop comes too soon after start; the error is logged and the
                // recorder still released.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e("MovieRecorderView", "recording could not stop", e);
            }
            releaseRecorder();
        }
        return recordFile;
    }

    /** Releases the recorder and the camera. */
    public void stop() {
        stopRecord();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Keeps a single camera: a second call while one is open does nothing.
     */
    private void openCamera() throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Turns the preview 90° to match the recording's orientation hint.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        }
    }

    /**
     * Relocks the camera only after releasing a recorder, so the app can use the camera again for
     * preview or release.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
            if (camera != null) {
                camera.lock();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opening fails when no camera is present or another app holds it; the error is only
        // logged.
        try {
            openCamera();
        } catch (IOException | RuntimeException e) {
            Log.e("MovieRecorderView", "no camera", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview surface is gone, so the recorder and camera are both released.
        stop();
    }

    public interface OnRecordFinishListener {
        void onRecordFinish(File file);
    }
}
