/*
 * Drives the video recorder screen through two taps of its record control. It stands in for the
 * camera by writing a fixed byte array and registered metadata into the file the screen opened,
 * then checks what the screen posts on EventBus and that it finishes.
 */
package com.brinetra.patientsyrs.custom.smallVideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.Session;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Recording the question video hands the file back. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoRecordActivityTest {

    /**
     * EventBus subscriber that collects every MediaFile posted while it is registered.
     */
    public static class Receiver {
        public final List<SmallVideoRecordActivity.MediaFile> files = new ArrayList<>();

        @Subscribe
        public void onFile(SmallVideoRecordActivity.MediaFile file) {
            files.add(file);
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() throws Exception {
        // Resets ButterKnife's click debounce so the first tap in this test is not dropped.
        Session.enableClicks();
    }

    @After
    public void tearDown() {
        // Checked first because only the test method registers the receiver.
        if (EventBus.getDefault().isRegistered(receiver)) {
            EventBus.getDefault().unregister(receiver);
        }
    }

    /**
     * Runs the recorder screen as the start screens open it, with the camera writing VIDEO into
     * the file being recorded (and a frame for its cover); returns the screen after the stop tap.
     */
    public static SmallVideoRecordActivity record(Intent intent) throws IOException {
        SmallVideoRecordActivity activity = Robolectric.buildActivity(SmallVideoRecordActivity.class, intent).setup().get();
        TextView controller = activity.findViewById(R.id.record_controller);
        // The first tap starts recording, which creates the output file and changes the label.
        controller.performClick();
        assertEquals("暂停", controller.getText().toString());
        // The recorder must have opened exactly one file in the app's external video folder.
        File[] recording = activity.getExternalFilesDir("video").listFiles();
        assertEquals(1, recording.length);
        // Overwrites whatever was written with the 16 VIDEO bytes, so the file size can be checked
        // later.
        try (FileOutputStream out = new FileOutputStream(recording[0])) {
            out.write(VIDEO);
        }
        String path = recording[0].getAbsolutePath();
        // Registered metadata for that path describes a 64 by 64 clip of 1000 ms for the screen's
        // metadata reader.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF43A047);
        // Frame times are in microseconds: 500000 is 0.5 s into the 1000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(path, 500_000, frame); // the middle of the clip
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap after this
        controller.performClick();
        // The second tap stops recording, and the label returns to its first state.
        assertEquals("开始", controller.getText().toString());
        return activity;
    }

    /** A bare MP4 header: what the camera "recorded". */
    public static final byte[] VIDEO = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    @Test
    public void recordsTheAnswerAndHandsTheVideoAndItsCoverBack() throws Exception {
        // Registered before the screen starts, so the hand-over posted on stop is caught.
        EventBus.getDefault().register(receiver);
        String question = "1.今天星期几？ 3.你叫什么名字? ";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoRecordActivity.class)
                .putExtra("QUESTION_KEY", question);

        Activity activity = record(intent);

        assertEquals(question, ((TextView) activity.findViewById(R.id.question)).getText().toString());
        // Exactly one hand-over event per recording.
        assertEquals(1, receiver.files.size());
        SmallVideoRecordActivity.MediaFile file = receiver.files.get(0);
        // A size of 16 bytes, the same as VIDEO, shows the handed file is the one written above.
        assertEquals(VIDEO.length, file.videoFile.length());
        assertTrue(file.videoFile.getName().endsWith(".mp4"));
        // The cover must be a written, non-empty file.
        assertTrue(file.coverFile.length() > 0);
        // the screen closes a second after the hand-over
        for (long end = System.currentTimeMillis() + 5000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            // Polls for at most 5 s of real time, running looper tasks so the delayed finish can
            // happen.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
