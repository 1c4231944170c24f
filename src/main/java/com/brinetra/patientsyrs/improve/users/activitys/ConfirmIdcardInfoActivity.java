/*
 * Shows a captured portrait next to the name and number read from an ID card photo, then uploads
 * both images and submits the card to one of three server endpoints chosen by the "request" extra.
 * On startup the card photo is recognised on an io thread. initViews then fills card, cardNum and
 * cardName on the main thread, and every submit path reads those fields. A submit runs card
 * upload, then portrait upload, then the endpoint call, each step starting from the previous
 * step's success callback. A successful submit posts a result on EventBus and finishes once its
 * dialog is dismissed.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ucloud.ufilesdk.Callback;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.label.LabelTextView;
import com.brinetra.patientsyrs.database.beans.Agent;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.entity.AddHelperMan;
import com.brinetra.patientsyrs.improve.users.entity.AddReplaceMan;
import com.brinetra.patientsyrs.improve.users.entity.FollowSettingIdCard;
import com.brinetra.patientsyrs.improve.users.entity.PatientCardInfo;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.FileUtil;
import com.brinetra.patientsyrs.utils.LogUtil;
import com.brinetra.patientsyrs.utils.MessageUtils;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;
import com.megvii.idcard.services.help.Idcard;
import com.rey.material.widget.Button;
import com.zzc.facecompare.impl.FaceServiceImpl;
import com.zzc.facecompare.services.IFaceService;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 确认身份证信息，然后上传，
 * 目前做了三种用途：
 * 0 add patient to project
 * 1 add agent to project
 * 2 add verify
 */

public class ConfirmIdcardInfoActivity extends BaseActivity {

    @BindView(R.id.header) ImageView header;

    @BindView(R.id.name) LabelTextView name;

    @BindView(R.id.idcard) LabelTextView idcard;

    @BindView(R.id.submit) Button submit;


    /**
     * Portrait image from the caller, shown in header and uploaded second.
     */
    File headerFile;
    File idcardFile;
    /**
     * 0 submits a patient, 1 an agent, 2 follow-up card info; read once in initAllMembersView.
     */
    private int request;

    IFaceService faceService;    // 用于识别身份证信息
    /**
     * Set by the upload callbacks; idcardUrl is always set before portraitUrl because the portrait
     * upload only starts after the card upload succeeds.
     */
    String portraitUrl;
    String idcardUrl;
    Idcard card;

    /**
     * Copies of the recognised number and name, used by the follow-up path's check and body.
     */
    String cardNum;
    String cardName;
    private static final String AGENT_KEY = "AGENT_KEY";
    Agent agent;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // With no extra this defaults to 0, the patient path.
        request = getIntent().getIntExtra("request", 0);
        faceService = new FaceServiceImpl();
        headerFile = (File) getIntent().getSerializableExtra("imageResult");
        idcardFile = (File) getIntent().getSerializableExtra("IMAGE_IDCARD_KEY");
        agent = (Agent) getIntent().getSerializableExtra(AGENT_KEY);
        Glide.with(this).load(headerFile).into(header);
        showProgressing("正在扫描身份证信息...");
        final ConfirmIdcardInfoActivity activity = this;
        // Recognition goes over HTTP, so it runs on the io scheduler and only the result is
        // delivered to the main thread. An IOException is turned into a null result, which reaches
        // the first handler and shows the scan-failed message. Any other error goes to the second
        // handler, which shows the connection message.
        Observable.just(idcardFile)
                .map(new Func1<File, Idcard>() {
                    @Override
                    public Idcard call(File file) {
                        try {
                            return faceService.ocrIdcardForHttp(idcardFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(idcard -> {
                    // The progress dialog is hidden before either outcome is shown.
                    activity.hideProgressDialog();
                    if (idcard != null) {// 成功扫描证件信息
                        activity.initViews(idcard);
                    } else {
                        // Without card data there is nothing to submit, so dismissing the error
                        // closes the screen.
                        activity.showError("扫描失败，请检查您的网络..", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                activity.finish();
                            }
                        });
                    }
                }, e -> {
                    activity.hideProgressDialog();
                    activity.showError(MessageUtils.CONN_ERROR, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            activity.finish();
                        }
                    });
                });

    }

