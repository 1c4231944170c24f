/*
 * Runs one follow-up submission: it loads the current follow-up and doctor details, lets the
 * patient add up to nine medical-material pictures with an exam date each, and, when the follow-up
 * needs one, record or replay a short video. Submitting walks a fixed chain: field checks, a
 * confirm dialog, liveness registration on an RxJava io thread, the liveness screen, and a
 * face-comparison post. Only a passed comparison leads to sequential uploads of pictures, video
 * cover and video through upload callbacks, ending in one JSON post. The fields ctUrls, ctIndex,
 * videoEntity and isHasVideo carry state between these asynchronous steps, and success posts an
 * EventBus event and finishes the activity.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.deletable.DeletableImageView;
import com.brinetra.patientsyrs.custom.smallVideo.activity.SmallVideoRecordActivity;
import com.brinetra.patientsyrs.database.beans.AgentInfo;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseFragment;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.SmallVideoPlayer;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.PictureAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.CtEntity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.FollowConfig;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.IAttachment;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ResultSubmitFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.SubmitFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.VideoEntity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.activitys.FollowPatientSettingActivity;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.FileUtil;
import com.brinetra.patientsyrs.utils.LogUtil;
import com.brinetra.patientsyrs.utils.MessageUtils;
import com.brinetra.patientsyrs.utils.TimeUtil;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;
import com.github.lazylibrary.util.DateUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.megvii.liveness.LivenessActivity;
import com.opensooq.supernova.gligar.GligarPicker;
import com.zzc.facecompare.impl.FaceServiceImpl;
import com.zzc.facecompare.services.IFaceService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class StartFollowFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.profile_image)
    RoundedImageView header;

    @BindView(R.id.doctor_name)
    TextView doctorName;

    @BindView(R.id.doctor_desc)
    TextView doctorDesc;

    @BindView(R.id.doctor_age)
    TextView doctorAge;

    @BindView(R.id.ct_title)
    TextView ctTitle;

    @BindView(R.id.edit)
    TextView edit;

    @BindView(R.id.rv_ct_list)
    RecyclerView ctList;

    @BindView(R.id.check)
    TextView check;

    @BindView(R.id.ct_date)
    TextView ctDateView;

    @BindView(R.id.small_video_layout)
    RelativeLayout smallVideoLayout;

    @BindView(R.id.small_video_title)
    TextView smallVideoTitle;

    @BindView(R.id.video_btn)
    DeletableImageView videoBtn;

    @BindView(R.id.player_icon)
    ImageView playIcon;

    @BindView(R.id.submit_follow)
    Button submit;
    /**
     * The adapter's data list is the single store of picked pictures. On submit, ctUrls is pointed
     * at this same list.
     */
    PictureAdapter ctAdapter;

    private FollowConfig config;
    /**
     * Null means no video has been chosen. It is set by onReceiveFile or initVideoEntity and
     * cleared by resetVideoEntity.
     */
    private VideoEntity videoEntity;

    boolean isMedical;
    /**
     * Always set and cleared together with videoEntity. That is why a non-empty videoPath at
     * submit implies videoEntity is non-null, which submitDataToStartFollow depends on.
     */
    String videoPath;
    /**
     * Two random prompts, chosen once per screen. They are handed to the recording screen and sent
     * with the submission.
     */
    String question="";

    /**
     * Cap on pictures. The picker is asked for maxSize minus the pictures already held.
     */
    public final int maxSize = 9;
    public final int REQUEST_CODE_CT_GALLERY = 1;
    public final int REQUEST_CODE_LIVER_GALLERY = 2;
    public final int REQUEST_CODE_CT_GALLERY_BY_CAMERA=3;
    public final int REQUEST_CODE_LIVER_GALLERY_BY_CAMERA=4;
    public final int REQUEST_CODE_AFP_GALLERY_BY_CAMERA=5;
    public final int REQUEST_CODE_AFP_GALLERY=6;
    /**
     * Request code for the liveness screen. It is distinct from the picker code 1 so
     * onActivityResult can tell the two apart.
     */
    private static final int PAGE_INTO_LIVENESS = 101;

    private List<String> questions = new ArrayList<>();
    private GlwFollow mGlwFollow = new GlwFollow();
    /**
     * Set from the follow-up's needvideo flag. It decides whether the video layout shows, whether
     * submit demands a video, and whether video fields are sent.
     */
    private boolean isHasVideo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered only while attached, so onReceiveFile gets recorded files only while this
        // fragment can show them. EventBus rejects a second register of the same subscriber, so
        // this is paired with onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the file pair posted by the recording screen. Only local paths are stored, so the
     * upload chain later sends both the cover and the video.
     */
    @Subscribe
    public void onReceiveFile(SmallVideoRecordActivity.MediaFile mediaFile) {
        videoPath = mediaFile.videoFile.getAbsolutePath();
        playIcon.setVisibility(View.VISIBLE);
        videoCoverPath = mediaFile.coverFile.getAbsolutePath();
        // The cover image doubles as the video button's picture; playIcon becoming visible
        // switches videoOpen from record mode to play mode.
        Glide.with(getContext()).load(videoCoverPath).into(videoBtn.getImageView());
        videoEntity = new VideoEntity();
        videoEntity.local = videoPath;
        videoEntity.coverLocalUrl = videoCoverPath;
        videoEntity.checkVedioType = "video/mp4";
        videoBtn.show();
    }

    /**
     * Takes a video that already has remote URLs, so playback uses the remote checkVedio URL.
     * Because checkVedio is non-empty, videoUploadOption skips the upload, and a non-empty
     * coverUrl skips the cover step as well.
     */
    public void initVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
        videoPath = this.videoEntity.checkVedio;
        playIcon.setVisibility(View.VISIBLE);
        videoBtn.show();
        videoEntity.checkVedioType = "video/mp4";
        Glide.with(getContext()).load(videoEntity.coverUrl).into(videoBtn.getImageView());
    }

    /**
     * Puts the video button back in "add" mode. playIcon being GONE is the flag that videoOpen
     * reads to start recording instead of playing.
     */
    public void resetVideoEntity() {
        videoEntity = null;
        videoPath = null;
        playIcon.setVisibility(View.GONE);
        videoBtn.hide();
        videoBtn.getImageView().setImageResource(R.mipmap.add_item_icon);
    }

    /**
     * Only an HTTP 200 fills the screen; any other code is ignored without a message, and only a
     * transport failure shows a dialog.
     */
    private void getFollowData() {
        Api.getInstance().service.getCurrentFollow()
                .enqueue(new retrofit2.Callback<GlwFollow>() {
                    @Override
                    public void onResponse(Call<GlwFollow> call, Response<GlwFollow> response) {
                        if (response.code() == 200) {
                            // Replaces the empty GlwFollow from the field initializer, so later
                            // reads see the server's copy.
                            mGlwFollow = response.body();
                            initDoctor(mGlwFollow);
                            initDatas(mGlwFollow);
                        }
                    }

                    @Override
                    public void onFailure(Call<GlwFollow> call, Throwable t) {
                        DialogUtils.showErrorDialog(getContext(), "网络请求失败");
                    }
                });
    }

    private void initDatas(GlwFollow mGlwFollow) {
        // Any doctorStatus other than 1 shows a blocking notice and finishes the activity on
        // dismiss. The checks below still run meanwhile.
        if (mGlwFollow.doctorStatus != 1) {
            DialogUtils.showDoneDialog(getContext(), "此医生处于暂停服务状态，不能发起随访", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getActivity().finish();
                }
            });
        }

        if (mGlwFollow.needface == 1) {
            DialogUtils.showDoneDialog(getContext(), "本次随访您需面见医生，如未按时面见本次随访将无法通过项目办审核");
        }

        // Only needvideo == 1 turns the video requirement on; 0 or any other value hides the
        // layout and drops the video from validation and submission.
        if (mGlwFollow.needvideo != 1) {
            isHasVideo = false;
            smallVideoLayout.setVisibility(View.GONE);
        } else {
            smallVideoLayout.setVisibility(View.VISIBLE);
            isHasVideo = true;
        }
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Project "3" gets an extra notice dialog before anything else loads.
        if (Constant.projectId.equals("3")) {
            new AlertDialog.Builder(getContext())
                    .setTitle("温馨提示")
                    .setMessage("请提交真实有效的近15日内的CT报告")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .create()
                    .show();

        }
        // The five prompts are numbered 1 to 5; rangeQuestion removes one of them from this list.
        questions.add("1.今天星期几？");
        questions.add("2.请挥一挥你的右手! ");
        questions.add("3.你叫什么名字? ");
        questions.add("4.请摸一摸你的鼻子 ");
        questions.add("5.今天是几月几号? ");
        question=rangeQuestion();

        faceService = new FaceServiceImpl();
        initLinearLayoutManager();

        // The adapter starts with null data. The first picker result creates the list in
        // onActivityResult.
        ctAdapter = new PictureAdapter(getContext(), null, Glide.with(getContext()), ctOpenGallery, onDeleteCtList, onClickCheckTime);
        ctList.setAdapter(ctAdapter);
        videoBtn.setDeleteBtnClickListener(onDeleteVideo);
        videoBtn.setOnClickListener(videoOpen);
        submit.setOnClickListener(this);

        // Starts in "add" mode before the follow-up data arrives, so the video button never shows
        // stale state.
        resetVideoEntity();
        getFollowData();
    }

    /**
     * Picks two different prompts. The first is removed before the second draw from the remaining
     * four. Example: index 2 takes prompt "3." and leaves [1,2,4,5]; index1 = 2 then takes "4.",
     * giving "3.… 4.…".
     */
    private String rangeQuestion(){
        Random random = new Random();
        int index = random.nextInt(5);
        String firstPrompt = questions.get(index);
        questions.remove(index);
        Random random1 = new Random();
        int index1 = random1.nextInt(4);
        String secondPrompt = questions.get(index1);
        return firstPrompt + " " + secondPrompt;
    }

    public View.OnClickListener videoOpen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Record mode when no video is held, play mode otherwise. Both the remote and the
            // local extra carry videoPath, which may be either kind of path.
            if (playIcon.getVisibility() == View.GONE) {
                Intent intent = new Intent(getContext(), SmallVideoRecordActivity.class);
                intent.putExtra("QUESTION_KEY",question);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), SmallVideoPlayer.class);
                intent.putExtra("VIDEO_URL", videoPath);
                LogUtil.d("视频地址: " + videoPath);
                intent.putExtra("VIDEO_LOCAL_URL", videoPath);
                startActivity(intent);
            }
        }
    };

    public View.OnClickListener ctOpenGallery = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks only for the room left: with 3 pictures held, the limit is 9 - 3 = 6.
            new GligarPicker().limit(maxSize - ctAdapter.getDataCount())
                    .requestCode(REQUEST_CODE_CT_GALLERY)
                    .withFragment(StartFollowFragment.this)
                    .show();
        }
    };




    public View.OnClickListener onDeleteCtList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position. Unboxing to int makes this remove(int index) rather
            // than remove(Object), which would search for an equal element.
            ctAdapter.data.remove(((Integer) v.getTag()).intValue());
            ctAdapter.notifyDataSetChanged();
        }
    };

    public View.OnClickListener onDeleteVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetVideoEntity();
        }
    };

    //UFile上传
    private List<CtEntity> ctUrls;
    /**
     * Position in ctUrls of the picture being uploaded. The upload callbacks read and advance it,
     * so only one chain may run at a time.
     */
    public int ctIndex;

    private cn.ucloud.ufilesdk.Callback ctCallback = new cn.ucloud.ufilesdk.Callback() {
        @Override
        public void onSuccess(JSONObject respBody, String absoluteUrl) {
            // Uses ctIndex as it was when the upload started; it is only advanced below, after the
            // result is stored.
            CtEntity ctEntity = ctUrls.get(ctIndex);
            ctEntity.setNetUrl(absoluteUrl);
            // Size is FileUtil's measure of the local file (unit argument 2), truncated to int and
            // kept as text for the request body.
            ctEntity.setSize(((int) FileUtil.getFileOrFilesSize(ctEntity.local, 2)) + "");
            // Advances one picture per success. With 3 pictures, successes at index 0 and 1 start
            // the next upload, and success at index 2 moves on to the video or the final post.
            if (ctIndex < ctUrls.size() - 1) {
                ctIndex++;
                ctUploadOption(ctUrls.get(ctIndex));
            } else {
                // Checks videoEntity rather than isHasVideo, so any held video is uploaded here
                // whenever one exists.
                if (videoEntity != null) {
                    videoCoverUploadOption();
                } else {
                    submitDataToStartFollow();
                }
            }

            LogUtil.d("图片ufile上传: " + JSON.toJSONString(ctUrls));
        }

        @Override
        public void onFail(JSONObject error) {
            // Stops the chain; the next submit starts again from the first entry.
            hideProgressDialog();
            LogUtil.d("图片ufile上传失败: " + JSON.toJSONString(error));
            showError("上传医学材料失败,请检查您的网络");
        }

        @Override
        public void onProcess(long current) {

        }
    };

    String videoCoverPath;

    /**
     * Entry point once the face comparison has passed. It starts at the first step that has work:
     * pictures, then video, then the bare post. A progress dialog stays up until a callback or the
     * final response hides it.
     */
    public void startUpload() {
        if (ctUrls != null && !ctUrls.isEmpty()) {
            showProgressing("正在上传材料...");
            // Resets the cursor so a retry after a failed picture starts the walk from the first
            // entry again.
            ctIndex = 0;
            ctUploadOption(ctUrls.get(0));
        } else if (isHasVideo && videoEntity != null) {
            showProgressing("正在上传视频...");
            videoCoverUploadOption();
        } else {
            showProgressing("正在上传...");
            submitDataToStartFollow();
        }
    }

    /**
     * Entries that already have a network URL are skipped without a request. Skipping recurses
     * through following uploaded entries, so a retry re-sends only pictures that never succeeded.
     */
    public void ctUploadOption(CtEntity entity) {
        if (TextUtils.isEmpty(entity.getNetUrl())) {
            UFileOptions.putImageFile(new File(entity.getPath()), FileUtil.getContentTypeByPath(entity.getPath()), ctCallback);
        } else {
            ctIndex++;
            // Past the last entry, the chain continues exactly as ctCallback does after its final
            // success.
            if (ctIndex >= ctUrls.size()) {
                if (videoEntity != null) {
                    videoCoverUploadOption();
                } else {
                    submitDataToStartFollow();
                }
            } else {
                ctUploadOption(ctUrls.get(ctIndex));
            }
        }
    }

    private cn.ucloud.ufilesdk.Callback coverCallback = new cn.ucloud.ufilesdk.Callback() {
        @Override
        public void onSuccess(JSONObject respBody, String absoluteUrl) {
            LogUtil.d("视频封面地址：" + absoluteUrl);
            // With the cover URL saved, the video upload starts straight from here.
            // videoUploadOption's check for an already uploaded video is not applied on this path.
            videoEntity.coverUrl = absoluteUrl;
            UFileOptions.putFile(new File(videoEntity.local), FileUtil.getContentTypeByPath(videoEntity.local),
                    videoCallback);
            LogUtil.d("视频封面上传: " + JSON.toJSONString(videoEntity));
        }

        @Override
        public void onFail(JSONObject error) {
            hideProgressDialog();
            showError("上传视频附件失败,请检查您的网络");
        }

        @Override
        public void onProcess(long current) {
        }
    };

    /**
     * Three cases: a cover already uploaded skips to the video step, a local cover is uploaded
     * first, and no cover at all goes straight to the video step.
     */
    public void videoCoverUploadOption() {
        if (!TextUtils.isEmpty(videoEntity.coverUrl)) {
            videoUploadOption();
        } else if (videoEntity.coverLocalUrl != null) {
            LogUtil.d("封面地址: " + JSON.toJSONString(videoEntity.coverLocalUrl));
            UFileOptions.putImageFile(new File(videoEntity.coverLocalUrl), FileUtil.getContentTypeByPath(videoEntity.coverLocalUrl),
                    coverCallback);
        } else {
            videoUploadOption();
        }
    }

    private cn.ucloud.ufilesdk.Callback videoCallback = new cn.ucloud.ufilesdk.Callback() {
        @Override
        public void onSuccess(JSONObject respBody, String absoluteUrl) {
            // Stores the remote URL and the local file size, measured as for pictures, before the
            // final post reads them.
            videoEntity.checkVedio = absoluteUrl;
            videoEntity.checkVedioSize = ((int) FileUtil.getFileOrFilesSize(videoEntity.local, 2)) + "";
            LogUtil.d("视频上传: " + JSON.toJSONString(videoEntity));
            submitDataToStartFollow();
        }

        @Override
        public void onFail(JSONObject error) {
            hideProgressDialog();
            showError("上传视频附件失败,请检查您的网络");
        }

        @Override
        public void onProcess(long current) {
        }
    };

    public void videoUploadOption() {
        // A non-empty checkVedio means the video is already on the server, as after
        // initVideoEntity, so only the post remains.
        if (!TextUtils.isEmpty(videoEntity.checkVedio)) {
            submitDataToStartFollow();
        } else {
            UFileOptions.putFile(new File(videoEntity.local), FileUtil.getContentTypeByPath(videoEntity.local),
                    videoCallback);
        }
    }

    private void submitDataToStartFollow() {
        SubmitFollow follow = new SubmitFollow();
        // Type 1 with an empty reason, plus the prompts the patient answered on video.
        follow.setType(1);
        follow.setReason("");
        follow.setQuestion(question);

        follow.setDiseaseId(Constant.diseaseId);
        follow.setProjectId(Constant.projectId);

        //===========视频==============
        if (isHasVideo) {
            // Reads videoEntity without a null check, relying on submit having required a
            // non-empty videoPath. When no video is needed, an empty bean is sent instead.
            SubmitFollow.CheckVedioBean vedio = new SubmitFollow.CheckVedioBean();
            vedio.setType(videoEntity.checkVedioType);
            vedio.setSize(videoEntity.checkVedioSize);
            vedio.setUrl(videoEntity.checkVedio);
            follow.setCoverUrl(videoEntity.coverUrl);
            follow.setCheckVedio(vedio);
        } else {
            follow.setCheckVedio(new SubmitFollow.CheckVedioBean());
        }

        //===========图片==============
        List<SubmitFollow.MedicalMaterialsListBean> list = new ArrayList<>();
        // Builds one material entry per picture in list order. An empty or null ctUrls still sends
        // an empty list.
        if (ctUrls != null && !ctUrls.isEmpty()) {
            int size = ctUrls.size();
            for (int i = 0; i < size; i++) {
                SubmitFollow.MedicalMaterialsListBean medicalMaterialsListDTO = new SubmitFollow.MedicalMaterialsListBean();
                medicalMaterialsListDTO.setUrl(ctUrls.get(i).getNetUrl());
                medicalMaterialsListDTO.setSize(ctUrls.get(i).size);
                // getTimeStamp() is in seconds, as set by onClickCheckTime.
                medicalMaterialsListDTO.setTime(TimeUtil.getFormatEssenceTime(ctUrls.get(i).getTimeStamp()));
                medicalMaterialsListDTO.setType(ctUrls.get(i).type);
                medicalMaterialsListDTO.setName("医学材料");
                list.add(i,medicalMaterialsListDTO);
            }
        }
        follow.setMedicalMaterialsList(list);

        // fastjson serialises the bean's getters into the JSON body posted below.
        String jsonString = JSON.toJSONString(follow);
        LogUtil.d("提交随访: "+jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        Api.getInstance().service.startFollow(body)
                .enqueue(new retrofit2.Callback<ResultSubmitFollow>() {
                    @Override
                    public void onResponse(Call<ResultSubmitFollow> call, Response<ResultSubmitFollow> response) {
                        // Only HTTP 200 counts as success: it tells listeners to refresh the
                        // current follow-up, then closes the screen. Every outcome hides the
                        // progress dialog.
                        if (response.code() == 200) {
                            EventBus.getDefault().post(Event.UPDATE_CURRENT_FOLLOW);
                            Toast.makeText(getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else {
                            Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<ResultSubmitFollow> call, Throwable t) {
                        Log.e("发起随访", t.toString() + "\n" + t.getMessage());
                        DialogUtils.showErrorDialog(getContext(), MessageUtils.CONN_ERROR);
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Fills the doctor header from the loaded follow-up. The photo loads through a signed URL with
     * disk caching and a default image while loading.
     */
    public void initDoctor(GlwFollow mGlwFollow) {
        //初始化医生信息
        Glide.with(getContext())
                .load(UFileOptions.getAuthUrl(mGlwFollow.photo) + "&iopcmd=thumbnail&type=1&scale=20")
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.doctor_default)
                .into(header);
        doctorName.setText(mGlwFollow.doctorName);
        doctorDesc.setText(mGlwFollow.projectName);
        doctorAge.setText(mGlwFollow.age + "岁");
    }

    public void initLinearLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Pictures scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ctList.setLayoutManager(linearLayoutManager);

    }

    public static StartFollowFragment newInstance(GlwFollow follow) {
        StartFollowFragment startFollowFragment = new StartFollowFragment();
        Bundle bundle = new Bundle();
        // Packs the follow-up under the key "Follow" as the fragment's arguments.
        bundle.putSerializable("Follow", follow);
        startFollowFragment.setArguments(bundle);
        return startFollowFragment;
    }

    @Override
    public int getContentViewId() {
        return R.layout.publish_liver_cancer_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens a date picker and shows the chosen text in ctDateView. This value is not added
            // to the submission.
            case R.id.ct_check_time:
                DialogUtils.showDateDialog(getContext(), new DialogUtils.IOnGetDateListener() {
                    @Override
                    public void onGetDate(String date) {
                        ctDateView.setText(date);
                        ctDateView.setVisibility(View.VISIBLE);
                    }
                }, getFragmentManager());
                break;
            case R.id.submit_follow:
                // Points at the adapter's own list, not a copy, so deletions made before the
                // upload chain starts are reflected in it.
                ctUrls = ctAdapter.data;
                if (ctUrls != null && !ctUrls.isEmpty()) {
                    for (CtEntity entity : ctUrls) {
                        // A timestamp of 0 means no exam date was picked for that picture; one
                        // such picture blocks the whole submission.
                        if (entity.getTimeStamp() == 0) {
                            DialogUtils.showErrorDialog(getContext(), "请上传医学材料检查时间");
                            return;
                        }
                    }
                }
                // Only follow-ups that need a video demand one; this check also guarantees
                // videoEntity is non-null later.
                if (isHasVideo && TextUtils.isEmpty(videoPath)) {
                    DialogUtils.showErrorDialog(getContext(), "请上传小视频");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(true);
                builder.setTitle("提交随访");
                builder.setMessage("是否提交随访材料?");
                // The later call wins, so the dialog cannot be dismissed by back or by an outside
                // tap.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        // Confirming does not upload anything yet; it begins the identity check,
                        // and uploads start only after the comparison passes.
                        startLiveness();

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

                break;
        }
    }

    public View.OnClickListener onClickCheckTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each date label carries its picture entity as its tag, so the chosen date lands on
            // the right entry.
            final IAttachment attachment = (IAttachment) v.getTag();
            DialogUtils.showDateDialog(getContext(), new DialogUtils.IOnGetDateListener() {
                @Override
                public void onGetDate(String date) {
                    // Converts the picked date to seconds since the epoch, the unit stored on the
                    // entity and checked at submit.
                    long stamp = (DateUtil.str2Date(date, DateUtil.FORMAT_YMD_CN).getTime()) / 1000;
                    // The lower bound is today's date at midnight minus 90 days. Picking 100 days
                    // back is rejected, and 30 days back is accepted.
                    long threeMonthsAgo = (DateUtil.addDay(DateUtil.str2Date(DateUtil.getCurDateStr(DateUtil.FORMAT_YMD_CN), DateUtil.FORMAT_YMD_CN), -90).getTime()) / 1000;

                    // Compared against the current time, so any day after today is refused.
                    if (stamp > System.currentTimeMillis() / 1000) {
                        DialogUtils.showErrorDialog(getContext(), "请不要大于当前时间");
                        return;
                    }

                    if (stamp < threeMonthsAgo) {
                        DialogUtils.showErrorDialog(getContext(), "请提交近三个月内CT报告");
                        return;
                    }

                    TextView dateView = (TextView) v;
                    dateView.setText(date);
                    // Only a date that passes both checks is shown and stored. A rejected pick
                    // keeps any earlier date.
                    attachment.setTimeStamp(stamp);
                }
            }, getFragmentManager());
        }
    };

    /// for faceplusplus
    MaterialDialog dialog;
    IFaceService faceService;

    public void startLiveness() {
        regiester();
    }

    /**
     * Registration runs on an io thread because it may block. The result is handled on the main
     * thread, where the progress dialog is hidden before either branch.
     */
    public void regiester() {
        showProgressing("正在授权..");
        Observable.just(getContext())
                .map(new Func1<Context, Boolean>() {
                    @Override
                    public Boolean call(Context context) {
                        return faceService.livenessRegister(context);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((success) -> {
                    hideProgressDialog();
                    if (success) {
                        // Opened for a result so that onActivityResult receives the liveness
                        // output under PAGE_INTO_LIVENESS.
                        Intent intent = new Intent(getContext(), LivenessActivity.class);
                        startActivityForResult(intent, PAGE_INTO_LIVENESS);
                    } else {
                        showError("授权失败");
                    }
                }, error -> {
                    hideProgressDialog();
                    showError(getString(R.string.net_check));
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only successful returns are handled: from the liveness screen (its "result" extra is a
        // JSON string) and from the picture picker.
        if (resultCode == Activity.RESULT_OK && requestCode == PAGE_INTO_LIVENESS) {
            try {
                doProgress(new JSONObject(data.getStringExtra("result")));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CT_GALLERY) {
            // Picked again, a picture replaces its earlier entry (CtEntity equals by path).
            List<CtEntity> picked = new ArrayList<>();
            // The picker returns absolute paths in the "images" string array; each becomes an
            // entity with its MIME type but no date yet.
            for (String path : data.getExtras().getStringArray("images")) {
                CtEntity entity = new CtEntity();
                entity.setPath(path);
                entity.setMimeType(FileUtil.getContentTypeByPath(path));
                picked.add(entity);
            }
            if (ctAdapter.data == null) {
                ctAdapter.data = new ArrayList<>();
            }
            // Re-picked pictures lose any date they had and move to the end of the list.
            ctAdapter.data.removeAll(picked);
            ctAdapter.data.addAll(picked);
            ctAdapter.notifyDataSetChanged();
        }
    }

    public void doProgress(JSONObject jsonObject) throws JSONException, IOException {
        // Expects the keys resultcode, result, imgs, delta and image_best. A missing key throws
        // JSONException, which onActivityResult only logs.
        int result_code = jsonObject.getInt("resultcode");
        String result = jsonObject.getString("result");
        LogUtil.d("验证是否成功: " + result + "\n返回码: " + result_code);
        // Only the exact success text continues. Any other result shows the string resource whose
        // id is the returned code.
        if (result.equals("验证成功")) {
            // The array itself is discarded; the call only makes a missing "imgs" key fail here.
            jsonObject.getJSONArray("imgs");
            String delta = jsonObject.getString("delta");
            String image_best = jsonObject.getString("image_best");
            showProgressing("正在对比是否是本人...");
            // The comparison request is built off the main thread while the progress dialog spins.
            new Thread() {     //实名认证采用多线程转圈
                @Override
                public void run() {
                    compareImage(delta, image_best);
                }
            }.start();

        } else {
            showError(getResources().getString(result_code));
        }
    }

    private void compareImage(String delta, String image_best) {
        File image = new File(image_best);
        // Multipart form carrying the liveness delta, patient id, follow-up type, session token
        // and the best face image from the liveness result.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("delta", delta)
                .addFormDataPart("patientId", Constant.patientId)
                .addFormDataPart("type", "followup")
                .addFormDataPart("token", Constant.token)
                .addFormDataPart("photo", image.getName(),
                        RequestBody.create(MediaType.parse("image/*"), image))
                .build();
        Api.getInstance().service.compare(requestBody)
                .enqueue(new retrofit2.Callback<AgentInfo>() {
                    @Override
                    public void onResponse(Call<AgentInfo> call, Response<AgentInfo> response) {
                        AgentInfo info = response.body();
                        // A 200 is handed to uiHandler as message 1. Any other code hides the
                        // dialog and shows the body's msg, or a fallback text when the body is
                        // null.
                        if (response.code() == 200) {
                            Message message = uiHandler.obtainMessage();
                            message.what = 1;
                            message.obj = info;
                            uiHandler.sendMessage(message);
                        } else {
                            hideProgressDialog();
                            Toast.makeText(context, info != null ? info.msg : "对比失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AgentInfo> call, Throwable t) {
                        // Transport failure becomes message 2; the failed call object rides along
                        // but is not read.
                        Message message = uiHandler.obtainMessage();
                        message.what = 2;
                        message.obj = call;
                        uiHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first hides the progress dialog left open by doProgress.
            hideProgressDialog();
            switch (msg.what) {
                case 0:
                    Toast.makeText(getContext(), "扫描失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    AgentInfo info = (AgentInfo) msg.obj;
                    // Only a non-null data with verifyResult true proceeds: it reports completion
                    // and starts the upload chain. A false result stops with a toast.
                    if (info.data != null && info.data.verifyResult) {
                        useAfterCompareComplete();
                        startUpload();
                    } else if (info.data != null && !info.data.verifyResult) {
                        Toast.makeText(context, "安全验证未通过", Toast.LENGTH_SHORT).show();
                    } else {
                        // A null data shows the server's msg with a choice to open the patient
                        // settings screen or just close.
                        dialog = DialogUtils.showConfirmDialog(getContext(), "提示", info.msg, "去设置", "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FollowPatientSettingActivity.callMe(getContext());
                                        dialog.dismiss();
                                    }
                                });

                    }
                    break;
                case 2:
                    Toast.makeText(getContext(), "解析错误", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Tells the server the comparison was used. Both callbacks are empty, so the upload chain
     * started right after never waits on or learns this result.
     */
    private void useAfterCompareComplete() {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("patientId", Constant.patientId)
                .addFormDataPart("type", "followup")
                .addFormDataPart("token", Constant.token)
                .build();
        Api.getInstance().service.compareComplete(requestBody)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                    }
                });
    }
}
