/*
 * Shows one past follow-up record. The patient header comes from shared static values, and the
 * detail record is fetched over the network using the id carried in the launching intent. When the
 * record arrives, the response callback fills in dates, pass/fail panels for medicine photos, CT
 * photos and video, and a face-visit flag that can hide the CT and video panels. It also shows the
 * doctor's note and a list of medical-history rows parsed from an embedded JSON string. Photo taps
 * open a pager, video taps open a player, and the title's right text opens the prescription
 * history for the same id.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.CircleImageView;
import com.brinetra.patientsyrs.custom.ImageTextView.TImageBTextView;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleTextView;
import com.brinetra.patientsyrs.custom.deletable.DeletableImageView;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.HistoryPrescriptionActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.SmallVideoPlayer;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.ViewPagerActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.TablePictureAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.DoseValueBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistory;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistoryDetails;
import com.brinetra.patientsyrs.improve.followUpYrs.bean.YrsMedicine;
import com.brinetra.patientsyrs.improve.main.MainActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.adapters.GlwLookMedicineAdapter;
import com.brinetra.patientsyrs.improve.users.entity.GlwLookMedicineBean;
import com.brinetra.patientsyrs.utils.ActivityUtils;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.JsonUtil;
import com.brinetra.patientsyrs.utils.TimeUtil;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Widget fields are bound in setView and must be bound before initViews or any response callback
 * writes to them.
 */
public class YrsFollowHistoryDetailsActivity extends BaseActivity implements View.OnClickListener {

    TextView patientName;
    TextView patientProjectName;
    TImageBTextView patientPhone;
    TImageBTextView location;


    CircleImageView head;

    TextView patientNumber;

    TextView patientAge;

    TextView ctCheckTime;
    TextView liverCheckTime;

    TextView comment;


    //药量数据
    private Map<String, String> doseMap = new HashMap<>();

    TextView medical_state;

    ImageView medical_state_icon;

    private String id;
    RecyclerView medical_list;


    TablePictureAdapter medicineAdapter;

    TextView ct_state;

    ImageView ct_state_icon;

    RecyclerView rv_ct_list;

    TablePictureAdapter ctAdapter;

    TextView videoState;

    ImageView videoStateIcon;

    LabelTextView question;

    LabelTextView time;

    RoundedImageView videoView;

    RelativeLayout ctBg;


    RelativeLayout medical_bg;

    RelativeLayout videoBg;


    TextView suggest;

    /**
     * The record passed in the launching intent under the key "details". Its id drives both the
     * detail request and the prescription screen opened from the title.
     */
    GlwFollowHistory history;
    RecyclerView look_follow_rv;
    private GlwLookMedicineAdapter followAdapter;

    TwoStageTitleTextView titleRight;

    /**
     * Assigned only by a successful detail response. videoClick reads its video URL later, and
     * that listener is attached only after this field is set.
     */
    GlwFollowHistoryDetails historyDetails;
    RelativeLayout faceLay;

    TextView faceText;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {

        initViews();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_follow_list_kidney_details_yrs;
    }


    /**
     * Binds widgets, fills the header from static values, then starts the detail request whose
     * callback fills the rest of the page.
     */
    public void initViews() {
        Logger.d(this.getClass().getName());
        // setView must run first, because every later line here and in the callbacks writes to the
        // widgets it binds.
        setView();
        titleRight.setRightText("查看处方笺");
        // Assumes the intent carries a GlwFollowHistory under "details". A missing extra would
        // fail on the next line when its id is read.
        history = (GlwFollowHistory) getIntent().getSerializableExtra("details");
        id = history.id;
        // Header text comes from static fields on Constant, not from the loaded record, so it
        // shows before the request returns.
        patientName.setText(Constant.name);
        patientProjectName.setText(Constant.projectName + "患者援助项目");
        patientPhone.setText(Constant.telephone);
        location.setText(Constant.address);
        titleRight.setOnClickRightListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        medical_list.setLayoutManager(manager);

        // Runs last, so every widget and listener is ready before the asynchronous response can
        // arrive.
        getFollowHistory();
    }

