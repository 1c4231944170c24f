/*
 * Shows one follow-up record: a patient header filled from Constant, CT pictures, video and face
 * checks, a dose suggestion and the doctor's comment, all loaded over the network.
 * initAllMembersView leads to initViews, which reads the serialized GlwFollowHistory from the
 * "details" extra and starts two independent calls, one for the dose list keyed by
 * Constant.diseaseId and one for the record's details keyed by its id. These two replies can
 * arrive in either order. The dose callback therefore re-runs isConfirmProject whenever details
 * are already stored, so the suggestion text is filled with the dose names. The stored
 * historyDetails is also read by the video click handler, and the title, picture and video clicks
 * open other screens.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.TablePictureAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.DoseValueBean;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistory;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistoryDetails;
import com.brinetra.patientsyrs.improve.main.MainActivity;
import com.brinetra.patientsyrs.improve.network.Api;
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
 * 随访记录详情
 */
public class FollowHistoryDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.my_photo_iv)
    CircleImageView head;
    @BindView(R.id.patien_name_tv)
    TextView patientName;
    @BindView(R.id.patien_number_tv)
    TextView patientNumber;
    @BindView(R.id.patien_project_tv)
    TextView patientProjectName;
    @BindView(R.id.age)
    TextView patientAge;
    @BindView(R.id.patien_phone_tv)
    TImageBTextView patientPhone;
    @BindView(R.id.patien_location_tv)
    TImageBTextView location;

    @BindView(R.id.liver_imaging_check_time)
    TextView ctCheckTime;
    @BindView(R.id.liver_tests_time)
    TextView liverCheckTime;
    @BindView(R.id.liver_suggest_time)
    TextView suggest;

    @BindView(R.id.ct_state)
    TextView ctState;
    @BindView(R.id.ct_state_icon)
    ImageView ctStateIcon;
    @BindView(R.id.ct_list)
    RecyclerView ctListView;


    @BindView(R.id.liver_state)
    TextView liverState;
    @BindView(R.id.liver_state_icon)
    ImageView liverStateIcon;

    @BindView(R.id.video_state)
    TextView videoState;
    @BindView(R.id.video_state_icon)
    ImageView videoStateIcon;

    @BindView(R.id.question)
    LabelTextView question;
    @BindView(R.id.time)
    LabelTextView time;
    @BindView(R.id.video_btn)
    RoundedImageView videoView;

    @BindView(R.id.confirm_state)
    TextView confirmStateView;
    @BindView(R.id.suggest)
    TextView confirmSugget;

    /**
     * Taken from the "details" extra in initViews; its id drives both the details request and the
     * prescription screen opened by onClick.
     */
    GlwFollowHistory history;
    /**
     * Null until the details call answers with code 200. Both the dose callback and videoClick
     * read it.
     */
    GlwFollowHistoryDetails historyDetails;
    TablePictureAdapter ctAdapter;

    @BindView(R.id.ct_bg)
    RelativeLayout ctBg;
    @BindView(R.id.liver_bg)
    RelativeLayout liverBg;
    @BindView(R.id.video_bg)
    RelativeLayout videoBg;
    @BindView(R.id.split_line)
    View splitLine;
    @BindView(R.id.liver_tests_ll)
    LinearLayout liverTextLayout;

    @BindView(R.id.title_right)
    TwoStageTitleTextView titleRight;

    @BindView(R.id.face_lay)
    RelativeLayout faceLay;
    @BindView(R.id.face_text)
    TextView faceText;

    @BindView(R.id.doctor_comment_title)
    TextView comment;

    @BindView(R.id.confirm_c_state_lay)
    LinearLayout reasonLay;

    /**
     * A copy of history.id, used as the key for the details request.
     */
    private String id;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initViews();
    }

    /**
     * Requires the "details" extra: if it is absent, history stays null and the next line throws.
     */
    public void initViews() {
        initDoseMap();
        Logger.d(getClass().getName());
        // This right-hand title text is the only view wired to this activity's onClick, which
        // opens the prescription history.
        titleRight.setRightText("查看处方笺");
        history = (GlwFollowHistory) getIntent().getSerializableExtra("details");
        id = history.id;

        patientName.setText(Constant.name);
        patientProjectName.setText(Constant.projectName + "患者援助项目");
        patientPhone.setText(Constant.telephone);
        location.setText(Constant.address);

        titleRight.setOnClickRightListener(this);

        // The CT pictures scroll sideways, so the layout manager has to be in place before the
        // details callback attaches the adapter.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ctListView.setLayoutManager(manager);

        getFollowHistory();
    }

    /**
     * Maps a dose id to its display text. converDoseValue fills it, and isConfirmProject looks it
     * up with the AgainDosage value. Until the dose reply arrives, the map is empty and every
     * lookup returns null.
     */
    private Map<String,String> doseMap = new HashMap<>();
    private void initDoseMap() {
        // A failed call is ignored: the map stays empty, and the suggestion shows no dose text.
        Api.getInstance().service.getDoseValue(Constant.diseaseId).enqueue(new Callback<List<DoseValueBean>>() {
            @Override
            public void onResponse(Call<List<DoseValueBean>> call, Response<List<DoseValueBean>> response) {
                List<DoseValueBean> list = response.body();
                converDoseValue(list);
                // The details may have come first: show their suggestion again with the doses.
                if (historyDetails != null) {
                    isConfirmProject(historyDetails);
                }
            }

            @Override
            public void onFailure(Call<List<DoseValueBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Each id is added once; if the list repeats an id, its later entry replaces the earlier one.
     */
    private void converDoseValue(List<DoseValueBean> list) {
        // error responses carry no body
        if (list == null) {
            return;
        }
        for(DoseValueBean bean:list){
            doseMap.put(bean.id,bean.dose);
        }
    }

    private void getFollowHistory() {
        // The loading dialog is dismissed in both callbacks, whether the request succeeds or
        // fails.
        SweetAlertDialog dialog = DialogUtils.showDialog(this, "加载中...");
        Api.getInstance().service.getGlwFollowHistory(id).enqueue(new Callback<GlwFollowHistoryDetails>() {
            @Override
            public void onResponse(Call<GlwFollowHistoryDetails> call, Response<GlwFollowHistoryDetails> response) {
                // Only a 200 reply stores the details and fills the views. Any other code shows an
                // error dialog, and the screen keeps its layout defaults.
                if (response.code() == 200) {
                    historyDetails = response.body();
                    initData(historyDetails);
                } else {
                    DialogUtils.showErrorDialog(FollowHistoryDetailsActivity.this, "获取详情失败请重试");
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<GlwFollowHistoryDetails> call, Throwable t) {
                // A transport failure only closes the dialog; no message is shown.
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the record fields and then the three check sections. For example, totalTime 3 is shown
     * as "3个月", and dose "5" with an empty unit is shown as "5/-".
     */
    public void initData(GlwFollowHistoryDetails historyDetails) {
        ctCheckTime.setText(TimeUtil.utcTodate(historyDetails.beginTime));
        liverCheckTime.setText(historyDetails.totalTime + "个月");
        suggest.setText((TextUtils.isEmpty(historyDetails.dose) ? "-" : historyDetails.dose) + "/" + (TextUtils.isEmpty(historyDetails.doseUnit) ? "-" : historyDetails.doseUnit));

        Glide.with(this).load(Constant.photo).placeholder(R.mipmap.photo).into(head);

        ctStateView(historyDetails);
        videoStateView(historyDetails);
        isConfirmProject(historyDetails);
    }

    /**
     * The CT block appears only when the record has materials. A hasreport of null or "2" gets the
     * failing text, icon and background; any other value, such as "1", passes.
     */
    public void ctStateView(GlwFollowHistoryDetails historyDetails) {
        if (historyDetails.medicalMaterialsList != null && !historyDetails.medicalMaterialsList.isEmpty()) {
            List<GlwFollowHistoryDetails.MedicalMaterialsListBean> medicalMaterialsList = historyDetails.medicalMaterialsList;

            if (historyDetails.hasreport == null || historyDetails.hasreport.equals("2")) {
                ctState.setText("不合格");
                ctStateIcon.setImageResource(R.mipmap.state_faild_image);
                ctState.setTextColor(getResources().getColor(R.color.state_faild));
                ctBg.setBackgroundResource(R.drawable.rect_faild_bg);

            } else {
                ctState.setText("合格");
                ctState.setTextColor(getResources().getColor(R.color.state_okay));
                ctStateIcon.setImageResource(R.mipmap.state_okay_image);
                ctBg.setBackgroundResource(R.drawable.rect_okay_bg);
            }
            // The adapter gets photoClick, so tapping a picture opens the pager at that picture.
            ctAdapter = new TablePictureAdapter(this, medicalMaterialsList, Glide.with(this), photoClick);
            ctListView.setAdapter(ctAdapter);
        } else {
            ctBg.setVisibility(View.GONE);
        }
    }

    /**
     * The video block is shown only when videourl is non-empty. hasvideo 0 or 1 passes, while null
     * or 2 and above fails. The click listener is attached in both cases; videoClick returns early
     * when there is no URL.
     */
    public void videoStateView(GlwFollowHistoryDetails historyDetails) {
        if (historyDetails.videourl != null && !historyDetails.videourl.isEmpty()) {
            videoBg.setVisibility(View.VISIBLE);
            time.setValue(historyDetails.question == null ? "" : historyDetails.question);
            if (historyDetails.hasvideo != null && historyDetails.hasvideo < 2) {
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

            // A missing preview path becomes "" before the authorized URL is built, and Glide
            // shows the downloading image both while loading and on error.
            String picUrl = historyDetails.videoPic != null ? historyDetails.videoPic : "";

            Glide.with(this)
                    .load(UFileOptions.getAuthUrl(picUrl))
                    .error(R.mipmap.pic_downloading)
                    .placeholder(R.mipmap.pic_downloading)
                    .into(videoView);
        } else {
            videoBg.setVisibility(View.GONE);
        }
        videoView.setOnClickListener(videoClick);
    }

    /**
     * Runs from initData and again from the dose callback, so it sets each view on every branch
     * and can be repeated. It has to run after videoStateView, because a hasface of null or 2 and
     * above hides the video block that videoStateView may have just shown. A hasface of 0 or 1
     * shows "是".
     */
    public void isConfirmProject(GlwFollowHistoryDetails historyDetails) {
        if (historyDetails.hasface != null && historyDetails.hasface < 2) {
            faceText.setText("是");
        } else {
            faceText.setText("否");
            videoBg.setVisibility(View.GONE);
        }

        // The AgainDosage value in bigJson is a dose id. Before the dose list arrives, doseMap.get
        // returns null and the suggestion is empty; it fills in when the dose callback calls this
        // method again.
        GlwFollowHistoryDetails.BigJson bigJson = JsonUtil.parserOjbect( historyDetails.bigJson, GlwFollowHistoryDetails.BigJson.class);
        if(bigJson.getAgainDosage()!=null){
            GlwFollowHistoryDetails.BigJson.AgainDosageBean dosageBean = bigJson.getAgainDosage();
            String value = doseMap.get(dosageBean.getValue());
            confirmSugget.setText(value);
        }else{
            confirmSugget.setText("");
        }

        // The reason row is shown only when a non-agreement reason exists, and it is hidden
        // otherwise, so a repeat call also resets it.
        if (TextUtils.isEmpty(historyDetails.noAgreeReason)) {
            reasonLay.setVisibility(View.GONE);
        } else {
            reasonLay.setVisibility(View.VISIBLE);
            confirmStateView.setText(historyDetails.noAgreeReason);
        }

        // The "医嘱：" prefix is always shown, even when there is no comment after it.
        String doctorComment = TextUtils.isEmpty(historyDetails.doctorComment) ? "" : historyDetails.doctorComment;
        comment.setText("医嘱：" + doctorComment);
    }

    @Override
    public void finish() {
        // When ActivityUtils reports MainActivity as in the foreground, MainActivity is started
        // before closing. Otherwise this screen just closes. Both branches call super.finish.
        if (ActivityUtils.isForeground(this, "MainActivity")) {
            startActivity(new Intent(this, MainActivity.class));
            super.finish();
        } else {
            super.finish();
        }
    }

    /**
     * The cast requires that the tapped view is a DeletableImageView whose attached object is a
     * PhotoInfo. Its photo list and position are passed on so the pager opens at that picture.
     */
    public View.OnClickListener photoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TablePictureAdapter.PhotoInfo photoInfo = (TablePictureAdapter.PhotoInfo) ((DeletableImageView) v).getObj();
            Intent intent = new Intent(FollowHistoryDetailsActivity.this, ViewPagerActivity.class);
            intent.putStringArrayListExtra("PHOTO_LIST_KEY", (ArrayList<String>) photoInfo.photoList);
            intent.putExtra("POSITION_KEY", photoInfo.position);
            startActivity(intent);
        }
    };

    /**
     * Reads historyDetails when tapped. The raw videourl is turned into an authorized URL through
     * UFileOptions.getAuthUrl before the player starts, and an empty URL does nothing.
     */
    public View.OnClickListener videoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = historyDetails.videourl != null ? historyDetails.videourl : "";
            if (TextUtils.isEmpty(url)) return;
            Intent intent = new Intent(getBaseContext(), SmallVideoPlayer.class);
            intent.putExtra("VIDEO_URL", UFileOptions.getAuthUrl(url));
            Log.d("tag", "video url = " + UFileOptions.getAuthUrl(url));
            startActivity(intent);

        }
    };

    @Override
    public int getContentViewId() {
        // Supplies the layout that BaseActivity inflates; its ids must include every id bound in
        // the ViewBinder.
        return R.layout.activity_follow_list_kidney_details;
    }

    /**
     * Registered only on titleRight. It opens the prescription history for the same record id that
     * loaded this screen.
     */
    @Override
    public void onClick(View v) {
        HistoryPrescriptionActivity.show(this, history.id);
    }
}
