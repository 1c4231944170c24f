/*
 * Runs one follow-up submission screen: the patient attaches two picture lists, each item needing
 * a check date, optionally records a short video, and then passes a liveness check and a server
 * face comparison before anything is uploaded. The follow-up record comes from the arguments or
 * from the server and decides which list is required and whether a video is needed. Submit leads
 * through regiester, LivenessActivity, doProgress, compareImage and uiHandler. On a passed
 * comparison, startUpload walks ctUrls, then yrsCtUrls, then the cover and video through chained
 * upload callbacks that share ctIndex, yrsCtIndex and videoEntity, ending in
 * submitDataToStartFollow.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.brinetra.patientsyrs.improve.followUpYrs.bean.SubmitFollowYrs;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.activitys.FollowPatientSettingActivity;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.FileUtil;
import com.brinetra.patientsyrs.utils.LogUtil;
import com.brinetra.patientsyrs.utils.MessageUtils;
import com.brinetra.patientsyrs.utils.TimeUtil;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;
import com.github.lazylibrary.util.DateUtil;
import com.github.lazylibrary.util.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.megvii.liveness.LivenessActivity;
import com.opensooq.supernova.gligar.GligarPicker;
import com.orhanobut.logger.Logger;
import com.rey.material.widget.Button;
import com.zzc.facecompare.impl.FaceServiceImpl;
import com.zzc.facecompare.services.IFaceService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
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
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class YrsStartFollowFragment extends BaseFragment implements View.OnClickListener{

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
    TextView ctDateView;//显示日期dialog的textView

    @BindView(R.id.ct_title_yrs)
    TextView ct_title_yrs;
    @BindView(R.id.edit_yrs)
    TextView edit_yrs;
    @BindView(R.id.rv_ct_list_yrs)
    RecyclerView yrsCtList;
    @BindView(R.id.check_yrs)
    TextView check_yrs;
    @BindView(R.id.ct_date_yrs)
    TextView ct_date_yrs;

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
    @BindView(R.id.tv_kindly_reminder)
    TextView tips;
    /**
     * Two different prompts chosen by rangeQuestion; passed to the video recorder and sent with
     * the submission.
     */
    String question = "";
    /**
     * Filled from the PICKER_REQUEST_CODE_MD picker, shown in ctList and sent as
     * medicalMaterialsList; its data list is read by reference when submit is tapped.
     */
    PictureAdapter ctAdapter;
    /**
     * Filled from the PICKER_REQUEST_CODE_CT picker, shown in yrsCtList and sent as
     * ctMaterialsList.
     */
    PictureAdapter yrsCtAdapter;
    /**
     * Local file path after a recording, or the remote checkVedio value when the video comes from
     * initVideoEntity; an empty value fails the submit video check.
     */
    String videoPath;
    String videoCoverPath;

    /**
     * Per-list cap; each picker is limited to maxSize minus the items already in its adapter.
     */
    public final int maxSize = 9;//最大选择图片数目
    public final int REQUEST_CODE_CT_GALLERY = 1;
    public final int REQUEST_CODE_LIVER_GALLERY = 2;
    public final int REQUEST_CODE_CT_GALLERY_BY_CAMERA = 3;
    public final int REQUEST_CODE_LIVER_GALLERY_BY_CAMERA = 4;
    public final int REQUEST_CODE_AFP_GALLERY_BY_CAMERA = 5;
    public final int REQUEST_CODE_AFP_GALLERY = 6;
    private List<String> questions = new ArrayList<>();
    private GlwFollow mGlwFollow = new GlwFollow();
    /**
     * Copied from the follow-up record. "1" makes ctUrls the required list; any other value makes
     * yrsCtUrls required, and that list is checked again in submitDataToStartFollow.
     */
    private String isCutBackCT = "";
    private final int PICKER_REQUEST_CODE_CT = 30;
    private final int PICKER_REQUEST_CODE_MD = 31;
    private static final int PAGE_INTO_LIVENESS = 101;
    /**
     * Mirrors needvideo == 1. It decides whether a video is required at submit and whether video
     * data goes into the request.
     */
    private boolean isHasVideo;
    /**
     * Shared by the video upload chain: the callbacks fill coverUrl and checkVedio, and a value
     * that is already non-empty makes the chain skip that upload.
     */
    private VideoEntity videoEntity;
    /**
     * Cursors into ctUrls and yrsCtUrls, shared between the upload methods and their callbacks.
     * Each callback writes its result to the item at the current cursor, so uploads run one at a
     * time.
     */
    public int ctIndex,yrsCtIndex;
    /**
     * These are the adapters' own list objects, so net URLs written during upload stay on the
     * items on screen, and a later submit skips the items that already have one.
     */
    private List<CtEntity> ctUrls;
    private List<CtEntity> yrsCtUrls;
    IFaceService faceService;

    //随访项目
    private FollowConfig config;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered while the fragment is attached, so onReceiveFile gets the recorder's result
        // during that time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReceiveFile(SmallVideoRecordActivity.MediaFile file){
        videoPath = file.videoFile.getAbsolutePath();
        // videoOpen uses the visible play icon as the sign that it should play the video rather
        // than record one.
        playIcon.setVisibility(View.VISIBLE);
        videoCoverPath = file.coverFile.getAbsolutePath();
        Glide.with(getContext())
                .load(videoCoverPath)
                .into(videoBtn.getImageView());
        videoEntity = new VideoEntity();
        videoEntity.local = videoPath;
        videoEntity.coverLocalUrl = videoCoverPath;
        videoEntity.checkVedioType = "video/mp4";
        videoBtn.show();
    }

    /**
     * 详情中的视频
     */
    public void initVideoEntity(VideoEntity videoEntity) {
        // Reuses a video that is already uploaded. videoPath becomes the remote checkVedio value,
        // so videoUploadOption later skips the file upload, and the cover is loaded from coverUrl.
        this.videoEntity = videoEntity;
        this.videoPath = videoEntity.checkVedio;
        playIcon.setVisibility(View.VISIBLE);
        videoBtn.show();

        this.videoEntity.checkVedioType = "video/mp4";
        Glide.with(getContext())
                .load(videoEntity.coverUrl)
                .into(videoBtn.getImageView());
    }

    /**
     * Returns the video area to its empty state: the play icon is hidden, which makes the next tap
     * on videoOpen start recording, and the add icon is shown.
     */
    public void resetVideoEntity() {
        this.videoEntity = null;
        this.videoPath = null;
        playIcon.setVisibility(View.GONE);
        videoBtn.hide();
        videoBtn.getImageView().setImageResource(R.mipmap.add_item_icon);
        // For project ids "3" and "5", ctTitle gets a project-specific materials title; other ids
        // leave ctTitle unchanged.
        if (Constant.projectId.equals("3")) {
            ctTitle.setText("上传医学材料（病理诊断报告、服用易瑞沙期间的复查影像学检查报告、易瑞沙服药记录或门诊病历手册、基因检测报告、末次化疗记录、胸片）");

        } else if (Constant.projectId.equals("5")) {
            ctTitle.setText("上传医学材料（病理诊断报告、服用泰瑞沙期间的复查影像学检查报告、泰瑞沙服药记录或门诊病历手册、基因检测报告、末次化疗记录、胸片）");

        }
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        Logger.d("所在类: " + getClass().getName());
        // A null record here, when newInstance was given null, makes the fragment fetch the
        // current follow-up from the server instead.
        mGlwFollow = (GlwFollow) getArguments().getSerializable("Follow");
        //问题列表
        questions.add("1.今天星期几？");
        questions.add("2.请挥一挥你的右手! ");
        questions.add("3.你叫什么名字? ");
        questions.add("4.请摸一摸你的鼻子 ");
        questions.add("5.今天是几月几号? ");
        question = rangeQuestion();


        // Used by regiester for the liveness authorization.
        faceService = new FaceServiceImpl();
        initLinearLayoutManager();

        // Both adapters start with null data. The picker handlers create the list on the first
        // selection, and the submit checks treat null as empty.
        ctAdapter = new PictureAdapter(getContext(), null, Glide.with(getContext()), ctOpenGallery, onDeleteCtList,onClickCheckTime);
        ctList.setAdapter(ctAdapter);
        yrsCtAdapter = new PictureAdapter(getContext(),null,Glide.with(getContext()),yrsCtOpenGallery,yrsCtonDeleteCtList,onClickCheckTimeCt);
        yrsCtList.setAdapter(yrsCtAdapter);

        videoBtn.setDeleteBtnClickListener(onDeleteVideo);
        videoBtn.setOnClickListener(videoOpen);
        submit.setOnClickListener(this);

        // Called after the listeners are set, so the video area starts empty before initDatas
        // decides whether it is shown at all.
        resetVideoEntity();

        // The argument takes precedence over the network; without it the screen stays unfilled
        // until getFollowData returns.
        if (mGlwFollow != null) {
            initDoctor(mGlwFollow);
            initDatas(mGlwFollow);
        } else getFollowData();
    }

    /**
     * Picks two different prompts: the first from all five, which is then removed, and the second
     * from the remaining four. Example: index 2 removes the third prompt, and index 2 of the
     * remaining list is the fourth prompt, so the third and fourth are joined by a space. The list
     * must hold five entries when this is called.
     */
    private String rangeQuestion() {
        int index = new Random().nextInt(5);
        String title = questions.get(index);
        questions.remove(index);


        int index2 = new Random().nextInt(4);
        title += " " + questions.get(index2);

        return title;
    }

    private void getFollowData() {
        Api.getInstance().service.getCurrentFollow().enqueue(new Callback<GlwFollow>() {
            @Override
            public void onResponse(Call<GlwFollow> call, Response<GlwFollow> response) {
                // Only a 200 response is used. Any other code leaves mGlwFollow null, so a later
                // submit stops at the missing-follow-up error dialog.
                if (response.code() == 200) {
                    mGlwFollow = response.body();
                    initDoctor(mGlwFollow);
                    initDatas(mGlwFollow);
                }
            }

            @Override
            public void onFailure(Call<GlwFollow> call, Throwable t) {

                // A transport failure leaves the same null state and shows a network error dialog.
                DialogUtils.showErrorDialog(getContext(), "网络请求失败");
            }
        });
    }

    /**
     * Applies the record's flags to the screen. needface == 1 shows a notice dialog, needvideo ==
     * 1 shows the video area and makes a video required, and isCutBackCT selects which picture
     * list submit requires.
     */
    private void initDatas(GlwFollow glwdata) {
        int index = glwdata.doctorStatus;

        //如果需要面见医生
        if (glwdata.needface == 1) {

            DialogUtils.showDoneDialog(getContext(), "本次随访您需面见医生，如未按时面见本次随访将无法通过项目办审核");
        }

        if (glwdata.needvideo == 1) {
            smallVideoLayout.setVisibility(View.VISIBLE);
            isHasVideo = true;
        } else {
            isHasVideo = false;
            smallVideoLayout.setVisibility(View.GONE);
        }

        isCutBackCT = glwdata.isCutBackCT;


        // The record's tips text is shown with a fixed reminder prefix.
        tips.setText("温馨提示：" + glwdata.tips);
    }

    /**
     * Both lists scroll horizontally, and each RecyclerView gets its own LayoutManager instance,
     * because one instance cannot serve two views.
     */
    public void initLinearLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager manager3 = new LinearLayoutManager(getContext());
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        ctList.setLayoutManager(manager);
        yrsCtList.setLayoutManager(manager2);
    }


    /**
     * The record travels as a Serializable under "Follow", which initAllMembersView reads back;
     * passing null leads to the network fetch.
     */
    public static YrsStartFollowFragment newInstance(GlwFollow glwFollow) {

        YrsStartFollowFragment fragment = new YrsStartFollowFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("Follow", glwFollow);

        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Submit validates in this order: a loaded follow-up, the list required by isCutBackCT, check
     * times on every CT report, check times on every medical material, then the video. The first
     * failing check shows an error and stops.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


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
                if (mGlwFollow == null) {
                    DialogUtils.showErrorDialog(getContext(), "获取随访信息失败");
                    return;
                }
                // The adapters' lists are captured here and reused through the whole upload chain,
                // so any change to an adapter list after this point also changes what is uploaded.
                ctUrls = ctAdapter.data;
                yrsCtUrls = yrsCtAdapter.data;
                if ("1".equals(isCutBackCT)) {
                    // With isCutBackCT "1", only ctUrls must be non-empty; otherwise only
                    // yrsCtUrls must be. The other list may be empty.
                    if (ctUrls == null || ctUrls.isEmpty()) {
                        DialogUtils.showErrorDialog(getContext(), "您本月需要上传胸片");
                        return;
                    }
                } else {
                    if (yrsCtUrls == null || yrsCtUrls.isEmpty()) {
                        DialogUtils.showErrorDialog(getContext(), "您本月需要上传CT报告单");
                        return;
                    }
                }


                // Runs whether or not this list was the required one: every item present must
                // carry a check time, and 0 means no date was picked.
                if (yrsCtUrls != null && !yrsCtUrls.isEmpty()){
                    for (CtEntity data : yrsCtUrls) {
                        if (data.getTimeStamp() == 0) {
                            DialogUtils.showErrorDialog(getContext(), "请上传CT报告检查时间");
                            return;
                        }
                    }
                }


                if (ctUrls != null && !ctUrls.isEmpty()) {
                    for (CtEntity data : ctUrls) {
                        if (data.getTimeStamp() == 0) {
                            DialogUtils.showErrorDialog(getContext(), "请上传医学材料报告检查时间");
                            return;
                        }
                    }
                }


                // Only needvideo turns this check on; a video from initVideoEntity satisfies it
                // through its remote path.
                if (isHasVideo && TextUtils.isEmpty(videoPath)) {
                    DialogUtils.showErrorDialog(getContext(), "请上传小视频");
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(true);
                builder.setTitle("提交随访");
                builder.setMessage("是否提交随访材料?");
                builder.setCancelable(false);
                // Confirming starts the liveness step. Nothing is uploaded before the face
                // comparison succeeds.
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                startLiveness();

                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                            }
                        });


                builder.show();


                break;
        }
    }


    public void startUpload() {
        // ctUrls and yrsCtUrls are the adapter lists themselves, taken at submit time. ctIndex and
        // yrsCtIndex start again from the first item on each submit.
        ctIndex = 0;
        yrsCtIndex = 0;
        // The chain starts at the first stage that has work. With no pictures and no video,
        // submission starts directly.
        if (ctUrls != null && !ctUrls.isEmpty()) {
            showProgressing("正在上传材料...");
            //启动文件上传
            ctUploadOption(ctUrls.get(0));
        } else if (yrsCtUrls != null && !yrsCtUrls.isEmpty()) {
            showProgressing("正在上传材料...");
            yrsCtUploadOption(yrsCtUrls.get(0));
        } else if (isHasVideo && videoEntity != null) {
            showProgressing("正在上传视频...");
            videoCoverUploadOption();
        } else {
            showProgressing("正在上传...");
            submitDataToStartFollow();
        }
    }

    /**
     * An item with an empty net URL is uploaded, and ctCallback continues the chain. An item that
     * already has a URL is skipped by advancing ctIndex here and recursing, so a resubmit after a
     * failure sends only what is still missing. After the last item the chain moves to yrsCtUrls,
     * then to the video if videoEntity is set, and otherwise straight to submission.
     */
    public void ctUploadOption(CtEntity ct) {
        if (TextUtils.isEmpty(ct.getNetUrl())) {

            UFileOptions.putImageFile(new File(ct.getPath()), FileUtil.getContentTypeByPath(ct.getPath())
                    , ctCallback);
        } else {
            ctIndex++;
            if (ctIndex >= ctUrls.size()) {
                //医学材料已传完,继续上传CT报告单,没有则上传视频或直接提交
                if (yrsCtUrls != null && !yrsCtUrls.isEmpty()) {
                    yrsCtUploadOption(yrsCtUrls.get(0));
                } else if(videoEntity != null){
                    videoCoverUploadOption();
                }else {
                    submitDataToStartFollow();
                }
            } else {
                //没上传完,上传下一张
                ctUploadOption(ctUrls.get(ctIndex));
            }
        }
    }

    /**
     * Same skip-or-upload walk over yrsCtUrls, using yrsCtCallback. Once the walk passes the last
     * item, the video comes next if videoEntity is set; otherwise submission starts.
     */
    public void yrsCtUploadOption(CtEntity ct) {
        if (TextUtils.isEmpty(ct.getNetUrl())) {
            UFileOptions.putImageFile(new File(ct.getPath()), FileUtil.getContentTypeByPath(ct.getPath())
                    , yrsCtCallback);
        }else {
            yrsCtIndex++;
            if (yrsCtIndex >= yrsCtUrls.size()){
                //CT报告单已传完,上传视频或直接提交
                if (videoEntity != null) {
                    videoCoverUploadOption();
                } else {

                    submitDataToStartFollow();
                }
            }else{
                //没上传完,上传下一张
                yrsCtUploadOption(yrsCtUrls.get(yrsCtIndex));
            }
        }
    }

    /**
     * Requires videoEntity to be non-null. A non-empty coverUrl means the cover is already on the
     * server, so only the video is handled. With a local cover path, the cover is uploaded first
     * and coverCallback continues with the video. With neither, the chain goes straight to the
     * video.
     */
    public void videoCoverUploadOption() {
        if (!TextUtils.isEmpty(videoEntity.coverUrl)) {
            videoUploadOption();
        } else if (videoEntity.coverLocalUrl != null) {
            //上传视频封面
            LogUtil.d("封面地址: " + JSON.toJSONString(videoEntity.coverLocalUrl));
            UFileOptions.putImageFile(new File(videoEntity.coverLocalUrl), FileUtil.getContentTypeByPath(videoEntity.coverLocalUrl)
                    , coverCallback);
        } else {
            videoUploadOption();
        }
    }

    /**
     * A non-empty checkVedio means the video is already uploaded, as with initVideoEntity, so
     * submission follows at once. Otherwise the local file is uploaded and videoCallback submits.
     */
    public void videoUploadOption() {
        if (!TextUtils.isEmpty(videoEntity.checkVedio)) {
            //提交数据
            submitDataToStartFollow();
        } else {
            //上传视频文件
            UFileOptions.putFile(new File(videoEntity.local), FileUtil.getContentTypeByPath(videoEntity.local),
                    videoCallback);
        }


    }

    public void initDoctor(GlwFollow follow) {
        // The thumbnail parameters are appended with "&", which relies on the URL from getAuthUrl
        // already having a query part.
        Glide.with(getContext())
                .load(UFileOptions.getAuthUrl(follow.photo) + "&iopcmd=thumbnail&type=1&scale=20")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.doctor_default)
                .into(header);
        doctorName.setText(follow.doctorName);
        doctorDesc.setText(follow.projectName + "患者援助项目");
        doctorAge.setText(follow.age + "岁");
    }

    private cn.ucloud.ufilesdk.Callback ctCallback = new cn.ucloud.ufilesdk.Callback() {

        @Override
        public void onProcess(long uploaded) {

        }

        @Override
        public void onSuccess(JSONObject response, String hashCode) {




            // Writes the result to the item at ctIndex, which points at the file being uploaded.
            // The returned hash becomes the item's net URL, and the size from getFileOrFilesSize
            // (unit argument 2), truncated to int, is stored as text.
            CtEntity ctEntity = ctUrls.get(ctIndex);
            ctEntity.setNetUrl(hashCode);
            ctEntity.setSize((int) FileUtil.getFileOrFilesSize(ctEntity.local, 2) + "");

            // Example with three items: after index 0 and index 1 succeed, the cursor moves to the
            // next item. At index 2 the test 2 < 2 fails, and the chain moves on to yrsCtUrls, the
            // video or submission.
            if (ctIndex < ctUrls.size() - 1) {
                ctIndex++;
                ctUploadOption(ctUrls.get(ctIndex));
            } else {
                if (yrsCtUrls != null && !yrsCtUrls.isEmpty()){
                    yrsCtUploadOption(yrsCtUrls.get(0));
                }else if(videoEntity != null) {
                    videoCoverUploadOption();
                }else{
                    submitDataToStartFollow();
                }
            }

            LogUtil.d("图片ufile上传: " + JSON.toJSONString(ctUrls));
        }

        @Override
        public void onFail(JSONObject error) {
            // A failed upload hides the progress dialog and ends the chain without a retry; items
            // already uploaded keep their net URLs for the next submit.
            hideProgressDialog();
            LogUtil.d("图片ufile上传失败: " + JSON.toJSONString(error));
        }
    };

    private cn.ucloud.ufilesdk.Callback yrsCtCallback = new cn.ucloud.ufilesdk.Callback() {

        @Override
        public void onProcess(long uploaded) {

        }

        @Override
        public void onSuccess(JSONObject response, String hashCode) {
            // Same bookkeeping as ctCallback, applied to the yrsCtUrls item at yrsCtIndex.
            CtEntity ctEntity = yrsCtUrls.get(yrsCtIndex);
            ctEntity.setNetUrl(hashCode);
            ctEntity.setSize((int) FileUtil.getFileOrFilesSize(ctEntity.local, 2) + "");

            // When the last item is done, the chain continues with the video if videoEntity is
            // set, and otherwise with submission.
            if (yrsCtIndex < yrsCtUrls.size() - 1) {
                yrsCtIndex++;
                yrsCtUploadOption(yrsCtUrls.get(yrsCtIndex));
            } else {
                if(videoEntity != null) {
                    videoCoverUploadOption();
                }else{
                    submitDataToStartFollow();
                }
            }

            LogUtil.d("图片ufile上传: " + JSON.toJSONString(ctUrls));
        }

        @Override
        public void onFail(JSONObject error) {
            hideProgressDialog();
            LogUtil.d("图片ufile上传失败: " + JSON.toJSONString(error));
        }
    };
    private cn.ucloud.ufilesdk.Callback coverCallback = new cn.ucloud.ufilesdk.Callback() {
        @Override
        public void onProcess(long uploaded) {

        }

        @Override
        public void onSuccess(JSONObject response, String hashCode) {
            LogUtil.d("视频封面地址：" + hashCode);
            // The cover's hash is stored as coverUrl, and the local video file is uploaded next.
            videoEntity.coverUrl = hashCode;
            UFileOptions.putFile(new File(videoEntity.local), FileUtil.getContentTypeByPath(videoEntity.local),
                    videoCallback);

            LogUtil.d("视频封面上传: " + JSON.toJSONString(videoEntity));
        }

        @Override
        public void onFail(JSONObject error) {
            // Cover and video failures both stop the chain with the same network error message.
            hideProgressDialog();
            showError("上传视频附件失败,请检查您的网络");
        }
    };
    private cn.ucloud.ufilesdk.Callback videoCallback = new cn.ucloud.ufilesdk.Callback() {
        @Override
        public void onProcess(long uploaded) {

        }

        @Override
        public void onSuccess(JSONObject response, String hashCode) {
            // checkVedio and checkVedioSize feed the video bean built in submitDataToStartFollow.
            videoEntity.checkVedio = hashCode;
            videoEntity.checkVedioSize = (int) FileUtil.getFileOrFilesSize(videoEntity.local, 2) + "";
            LogUtil.d("视频上传: " + JSON.toJSONString(videoEntity));
            submitDataToStartFollow();
        }

        @Override
        public void onFail(JSONObject error) {
            hideProgressDialog();
            showError("上传视频附件失败,请检查您的网络");
        }
    };


    //打开医学材料文件选择器
    public View.OnClickListener ctOpenGallery = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with 4 items already in the list, the picker allows 5 more.
            new GligarPicker().limit(maxSize - ctAdapter.getDataCount())
                    .requestCode(PICKER_REQUEST_CODE_MD)
                    .withFragment(YrsStartFollowFragment.this)
                    .show();
        }
    };
    //打开ct报告单文件选择器
    public View.OnClickListener yrsCtOpenGallery = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new GligarPicker().limit(maxSize- yrsCtAdapter.getDataCount())
                    .requestCode(PICKER_REQUEST_CODE_CT)
                    .withFragment(YrsStartFollowFragment.this)
                    .show();
        }
    };





    public View.OnClickListener videoOpen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A hidden play icon means there is no video, so the recorder opens with the current
            // question. Otherwise videoPath is played, passed as both the remote and the local URL
            // extra.
            if (playIcon.getVisibility() == View.GONE) {
                Intent intent = new Intent(getContext(), SmallVideoRecordActivity.class);
                intent.putExtra("QUESTION_KEY", question);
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
    //删除医学材料
    public View.OnClickListener onDeleteCtList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete view's tag holds the item's position. The item is removed from the same
            // list that ctUrls will refer to at the next submit.
            int index = (int) v.getTag();
            ctAdapter.data.remove(index);
            ctAdapter.notifyDataSetChanged();
        }
    };
    //删除ct报告单
    public View.OnClickListener yrsCtonDeleteCtList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            yrsCtAdapter.data.remove(index);
            yrsCtAdapter.notifyDataSetChanged();
        }
    };


    public View.OnClickListener onDeleteVideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // Clears the video, and through resetVideoEntity makes the next tap on the video
            // button start a new recording.
            resetVideoEntity();
        }
    };

    MaterialDialog dialog;

    /**
     * Entry point from the submit confirmation dialog.
     */
    public void startLiveness() {

        regiester();
    }

    public View.OnClickListener onClickCheckTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The check-time view carries its attachment in its tag. The chosen date is parsed
            // with the year-month-day format, converted to seconds and rejected if it is later
            // than now. A rejected date shows an error and leaves the stored timestamp unchanged,
            // so the submit check still sees 0 if none was set before.
            IAttachment attach = (IAttachment) v.getTag();
            DialogUtils.showDateDialog(getContext(), new DialogUtils.IOnGetDateListener() {
                @Override
                public void onGetDate(String date) {
                    Date dateTime = DateUtil.str2Date(date, DateUtil.FORMAT_YMD_CN);
                    long timeStamp = dateTime.getTime() / 1000;
                    Date curDate = DateUtil.str2Date(DateUtil.getCurDateStr(DateUtil.FORMAT_YMD_CN), DateUtil.FORMAT_YMD_CN);
                    DateUtil.addDay(curDate, -90);
                    if (timeStamp > System.currentTimeMillis() / 1000) {

                        DialogUtils.showErrorDialog(getContext(), "请不要大于当前时间");
                        return;
                    }

                    ((TextView) v).setText(date);

                    // A non-zero timestamp is what the submit checks accept as a set check time.
                    attach.setTimeStamp(timeStamp);

                }
            }, getFragmentManager());
        }
    };
    /**
     * Same date handling, used for the items in yrsCtList.
     */
    public View.OnClickListener onClickCheckTimeCt = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IAttachment attach = (IAttachment) v.getTag();
            DialogUtils.showDateDialog(getContext(), new DialogUtils.IOnGetDateListener() {
                @Override
                public void onGetDate(String date) {
                    Date dateTime = DateUtil.str2Date(date, DateUtil.FORMAT_YMD_CN);
                    long timeStamp = dateTime.getTime() / 1000;
                    Date curDate = DateUtil.str2Date(DateUtil.getCurDateStr(DateUtil.FORMAT_YMD_CN), DateUtil.FORMAT_YMD_CN);
                    DateUtil.addDay(curDate, -90);
                    if (timeStamp > System.currentTimeMillis() / 1000) {

                        DialogUtils.showErrorDialog(getContext(), "请不要大于当前时间");
                        return;
                    }

                    ((TextView) v).setText(date);
                    attach.setTimeStamp(timeStamp);

                }
            }, getFragmentManager());
        }
    };

    public void regiester() {
        // Shows progress, runs faceService.livenessRegister on an IO thread and handles the
        // boolean on the main thread. True opens LivenessActivity for a PAGE_INTO_LIVENESS result,
        // false shows an authorization error, and an exception shows the network-check message.
        // The progress dialog is hidden in each of these branches.
        showProgressing("正在授权..");
        //在子线程中进行活体检测授权
        Observable.just(getContext())
                .map(new Func1<Context, Boolean>() {
                    @Override
                    public Boolean call(Context context) {
                        //调用sdk并返回结果
                        boolean isRegistered = faceService.livenessRegister(context);
                        return isRegistered;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {

                    hideProgressDialog();
                    if (b) {
                        startActivityForResult(new Intent(getContext(), LivenessActivity.class), PAGE_INTO_LIVENESS);
                    } else {
                        showError("授权失败");
                    }

                }, e -> {
                    hideProgressDialog();
                    showError(getString(R.string.net_check));
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICKER_REQUEST_CODE_CT: {
                    // The picker returns the chosen paths as a string array under "images".
                    dealCtSelectedImages(data.getExtras().getStringArray("images"));
                    break;
                }

                case PICKER_REQUEST_CODE_MD: {
                    dealMedicalSelected(data.getExtras().getStringArray("images"));
                    break;
                }
                case PAGE_INTO_LIVENESS:
                    JSONObject result = null;
                    try {
                        // The liveness screen returns its outcome as JSON text in the "result"
                        // extra. A parse error is only printed, so the flow stops there.
                        result = new JSONObject(data.getStringExtra("result"));
                        doProgress(result);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    /**
     * Adds picked paths to yrsCtAdapter. Each path becomes a new entity, and an existing entry
     * equal to it by CtEntity.equals is removed first. A re-picked image therefore moves to the
     * end as a fresh entry, without the check time or net URL the old entry had. Only the first
     * equal old entry per path is removed.
     */
    private void dealCtSelectedImages(String[] images) {
        if (yrsCtAdapter.data == null) {
            yrsCtAdapter.data = new ArrayList<>();
        }
        List<CtEntity> newPresEntities = new ArrayList<>();

        //去除重复数据
        List<CtEntity> needRemoveList = new ArrayList<>();
        for (String path : images) {
            CtEntity newEntity = new CtEntity();
            newEntity.setPath(path);
            newEntity.setMimeType(FileUtil.getContentTypeByPath(path));
            newPresEntities.add(newEntity);

            for (Object item : yrsCtAdapter.data) {
                CtEntity oldEntity = (CtEntity) item;
                if (oldEntity.equals(newEntity)) {
                    needRemoveList.add(oldEntity);
                    break;
                }
            }

        }

        yrsCtAdapter.data.removeAll(needRemoveList);

        yrsCtAdapter.data.addAll(newPresEntities);

        //更新添加图片列表
        yrsCtAdapter.notifyDataSetChanged();
    }

    /**
     * Same merge, applied to ctAdapter for paths from the PICKER_REQUEST_CODE_MD picker.
     */
    private void dealMedicalSelected(String[] images) {
        if (ctAdapter.data == null) {
            ctAdapter.data = new ArrayList<>();
        }
        List<CtEntity> newPresEntities = new ArrayList<>();

        //去除重复数据
        List<CtEntity> needRemoveList = new ArrayList<>();
        for (String path : images) {
            CtEntity newEntity = new CtEntity();
            newEntity.setPath(path);
            newEntity.setMimeType(FileUtil.getContentTypeByPath(path));
            newPresEntities.add(newEntity);

            for (Object item : ctAdapter.data) {
                CtEntity oldEntity = (CtEntity) item;
                if (oldEntity.equals(newEntity)) {
                    needRemoveList.add(oldEntity);
                    break;
                }
            }

        }

        ctAdapter.data.removeAll(needRemoveList);

        ctAdapter.data.addAll(newPresEntities);

        //更新添加图片列表
        ctAdapter.notifyDataSetChanged();
    }


    /**
     * 处理活体检测结果
     */
    public void doProgress(JSONObject result) throws JSONException, IOException {


        // When verification fails, resultcode is used below as a string resource id.
        int code = result.getInt("resultcode");
        String actionResult = result.getString("result");
        LogUtil.d("验证是否成功: " + actionResult + "\n返回码: " + code);
        //活体检测通过，进行自己的业务逻辑
        if (actionResult.equals("验证成功")) {
            result.getJSONArray("imgs");

            String delta = result.getString("delta");

            //本地图片地址
            String path = result.getString("image_best");

            showProgressing("正在对比是否是本人...");
            new Thread() {
                @Override
                public void run() {
                    compareImage(delta, path);
                }
            }.start();

        } else {
            showError(getResources().getString(code));
        }
    }

    private void compareImage(String delta,String path) {
        File file = new File(path);
        // Sends the best liveness image with delta, patient id, token and type "followup" as a
        // multipart form. A 200 response goes to uiHandler as what 1 with the body; a transport
        // failure goes as what 2.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("delta", delta)
                .addFormDataPart("patientId", Constant.patientId)
                .addFormDataPart("type", "followup")
                .addFormDataPart("token", Constant.token)
                .addFormDataPart("photo", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
        Api.getInstance().service.compare(multipartBody).enqueue(new Callback<AgentInfo>() {
            @Override
            public void onResponse(Call<AgentInfo> call, Response<AgentInfo> response) {
                // A non-200 response is handled here: progress is hidden, and a toast shows the
                // body's message when a body was read, or a generic retry text otherwise.
                AgentInfo info = response.body();
                if (response.code() == 200) {
                    //交给主线程处理对比结果
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = info;
                    uiHandler.sendMessage(msg);
                } else {
                    hideProgressDialog();
                    Toast.makeText(context, info != null ? info.msg : "人脸比对失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AgentInfo> call, Throwable t) {
                Message msg = uiHandler.obtainMessage();
                msg.what = 2;
                msg.obj = call;
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment. handleMessage hides the progress dialog before acting on the message.
     */
    private  Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            switch (msg.what) {
                case 0:
                    Toast.makeText(getContext(), "扫描失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    AgentInfo info = (AgentInfo) msg.obj;
                    // A true verifyResult reports completion to the server and only then starts
                    // uploading. False shows a refusal toast. A missing data part shows the server
                    // message in a dialog, where one listener only dismisses and the other opens
                    // FollowPatientSettingActivity.
                    if (info.data != null && info.data.verifyResult) {
                        useAfterCompareComplete();
                        startUpload();
                    } else if(info.data != null && !info.data.verifyResult){
                        Toast.makeText(context,"安全验证未通过",Toast.LENGTH_SHORT).show();
                    }else {
                        dialog = DialogUtils.showConfirmDialog(getContext(), "提示", info.msg,
                                "去设置", "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                },
                                new View.OnClickListener() {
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
     * One-way notice that the comparison finished. Its response and failure are ignored and do not
     * affect the upload.
     */
    private void useAfterCompareComplete(){
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("patientId", Constant.patientId)
                .addFormDataPart("type", "followup")
                .addFormDataPart("token", Constant.token)
                .build();
        Api.getInstance().service.compareComplete(multipartBody).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {}
            @Override
            public void onFailure(Call<Object> call, Throwable t) {}
        });
    }


    /**
     * Builds the JSON request from the uploaded state. Both material lists and the video bean are
     * serialized to JSON strings and stored as string fields, so the request carries JSON inside
     * JSON.
     */
    private void submitDataToStartFollow() {
        SubmitFollowYrs submitFollow = new SubmitFollowYrs();
        submitFollow.setType(1);
        submitFollow.setReason("");
        submitFollow.setQuestion(question);
        submitFollow.setDiseaseId(Constant.diseaseId);
        submitFollow.setProjectId(Constant.projectId);
        // mGlwFollow is non-null here: onClick submits nothing while getFollowData has not filled it.
        submitFollow.needFace = mGlwFollow.needface;

        if (isHasVideo) {
            // Filled from videoEntity only when a video is required; otherwise an empty bean is
            // serialized. checkVedioType was set to video/mp4 by onReceiveFile or initVideoEntity.
            SubmitFollow.CheckVedioBean checkVedioBean = new SubmitFollow.CheckVedioBean();
            checkVedioBean.setType(videoEntity.checkVedioType);
            checkVedioBean.setSize(videoEntity.checkVedioSize);
            checkVedioBean.setUrl(videoEntity.checkVedio);

            submitFollow.setCoverUrl(videoEntity.coverUrl);
            submitFollow.checkVedio = JSON.toJSONString(checkVedioBean);
        } else {
            submitFollow.checkVedio = JSON.toJSONString(new SubmitFollow.CheckVedioBean());
        }


        List<SubmitFollow.MedicalMaterialsListBean> materials = new ArrayList<>();

        // Every ctUrls item is sent with its stored net URL, size, formatted check time and type.
        if (ctUrls != null && !ctUrls.isEmpty()) {
            for (int i = 0; i < ctUrls.size(); i++) {
                SubmitFollow.MedicalMaterialsListBean bean = new SubmitFollow.MedicalMaterialsListBean();
                bean.setUrl(ctUrls.get(i).getNetUrl());
                bean.setSize(ctUrls.get(i).size);
                bean.setTime(TimeUtil.getFormatEssenceTime(ctUrls.get(i).getTimeStamp()));
                bean.setType(ctUrls.get(i).type);
                bean.setName("医学材料");
                materials.add(i, bean);
            }
        }

        List<SubmitFollow.MedicalMaterialsListBean> ctMaterials = new ArrayList<>();
        // When yrsCtUrls is the required list, each item must have a net URL; otherwise a toast
        // reports the CT upload failure and the request is not sent. When isCutBackCT is "1",
        // ctMaterialsList is sent as an empty JSON array.
        if (!"1".equals(isCutBackCT)) {
            if (yrsCtUrls == null || yrsCtUrls.isEmpty()) {
                Toast.makeText(getContext(), "ct上传失败", Toast.LENGTH_SHORT).show();
                return;
            }
            for (int i = 0; i < yrsCtUrls.size(); i++) {
                if (StringUtils.isEmpty(yrsCtUrls.get(i).getNetUrl())) {
                    Toast.makeText(getContext(), "ct上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                SubmitFollow.MedicalMaterialsListBean bean = new SubmitFollow.MedicalMaterialsListBean();
                bean.setUrl(yrsCtUrls.get(i).getNetUrl());
                bean.setSize(yrsCtUrls.get(i).size);
                bean.setTime(TimeUtil.getFormatEssenceTime(yrsCtUrls.get(i).getTimeStamp()));
                bean.setType(yrsCtUrls.get(i).type);
                bean.setName("医学材料");
                ctMaterials.add(i, bean);
            }
        }

        submitFollow.medicalMaterialsList = JSON.toJSONString(materials);
        submitFollow.ctMaterialsList = JSON.toJSONString(ctMaterials);


        String submitJson = JSON.toJSONString(submitFollow);
        LogUtil.d("提交随访: " + submitJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), submitJson);

        Api.getInstance().service.startFollow(requestBody).enqueue(new Callback<ResultSubmitFollow>() {
            @Override
            public void onResponse(Call<ResultSubmitFollow> call, Response<ResultSubmitFollow> response) {

                // A 200 response tells subscribers to reload the current follow-up and closes the
                // hosting activity. Any other code only shows a toast, and the uploaded URLs stay
                // on the items.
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

                DialogUtils.showErrorDialog(getContext(), MessageUtils.CONN_ERROR);
                hideProgressDialog();
            }
        });
    }


    @Override
    public int getContentViewId() {

        return R.layout.publish_liver_cancer_layout_yrs;
    }
}
