/*
 * Plays a video in a SurfaceView, from a local file when one exists, otherwise after downloading
 * it into the app's video directory. initAllMembersView reads the VIDEO_URL and VIDEO_LOCAL_URL
 * extras and, when there is no local path, builds one from the URL's hash. surfaceCreated then
 * either plays that file or starts DownLoadVideoTask, which fetches on a background thread and
 * plays once the file is in place. When playback ends, a layout with back and restart buttons
 * appears; restart hides it and plays again.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.player.Player;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.Contacts;
import com.brinetra.patientsyrs.utils.FileUtil;
import com.brinetra.patientsyrs.utils.RetrofitUtils;
import com.brinetra.patientsyrs.utils.ScreenUtils;
import com.github.lazylibrary.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SmallVideoPlayer  extends BaseActivity implements SurfaceHolder.Callback {
    private SurfaceView mSurfaceView;
    private Player player;

    private float mAspectRatio = 0.0f;
    private float mVideoAspectRatio;

    private SurfaceHolder holder;
    private int width;
    private int height;
    private String videoUrl = null;

    private String uri;

    private String videoName;
    private String localVideoPath;
    public View toastLayout;
    public View backBtn;
    public View restartBtn;

    @Override
    public int getContentViewId() {
        return R.layout.small_video_act;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mSurfaceView = (SurfaceView) findViewById(R.id.s_surface);
        toastLayout = findViewById(R.id.toast_layout);
        backBtn = findViewById(R.id.back);
        restartBtn = findViewById(R.id.restart);
        // The completion listener only shows toastLayout; playing again is left to restartBtn.
        player = new Player(mSurfaceView, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                toastLayout.setVisibility(View.VISIBLE);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        restartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastLayout.setVisibility(View.GONE);
                player.play();
            }
        });
        holder = mSurfaceView.getHolder();//取得holder
        // Playback and download start from surfaceCreated rather than here, so they begin once the
        // surface exists.
        holder.addCallback(this);

        width = ScreenUtils.getWidthPixels(this);
        height = width;
        videoUrl = getIntent().getStringExtra("VIDEO_URL");
        localVideoPath = getIntent().getStringExtra("VIDEO_LOCAL_URL");

        if(localVideoPath == null) {
            // The cache name is the URL string's hashCode plus .mp4, e.g. a URL hashing to -123 is
            // stored as -123.mp4, so the same URL maps to the same file and a later visit finds it
            // already downloaded.
            videoName = videoUrl.hashCode() +".mp4";
            localVideoPath = Contacts.dbDir + "/video/" + videoName;
            uri = getIntent().getDataString();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // A finished download sits under its final name, so if that file exists it plays at once.
        if(FileUtils.isFileExist(localVideoPath)){
            playLocalUri(localVideoPath);
        }
        else{
            //没有文件 先下载视频
            FileUtil.checkandMakeDir( Contacts.dbDir + "/video/");
           // This screen's download writes its own part file, created empty here, and renames it to
           // localVideoPath once whole. A createNewFile failure is only logged and the download
           // still runs.
           File file = new File(localVideoPath + "." + hashCode());
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The URL is the task's only argument and is read back as strings[0].
                new DownLoadVideoTask().executeOnExecutor(Executors.newCachedThreadPool() , videoUrl );
            }
            else{
                playLocalUri();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The SurfaceView is resized to the width and height reported for the surface.
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        params.width = width;
        params.height = height;
        mSurfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //surface被销毁
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void playLocalUri(){
        player.playUrl(localVideoPath);
    }


    public void playNetAfterLocalUri(){
        player.playUrl(localVideoPath );
    }

    public void playLocalUri(String uri){
        player.playUrl( uri );
    }

    class DownLoadVideoTask extends AsyncTask<String, Integer, Boolean>{

        @Override
        protected Boolean doInBackground(String... strings) {
            // Runs off the main thread, which the blocking call.execute in downLoadVideo needs.
            return downLoadVideo(strings[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Only a true result, where both the write and the rename succeeded, starts playback;
            // otherwise no video plays.
            if(aBoolean) {
                playNetAfterLocalUri();
            }
        }
    }


    /**
     * Returns true only when the body was written and the part file was renamed to the cache name.
     * It deletes the part file when the write fails or an IOException is thrown.
     */
    public boolean downLoadVideo(String url){
        Call<ResponseBody> call = Api.getInstance().service.downloadFileWithDynamicUrlSync(url);
        try {
            Response<ResponseBody> response =  call.execute();
            // The file name is again url.hashCode() + ".mp4", matching the name built in
            // initAllMembersView, with this screen's part suffix until the write is whole.
            boolean resultWrite= RetrofitUtils.writeResponseBodyToDisk( response.body() , url.hashCode() +".mp4." + hashCode() );
            File file = new File(Contacts.dbDir + "/video/" + url.hashCode() +".mp4." + hashCode());
            if(!resultWrite) {
                file.delete();
            }
            // renameTo runs only after a successful write, because && stops at a false
            // resultWrite.
            return resultWrite && file.renameTo(new File(Contacts.dbDir + "/video/" + url.hashCode() +".mp4"));
        } catch (IOException e) {
            e.printStackTrace();
            // The path is built again from the same parts, because the try block's file variable
            // is out of scope here.
            File file = new File(Contacts.dbDir + "/video/" + url.hashCode() +".mp4." + hashCode());
            file.delete();
        }
        return false;
    }

}