    //分配控件
    public void setView() {

        // Binds every widget field by view id. Each cast assumes the layout declares that exact
        // view type for the id.
        head = (CircleImageView) findViewById(R.id.my_photo_iv);
        patientName = (TextView) findViewById(R.id.patien_name_tv);
        patientNumber = (TextView) findViewById(R.id.patien_number_tv);
        patientProjectName = (TextView) findViewById(R.id.patien_project_tv);
        patientAge = (TextView) findViewById(R.id.age);
        patientPhone = (TImageBTextView) findViewById(R.id.patien_phone_tv);
        location = (TImageBTextView) findViewById(R.id.patien_location_tv);
        ctCheckTime = (TextView) findViewById(R.id.liver_imaging_check_time);
        liverCheckTime = (TextView) findViewById(R.id.liver_tests_time);
        suggest = (TextView) findViewById(R.id.liver_suggest_time);

        comment = (TextView) findViewById(R.id.doctor_comment_title);

        medical_state = (TextView) findViewById(R.id.medical_state);
        medical_state_icon = (ImageView) findViewById(R.id.medical_state_icon);
        medical_list = (RecyclerView) findViewById(R.id.medical_list);
        LinearLayoutManager medicalManager = new LinearLayoutManager(this);
        medicalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        medical_list.setLayoutManager(medicalManager);

        ct_state = (TextView) findViewById(R.id.ct_state);
        ct_state_icon = (ImageView) findViewById(R.id.ct_state_icon);
        rv_ct_list = (RecyclerView) findViewById(R.id.rv_ct_list);
        LinearLayoutManager ctManager = new LinearLayoutManager(this);
        ctManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_ct_list.setLayoutManager(ctManager);

        videoState = (TextView) findViewById(R.id.video_state);
        videoStateIcon = (ImageView) findViewById(R.id.video_state_icon);

        question = (LabelTextView) findViewById(R.id.question);
        time = (LabelTextView) findViewById(R.id.time);
        videoView = (RoundedImageView) findViewById(R.id.video_btn);

        ctBg = (RelativeLayout) findViewById(R.id.ct_bg);

        medical_bg = (RelativeLayout) findViewById(R.id.medical_bg);

        videoBg = (RelativeLayout) findViewById(R.id.video_bg);

        look_follow_rv = (RecyclerView) findViewById(R.id.look_follow_rv);

        titleRight = (TwoStageTitleTextView) findViewById(R.id.title_right);

        faceLay = (RelativeLayout) findViewById(R.id.face_lay);

        faceText = (TextView) findViewById(R.id.face_text);
    }


    //获取药量
    private void initDoseMap() {
        Api.getInstance().service.getDoseValue(Constant.diseaseId).enqueue(new Callback<List<DoseValueBean>>() {
            @Override
            public void onResponse(Call<List<DoseValueBean>> call, Response<List<DoseValueBean>> response) {
                List<DoseValueBean> list = response.body();
                converDoseValue(list);
            }

            @Override
            public void onFailure(Call<List<DoseValueBean>> call, Throwable t) {

            }
        });
    }

    private void converDoseValue(List<DoseValueBean> list) {
        for (DoseValueBean item : list) {
            doseMap.put(item.id, item.dose);
        }
    }


    private void getFollowHistory() {

        // A loading dialog stays up until the request ends either way.
        final SweetAlertDialog dialog = DialogUtils.showDialog(this, "加载中...");

        Api.getInstance().service.getGlwFollowHistory(id)
                .enqueue(new Callback<GlwFollowHistoryDetails>() {
                    @Override
                    public void onResponse(Call<GlwFollowHistoryDetails> call, Response<GlwFollowHistoryDetails> response) {
                        // Only status 200 counts as success. Any other code, including other 2xx
                        // codes, shows the retry error and leaves the page unfilled.
                        if (response.code() == 200) {
                            historyDetails = response.body();

                            initData(historyDetails);
                        } else {
                            DialogUtils.showErrorDialog(YrsFollowHistoryDetailsActivity.this, "查看随访详情失败请重试");
                        }
                        // Called after either branch, and onFailure also dismisses, so the loading
                        // dialog closes whether or not the response succeeds.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<GlwFollowHistoryDetails> call, Throwable t) {
                        // A network failure only closes the dialog. No error is shown, and the
                        // widgets keep their layout defaults.
                        dialog.dismiss();

                    }
                });

    }