    /**
     * Fills card, cardNum and cardName. All three submit paths read them.
     */
    public void initViews(Idcard card) {
        this.card = card;
        cardNum = card.getId_card_number();
        cardName = card.getName();
        name.setValue(card.getName());
        idcard.setValue(card.getId_card_number());
    }

    /**
     * The extra keys must match the ones read in initAllMembersView. The files and agent travel as
     * Serializable extras.
     */
    public static void callMe(Context from, File imageFile, File idcardFile, Agent agent, int request) {
        Intent intent = new Intent(from, ConfirmIdcardInfoActivity.class);
        intent.putExtra("imageResult", imageFile);
        intent.putExtra("IMAGE_IDCARD_KEY", idcardFile);
        intent.putExtra("request", request);
        intent.putExtra(AGENT_KEY, agent);
        from.startActivity(intent);
    }

    @OnClick(R.id.submit)
    public void clickSubmit(View view) {
        // This dialog stays up across both uploads and the endpoint call. Each final callback
        // hides it.
        showProgressing("请稍后...");
        putIdcard(idcardFile, headerFile);
    }

    /**
     * 上传身份证，接着上传头像。
     * @param idcard 身份证图片
     * @param portrait 头像图片
     */
    private void putIdcard(File idcard, File portrait){
        // The content type is derived from the file path. The card image goes first because the
        // patient and agent calls send idcardUrl.
        UFileOptions.putImageFile(idcard, FileUtil.getContentTypeByPath(idcard.getPath()), new Callback() {

            @Override
            public void onSuccess(JSONObject jsonObject, String url) {
                idcardUrl = url;
                LogUtil.d("身份证: " + idcardUrl);
                putPortrait(portrait);
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                // A failed card upload ends the chain, so the portrait is never uploaded.
                hideProgressDialog();
                showError(MessageUtils.CONN_ERROR);
            }

            @Override
            public void onProcess(long l) {}
        });
    }


