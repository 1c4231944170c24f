/*
 * Records a short video that answers a question passed in the launching intent, with one button
 * that starts and stops recording. A tap that stops recording and the recorder's own finish
 * callback both end in finishRecord. Each of them first pairs the video file with a new
 * timestamped PNG cover path in a MediaFile. finishRecord writes a thumbnail of the video to that
 * cover, posts the MediaFile on the default EventBus, and closes the screen after one second.
 * isRecording alone decides whether a tap starts or stops recording.
 */
package com.brinetra.patientsyrs.custom.smallVideo.activity;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.BitmapUtils;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SmallVideoRecordActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.record_camera_led)
    CheckBox recordCameraLed;
    @BindView(R.id.record_camera_switcher)
    CheckBox recordCameraSwitcher;
    @BindView(R.id.title_next)
    ImageView titleNext;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.movie_view)
    MovieRecorderView movieView;
    @BindView(R.id.record_focusing)
    ImageView recordFocusing;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.camera_layout)
    RelativeLayout cameraLayout;
    @BindView(R.id.record_delete)
    CheckedTextView recordDelete;
    @BindView(R.id.record_controller)
    TextView recordController;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    File videoOutput;
    File file;
    String questionString;
    /**
     * Set true by startRecord and false by endRecord or the finish callback; onClickRecord reads
     * it to pick the action.
     */
    private boolean isRecording;

    @Override
    public int getContentViewId() {
        return R.layout.small_video_record_layout;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        // Creates the cover folder up front, because each cover PNG path built later points into
        // it.
        File coverDir = new File(getExternalFilesDir("").getAbsolutePath() + File.separator + "zczy/cover/");
        if (!coverDir.exists()) {
            coverDir.mkdirs();
        }
        // If the intent has no QUESTION_KEY extra, the string is null and the TextView shows
        // nothing.
        questionString = getIntent().getStringExtra("QUESTION_KEY");
        question.setText(questionString);

        videoOutput = new File(getExternalFilesDir("").getAbsolutePath() + File.separator + "video/"+ System.currentTimeMillis());
    }

    @OnClick(R.id.record_controller)
    public void onClickRecord(View view) {

        if (!isRecording){
            startRecord();
        } else {
            endRecord();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every way out, including the timed finish() in finishRecord and the back button.
        movieView.stop();
    }

    public void endRecord() {
        isRecording = false;
        recordController.setText("开始");
        // stopRecord returns the file that was just recorded, and that file becomes the video half
        // of the result.
        file = movieView.stopRecord();

        // The millisecond timestamp gives each recording its own cover name, for example
        // cover_1700000000000.png.
        File tempCover = new File(this.getExternalFilesDir("").getAbsolutePath() + File.separator + "zczy/cover/", "cover_" + System.currentTimeMillis() + ".png");
        MediaFile mediaFile = new MediaFile(file, tempCover);
        Log.d("tag", "file = " + file.getAbsolutePath());
        Log.d("tag", "tempCover = " + tempCover.getAbsolutePath());
        finishRecord(mediaFile);
    }

    public void finishRecord(MediaFile mediaFile) {

        // A MINI_KIND thumbnail taken from the video is saved as the cover, so the cover file
        // exists before subscribers get the event.
        BitmapUtils.saveBitmap(ThumbnailUtils.createVideoThumbnail(mediaFile.videoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND), mediaFile.coverFile);
        // Subscribers receive both the video and cover paths in one MediaFile object.
        EventBus.getDefault().post(mediaFile);
        // Close the screen shortly after the result has been posted
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            finish();
        });

    }

    public void startRecord() {
        recordController.setText("暂停");
        isRecording = true;
        // The recorder can end a recording by itself; this callback then produces the same
        // MediaFile result as a manual stop.
        movieView.record(new MovieRecorderView.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(File file) {
                // Switches to the main thread because the work touches activity state and ends in
                // finish().
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared here as well, so the flag does not stay true after a recording
                        // that ended on its own.
                        isRecording = false;
                        Log.d("tag", "onRecordFinish File = " + file.getAbsolutePath());
                        File tempCover = new File(SmallVideoRecordActivity.this.getExternalFilesDir("").getAbsolutePath() + File.separator + "zczy/cover/", "cover_" + System.currentTimeMillis() + ".png");
                        Log.d("tag", "start tempCover = " + tempCover.getAbsolutePath());
                        MediaFile mediaFile = new MediaFile(file, tempCover);
                        finishRecord(mediaFile);
                    }
                });
            }
        });
    }

    @OnClick(R.id.title_back)
    public void onClickBack(View view) {
        // Leaves without posting any MediaFile, so subscribers see no result.
        finish();
    }

    /**
     * The event object posted on EventBus; both fields are public so subscribers read them
     * directly.
     */
    public static class MediaFile {
        public MediaFile(File videoFile, File coverFile) {
            this.videoFile = videoFile;
            this.coverFile = coverFile;
        }

        public File videoFile;
        public File coverFile;
    }
}