    /**
     * Fills the three date and duration fields, the avatar, and the three status panels, then
     * applies the face-visit rules and history list.
     */
    public void initData(GlwFollowHistoryDetails details) {

        // Null or empty strings show "-". Otherwise the UTC string is converted for display by
        // TimeUtil.utcTodate; the next two fields follow the same rule.
        if (details.firstDiagnosisTime != null && !details.firstDiagnosisTime.equals("")) {
            ctCheckTime.setText(TimeUtil.utcTodate(details.firstDiagnosisTime));
        } else {
            ctCheckTime.setText("-");
        }

        if (details.treat_starttime != null && !details.treat_starttime.equals("")) {
            suggest.setText(TimeUtil.utcTodate(details.treat_starttime));
        } else {
            suggest.setText("-");
        }

        if (details.totalTime != null && !details.totalTime.equals("")) {
            // totalTime is shown unchanged with a months suffix, so "6" becomes "6个月".
            liverCheckTime.setText(details.totalTime + "个月");
        } else {
            liverCheckTime.setText("-");
        }

        // The avatar comes from the static Constant.photo, with a placeholder while loading.
        Glide
                .with(this)
                .load(Constant.photo)
                .placeholder(R.mipmap.photo)
                .into(head);


        // Order matters. isConfirmProject runs after videoStateView, so when it hides the CT and
        // video panels it overrides the VISIBLE set there.
        medicineStateView(details);
        CTStateView(details);
        videoStateView(details);

        isConfirmProject(details);


    }


    //CT状态
    public void CTStateView(GlwFollowHistoryDetails details) {
        if (details.ctMaterialsList != null && !details.ctMaterialsList.isEmpty()) {
            List<GlwFollowHistoryDetails.MedicalMaterialsListBean> list = details.ctMaterialsList;

            //如果是2代表不合格
            if (details.hasreport != null && !details.hasreport.equals("2")) {
                ct_state.setText("合格");
                ct_state.setTextColor(getResources().getColor(R.color.state_okay));
                ct_state_icon.setImageResource(R.mipmap.state_okay_image);
                ctBg.setBackgroundResource(R.drawable.rect_okay_bg);
            } else {
                ct_state.setText("不合格");
                ct_state_icon.setImageResource(R.mipmap.state_faild_image);
                ct_state.setTextColor(getResources().getColor(R.color.state_faild));
                ctBg.setBackgroundResource(R.drawable.rect_faild_bg);
            }

            // Each photo cell shares photoClick, which opens the pager at the tapped position.
            ctAdapter = new TablePictureAdapter(this, list, Glide.with(this), photoClick);
            rv_ct_list.setAdapter(ctAdapter);
        } else {
            ctBg.setVisibility(View.GONE);
        }
    }


    //用药状态
    public void medicineStateView(GlwFollowHistoryDetails details) {


        if (details.medicalMaterialsList != null && !details.medicalMaterialsList.isEmpty()) {

            List<GlwFollowHistoryDetails.MedicalMaterialsListBean> medicalList = details.medicalMaterialsList;
            if (details.hasreport != null && !details.hasreport.equals("2")) {
                medical_state.setText("合格");
                medical_state.setTextColor(getResources().getColor(R.color.state_okay));
                medical_state_icon.setImageResource(R.mipmap.state_okay_image);
                medical_bg.setBackgroundResource(R.drawable.rect_okay_bg);
            } else {
                medical_state.setText("不合格");
                medical_state_icon.setImageResource(R.mipmap.state_faild_image);
                medical_state.setTextColor(getResources().getColor(R.color.state_faild));
                medical_bg.setBackgroundResource(R.drawable.rect_faild_bg);
            }


            medicineAdapter = new TablePictureAdapter(this, medicalList, Glide.with(this), photoClick);
            medical_list.setAdapter(medicineAdapter);

        } else {
            medical_bg.setVisibility(View.GONE);
        }

    }

    //视频状态
    public void videoStateView(GlwFollowHistoryDetails details) {

        if (details.videourl != null && !details.videourl.isEmpty()) {

            videoBg.setVisibility(View.VISIBLE);

            // The label named time receives the record's question text, and null becomes an empty
            // string.
            if (details.question == null) {
                time.setValue("");
            } else {
                time.setValue(details.question);
            }

            // hasvideo below 2 passes, e.g. 0 or 1. A value of 2 or more, or null, fails.
            if (details.hasvideo != null && details.hasvideo < 2) {
                videoState.setText("合格");
                videoState.setTextColor(getResources().getColor(R.color.state_okay));
                videoStateIcon.setImageResource(R.mipmap.state_okay_image);
                videoBg.setBackgroundResource(R.drawable.rect_okay_bg);
            } else {
                videoState.setText("不合格");
                videoStateIcon.setImageResource(R.mipmap.state_faild_image);
                videoState.setTextColor(getResources().getColor(R.color.state_faild));
                videoBg.setBackgroundResource(R.drawable.rect_faild_bg);
            }


            //设置视频预览图
            String path = "";
            // A null preview path becomes empty before signing with UFileOptions.getAuthUrl. If
            // the image fails to load, the downloading picture stays.
            if (details.videoPic != null) {
                path = details.videoPic;
            } else {
                path = "";
            }
            Glide
                    .with(this)
                    .load(UFileOptions.getAuthUrl(path))
                    .error(R.mipmap.pic_downloading)
                    .placeholder(R.mipmap.pic_downloading)
                    .into(videoView);

        } else {
            videoBg.setVisibility(View.GONE);
        }

        // Attached even when the panel is hidden. videoClick itself returns when the URL is empty.
        videoView.setOnClickListener(videoClick);

    }