    /**
     * 上传头像
     */
    private void putPortrait(File file){
        UFileOptions.putImageFile(file, FileUtil.getContentTypeByPath(file.getPath()), new Callback() {

            @Override
            public void onSuccess(JSONObject jsonObject, String url) {
                portraitUrl = url;
                LogUtil.d("身份证头像: " + portraitUrl);
                // Any request value other than 0, 1 or 2 matches no case, so nothing is submitted.
                switch (request) {
                    case 0:
                        submitPatient2WebService();
                        break;
                    case 1:
                        submitAgent2WebService();
                        break;
                    case 2:
                        submitPatientCardInfo2WebService();
                        break;

                }
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                hideProgressDialog();
                showError(MessageUtils.CONN_ERROR);
            }

            @Override
            public void onProcess(long l) {
            }
        });
    }
    /**
     * 把受助人上传到web平台
     */
    private void submitPatient2WebService(){
        LogUtil.d("上传受助人-->");
        // Only the name, number and card image URL are sent with Constant.patientId; portraitUrl
        // is not. Success is judged by a code of 200 in the response body, not by the HTTP status.
        Api.getInstance().service.checkPatient(Constant.patientId, card.getName(), card.getId_card_number(), idcardUrl).enqueue(new retrofit2.Callback<AddHelperMan>() {
            @Override
            public void onResponse(Call<AddHelperMan> call, Response<AddHelperMan> response) {
                hideProgressDialog();
                if (response.body() != null && response.body().getCode() == 200) {
                    showDoneDialog("添加成功", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // The uploaded card URL is attached before posting, so subscribers
                            // receive it along with the recognised fields.
                            card.setCardUrl(idcardUrl);
                            EventBus.getDefault().post(card);
                            finish();
                        }
                    });
                } else {
                    // The screen stays open. Tapping submit again repeats both uploads before
                    // calling the server.
                    DialogUtils.showErrorDialog(ConfirmIdcardInfoActivity.this, "添加受助人失败请重试");
                }
            }

            @Override
            public void onFailure(Call<AddHelperMan> call, Throwable t) {
                // A transport failure only shows a toast and hides the dialog.
                Toast.makeText(ConfirmIdcardInfoActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }


    /**
     * 把代领人信息上传到web服务器
     */
    private void submitAgent2WebService() {
        // A card whose number equals Constant.cardno is refused here and the screen closes, even
        // though both images were already uploaded.
        if (Constant.cardno.equals(card.getId_card_number())) {
            hideProgressDialog();
            DialogUtils.showErrorDialog(this,
                    getString(R.string.could_not_yourself),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
        } else {
            LogUtil.d("上传代领人-->");
            Api.getInstance().service.checkAgentInfo(Constant.patientId, card.getName(), card.getId_card_number(), idcardUrl).enqueue(new retrofit2.Callback<AddReplaceMan>() {
                @Override
                public void onResponse(Call<AddReplaceMan> call, Response<AddReplaceMan> response) {
                    hideProgressDialog();
                    AddReplaceMan man = response.body();
                    // Success means the body's code string is "SUCCESS". When a body exists, its
                    // msg is shown in both the success and the error dialog.
                    if (man != null && man.getCode().equals("SUCCESS")) {
                        showDoneDialog(man.getMsg(), new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                card.setCardUrl(idcardUrl);
                                EventBus.getDefault().post(card);
                                finish();
                            }
                        });
                    } else {
                        DialogUtils.showErrorDialog(ConfirmIdcardInfoActivity.this, man != null ? man.getMsg() : "添加代领人失败请重试");
                    }

                }

                @Override
                public void onFailure(Call<AddReplaceMan> call, Throwable t) {
                    // On transport failure the dialog is hidden and no message is shown.
                    hideProgressDialog();
                }
            });
        }
    }


    /**
     * 身份证上传到web服务器，用于随访设置
     * {
     "cardno": "1234567890ABC",
     "name": "张三",
     "idcardphoto": "string",
     "idcardicon": "string"
     }
     */
    private void submitPatientCardInfo2WebService(){
        LogUtil.d("上传身份证信息-->");
        // The opposite rule from the agent path: here the scanned number must equal
        // Constant.cardno. A mismatch stops before any request is sent.
        if(!cardNum.equals(Constant.cardno)){
            DialogUtils.showErrorDialog(this, "与项目办预留信息不符，请重新添加");
            hideProgressDialog();
            return;
        }
        // This local card shadows the recognised card field. Its fields are copied from cardNum,
        // cardName and the two upload URLs: idcardicon takes the portrait and idcardphoto the card
        // image.
        FollowSettingIdCard card = new FollowSettingIdCard();
        card.idcardicon = portraitUrl;
        card.idcardphoto = idcardUrl;
        card.cardno = cardNum;
        card.name = cardName;
        String json = JSON.toJSONString(card);
        // The object is serialised with fastjson and sent as a raw UTF-8 JSON body, not as form
        // fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtil.d("上传的信息: " + json);
        Api.getInstance().service.addFollowSetting(Constant.projectId, body).enqueue(new retrofit2.Callback<PatientCardInfo>() {
            @Override
            public void onResponse(Call<PatientCardInfo> call, Response<PatientCardInfo> response) {
                PatientCardInfo result = response.body();
                // Unlike the other two paths, success here is decided by the HTTP status being
                // 200, not by a field in the body.
                if(response.code() == 200){
                    showDoneDialog("上传成功", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            EventBus.getDefault().post(result);
                            finish();
                        }
                    });
                }else {
                    DialogUtils.showErrorDialog(ConfirmIdcardInfoActivity.this, "添加随访设置失败，请重试");
                }
                // The dialog is hidden after either result dialog has been shown.
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<PatientCardInfo> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Layout that holds the four views bound by id.
     */
    @Override public int getContentViewId() {
        return R.layout.confirm_idcard_info_layout;
    }
}