    //面诊状态，未面诊时隐藏CT和视频
    public void isConfirmProject(GlwFollowHistoryDetails details) {
        if (details.hasface != null && (details.hasface < 2)) {
            faceText.setText("是");
        } else {
            faceText.setText("否");
            ctBg.setVisibility(View.GONE);
            videoBg.setVisibility(View.GONE);
        }

        // bigJson is parsed into YrsMedicine. When parsing yields null, the history list is not
        // built and look_follow_rv gets no adapter.
        YrsMedicine bean = JsonUtil.jsonString2Bean(details.bigJson, YrsMedicine.class);
        if (bean != null) {
            coverFuckBigJson(bean);
        }

        String doctorComment = "";
        // A null or empty comment still shows the 医嘱： prefix on its own.
        if (TextUtils.isEmpty(details.doctorComment)) {
            doctorComment = "";
        } else {
            doctorComment = details.doctorComment;
        }
        comment.setText("医嘱：" + doctorComment);
    }

    /**
     * Expects the clicked view to be a DeletableImageView whose attached object is a PhotoInfo,
     * with photoList an ArrayList at run time. It forwards that list and the tapped position to
     * ViewPagerActivity under PHOTO_LIST_KEY and POSITION_KEY.
     */
    public View.OnClickListener photoClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TablePictureAdapter.PhotoInfo photoInfo = (TablePictureAdapter.PhotoInfo) ((DeletableImageView) view).getObj();
            Intent intent = new Intent(YrsFollowHistoryDetailsActivity.this, ViewPagerActivity.class);
            intent.putStringArrayListExtra(
                    "PHOTO_LIST_KEY",
                    (ArrayList<String>) photoInfo.photoList);
            intent.putExtra("POSITION_KEY", photoInfo.position);
            startActivity(intent);
        }
    };

    /**
     * Opens the player for the loaded record's video.
     */
    public View.OnClickListener videoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String url;

            // historyDetails is non-null here because this listener is set only from
            // videoStateView, which runs after the response has been stored.
            if (historyDetails.videourl != null) {
                url = historyDetails.videourl;
            } else {
                url = "";
            }

            if (TextUtils.isEmpty(url)) {
                return;
            }

            Intent intent = new Intent(getBaseContext(), SmallVideoPlayer.class);
            // The stored URL is passed through UFileOptions.getAuthUrl before the player receives
            // it.
            intent.putExtra("VIDEO_URL", UFileOptions.getAuthUrl(url));
            Log.d("tag", "video url = " + UFileOptions.getAuthUrl(url));
            YrsFollowHistoryDetailsActivity.this.startActivity(intent);
        }
    };


    /**
     * When ActivityUtils reports MainActivity as foreground, this starts MainActivity first. In
     * both cases super.finish then closes this screen.
     */
    @Override
    public void finish() {
        if (!ActivityUtils.isForeground(this, "MainActivity")) {
            super.finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            super.finish();
        }
    }

    /**
     * Only titleRight registers this activity as its listener, so a click here opens the
     * prescription history for the record from the intent.
     */
    @Override
    public void onClick(View v) {
        HistoryPrescriptionActivity.show(this, history.id);
    }


    /**
     * Builds one title/value row per filled section of the parsed record, in a fixed order:
     * smoking, gene test, pathology, first-line treatment, imaging, physical state, treatment
     * effect, side effects. A section is skipped when it or its value is null, so a record with
     * nothing filled yields an empty list that still gets its own adapter.
     */
    private void coverFuckBigJson(YrsMedicine bean) {
        List<GlwLookMedicineBean.MedicalInfoBean> list = new ArrayList<>();


        //是否吸烟
        if (bean.isSmoke != null) {
            // Most sections follow this pattern: copy the section's own title and value into a new
            // row.
            if (bean.isSmoke.value != null) {
                GlwLookMedicineBean.MedicalInfoBean medicalInfoBean = new GlwLookMedicineBean.MedicalInfoBean();
                medicalInfoBean.title = bean.isSmoke.title;
                medicalInfoBean.value = bean.isSmoke.value;
                list.add(medicalInfoBean);
            }

        }

        //基因检测
        if (bean.geneDetection != null) {

            if (bean.geneDetection.value != null) {
                GlwLookMedicineBean.MedicalInfoBean medicalInfoBean = new GlwLookMedicineBean.MedicalInfoBean();
                medicalInfoBean.title = bean.geneDetection.title;
                medicalInfoBean.value = bean.geneDetection.value;
                list.add(medicalInfoBean);
            }

        }

        //病理类型
        if (bean.pathologicalType != null) {

            if (bean.pathologicalType.value != null) {
                GlwLookMedicineBean.MedicalInfoBean medicalInfoBean = new GlwLookMedicineBean.MedicalInfoBean();
                medicalInfoBean.title = bean.pathologicalType.title;
                medicalInfoBean.value = bean.pathologicalType.value;
                list.add(medicalInfoBean);
            }

        }

        //一线
        if (bean.isChemotherapy != null) {

            if (bean.isChemotherapy.value != null) {
                GlwLookMedicineBean.MedicalInfoBean medicalInfoBean = new GlwLookMedicineBean.MedicalInfoBean();
                // For this one chemotherapy option, the option text becomes the title and its time
                // becomes the value. Any other answer uses the usual title and value.
                if ("针对局部晚期或转移性NSCLC进行的系统化疗".equals(bean.isChemotherapy.value)) {
                    medicalInfoBean.value = bean.isChemotherapy.time;
                    medicalInfoBean.title = bean.isChemotherapy.value;
                } else {
                    medicalInfoBean.value = bean.isChemotherapy.value;
                    medicalInfoBean.title = bean.isChemotherapy.title;
                }
                list.add(medicalInfoBean);
            }

        }

        //影像检测
        if (bean.imagingExamination != null) {

            if (bean.imagingExamination.value != null) {
                GlwLookMedicineBean.MedicalInfoBean medicalInfoBean = new GlwLookMedicineBean.MedicalInfoBean();
                medicalInfoBean.title = bean.imagingExamination.title;
                medicalInfoBean.value = bean.imagingExamination.value;
                list.add(medicalInfoBean);
            }

        }

        //体力状态
        if (bean.physicalState != null) {

            if (bean.physicalState.value != null) {
                GlwLookMedicineBean.MedicalInfoBean medicalInfoBean = new GlwLookMedicineBean.MedicalInfoBean();
                // The title depends on Constant.projectId: "3" and "5" get different scoring-scale
                // titles. Any other id leaves the title unset, but the value row is still added.
                if ("3".equals(Constant.projectId)) {
                    medicalInfoBean.title = "患者目前体力状态(KPS/PS评分)";
                } else if ("5".equals(Constant.projectId)) {
                    medicalInfoBean.title = "患者目前体力状态(ECOG评分)";

                }
                medicalInfoBean.value = bean.physicalState.value;
                list.add(medicalInfoBean);
            }

        }

        //用药效果
        if (bean.treatmentEffect != null) {

            if (bean.treatmentEffect.value != null) {
                GlwLookMedicineBean.MedicalInfoBean medicalInfoBean = new GlwLookMedicineBean.MedicalInfoBean();

                // projectId "3" picks the first drug name for the title. Every other id, including
                // null, picks the second.
                if ("3".equals(Constant.projectId)) {
                    medicalInfoBean.title = "按照RECIST标准评估易瑞沙治疗效果";
                } else {
                    medicalInfoBean.title = "按照RECIST标准评估泰瑞沙治疗效果";
                }
                medicalInfoBean.value = bean.treatmentEffect.value;
                list.add(medicalInfoBean);
            }

        }

        //不良事件
        if (bean.sideEffect != null) {

            if (bean.sideEffect.value != null) {
                GlwLookMedicineBean.MedicalInfoBean medicalInfoBean = new GlwLookMedicineBean.MedicalInfoBean();
                medicalInfoBean.title = bean.sideEffect.title;
                medicalInfoBean.value = bean.sideEffect.value;
                list.add(medicalInfoBean);
            }

        }
        initRecyclerView(list);
    }

    /**
     * Each call creates a vertical layout manager and a new adapter, replacing whatever list was
     * shown.
     */
    private void initRecyclerView(List<GlwLookMedicineBean.MedicalInfoBean> medicalInfo) {
        look_follow_rv.setLayoutManager(new LinearLayoutManager(this));
        followAdapter = new GlwLookMedicineAdapter(R.layout.glw_look_medicine_item, medicalInfo);
        look_follow_rv.setAdapter(followAdapter);
    }
}
