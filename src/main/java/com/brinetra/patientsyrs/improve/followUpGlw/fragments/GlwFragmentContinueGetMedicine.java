/*
 * Runs a form for asking to keep getting medicine: the user types a reason, adds handbook pictures
 * (required) and medical-material pictures (optional) through a gallery picker, and sets a date on
 * each picture that falls within the last 90 days. On submit, onClick checks the form, copies both
 * adapter lists into fields, and startUpload sends the files one at a time, each upload callback
 * advancing ctIndex or medIndex and starting the next. Once the files are sent, submitInfo posts
 * the whole request as JSON and finishes the activity on a 200 reply. A separate liveness path
 * registers the face service, launches a liveness screen and sends its best image for comparison.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseFragment;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.HnadbookPictureAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.MedicineAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.CtEntity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.IAttachment;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.LiverEntity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ResultSubmitContinueMedicine;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.SubmitContinueMedicine;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.network.FileService;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.FileUtil;
import com.brinetra.patientsyrs.utils.LogUtil;
import com.brinetra.patientsyrs.utils.MessageUtils;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;
import com.github.lazylibrary.util.DateUtil;
import com.megvii.liveness.LivenessActivity;
import com.opensooq.supernova.gligar.GligarPicker;
import com.rey.material.widget.Button;
import com.zzc.facecompare.impl.FaceServiceImpl;
import com.zzc.facecompare.services.IFaceService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GlwFragmentContinueGetMedicine extends BaseFragment implements View.OnClickListener {

    /**
     * Created in initAllMembersView and used by regiester to register liveness before the liveness
     * screen opens.
     */
    IFaceService faceService;
    @BindView(R.id.continue_reason_input)
    EditText inputReason;
    @BindView(R.id.continue_list)
    RecyclerView handbook;
    @BindView(R.id.continue_check_time)
    RelativeLayout checkTimeLayout;
    @BindView(R.id.continue_check)
    TextView checkTime;
    @BindView(R.id.continue_med_list)
    RecyclerView medDetails;
    @BindView(R.id.submit_continue)
    Button submit;
    /**
     * Rebuilt from scratch by every submitInfo call, so nothing from an earlier attempt carries
     * over.
     */
    private SubmitContinueMedicine continueMedicine;
    private HnadbookPictureAdapter handbookAdapter;
    private MedicineAdapter medAdapter;

    public GlwFragmentContinueGetMedicine() {
    }

    // 手册图库
    public final int maxSize = 9;
    public final int REQUEST_CODE_HANDBOOK_GALLERY = 0x01;
    public final int REQUEST_CODE_HANDBOOK_GALLERY_BY_CAMERA = 0x02;

    public final int REQUEST_CODE_MED_GALLERY = 0x03;
    public final int REQUEST_CODE_MED_GALLERY_BY_CAMERA = 0x04;


    public static GlwFragmentContinueGetMedicine newInstance() {
        return new GlwFragmentContinueGetMedicine();
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        faceService = new FaceServiceImpl();

        // The layout managers are set before the adapters, and both lists scroll horizontally.
        initLinearLayoutManager();
        initMedLinearLayoutManager();
        initHandbook();
        initMed();

        submit.setOnClickListener(this);
    }


    public void initLinearLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        handbook.setLayoutManager(linearLayoutManager);
    }

    public void initMedLinearLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        medDetails.setLayoutManager(linearLayoutManager);
    }

    private void initHandbook() {
        // The adapter gets the picker, delete and date listeners below, so the rows it draws call
        // back into this fragment; its data starts as null, which onActivityResult replaces on the
        // first pick.
        handbookAdapter = new HnadbookPictureAdapter(getContext(), null, Glide.with(getContext()),
                handbookOpenGallery, onDeleteCtList, onClickCheckTime);
        handbook.setAdapter(handbookAdapter);
    }

    private void initMed() {
        medAdapter = new MedicineAdapter(getContext(), null, Glide.with(getContext()),
                medOpenGallery, onDeleteMedList, onMedClickCheckTime);
        medDetails.setAdapter(medAdapter);
    }

    // 选择时间段
    public View.OnClickListener onClickCheckTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter puts the row's attachment in the date view's tag; the chosen date is
            // written both to the view text and, in seconds, to that attachment.
            IAttachment iAttachment = (IAttachment) v.getTag();
            DialogUtils.showDateDialog(getContext(), new DialogUtils.IOnGetDateListener() {
                @Override
                public void onGetDate(String dateStr) {
                    // The chosen date in seconds, the same unit as the current-time check and the
                    // 90-day bound below.
                    long value = DateUtil.str2Date(dateStr, DateUtil.FORMAT_YMD_CN).getTime() / 1000;

                    // 获取3个月前日期
                    Date threeMonthsAgo = DateUtil.addDay(DateUtil.str2Date(DateUtil.getCurDateStr(DateUtil.FORMAT_YMD_CN), DateUtil.FORMAT_YMD_CN), -90);

                    // 大于当前时间
                    if (value > System.currentTimeMillis() / 1000) {
                        DialogUtils.showErrorDialog(getContext(), "请不要大于当前时间");
                        return;
                    } else
                        // 不超出3个月
                        if (value < threeMonthsAgo.getTime() / 1000) {
                            DialogUtils.showErrorDialog(getContext(), "请提交近三个月内材料");
                            return;
                        }
                    ((TextView) v).setText(dateStr);
                    iAttachment.setTimeStamp(value);

                }
            }, getFragmentManager());
        }
    };
    /**
     * Same checks as onClickCheckTime, used by the medical-material rows.
     */
    public View.OnClickListener onMedClickCheckTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IAttachment iAttachment = (IAttachment) v.getTag();
            DialogUtils.showDateDialog(getContext(), new DialogUtils.IOnGetDateListener() {
                @Override
                public void onGetDate(String dateStr) {
                    long value = DateUtil.str2Date(dateStr, DateUtil.FORMAT_YMD_CN).getTime() / 1000;

                    // 获取3个月前日期
                    Date threeMonthsAgo = DateUtil.addDay(DateUtil.str2Date(DateUtil.getCurDateStr(DateUtil.FORMAT_YMD_CN), DateUtil.FORMAT_YMD_CN), -90);

                    // 大于当前时间
                    if (value > System.currentTimeMillis() / 1000) {
                        DialogUtils.showErrorDialog(getContext(), "请不要大于当前时间");
                        return;
                    } else
                        // 不超出3个月
                        if (value < threeMonthsAgo.getTime() / 1000) {
                            DialogUtils.showErrorDialog(getContext(), "请提交近三个月内材料");
                            return;
                        }
                    ((TextView) v).setText(dateStr);
                    iAttachment.setTimeStamp(value);

                }
            }, getFragmentManager());
        }
    };

    // 删除信息手册列表
    public View.OnClickListener onDeleteCtList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row position as an Integer; unboxing it selects List.remove(int),
            // so the item at that index is removed rather than an element equal to the Integer.
            handbookAdapter.data.remove(((Integer) v.getTag()).intValue());
            handbookAdapter.notifyDataSetChanged();
        }
    };
    public View.OnClickListener onDeleteMedList = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same index-based removal for the medical list, followed by a full refresh that
            // redraws every row.
            medAdapter.data.remove(((Integer) v.getTag()).intValue());
            medAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The handbook picker's request code; the medical picker uses REQUEST_CODE_MED_GALLERY.
     */
    private final int PICKER_REQUEST_CODE = 30;

    public View.OnClickListener medOpenGallery = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the picker under REQUEST_CODE_MED_GALLERY with no count limit;
            // onActivityResult turns each returned path into a LiverEntity.
            new GligarPicker()
                    .requestCode(REQUEST_CODE_MED_GALLERY)
                    .withFragment(GlwFragmentContinueGetMedicine.this)
                    .show();
        }
    };

    public View.OnClickListener handbookOpenGallery = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The limit keeps the handbook at maxSize pictures: with 3 counted by the adapter the
            // picker allows 6 more, and with 9 it allows 0.
            new GligarPicker()
                    .requestCode(PICKER_REQUEST_CODE)
                    .withFragment(GlwFragmentContinueGetMedicine.this)
                    .limit(maxSize - handbookAdapter.getDataCount())
                    .show();
        }
    };


    @Override
    public int getContentViewId() {
        return R.layout.fragment_continue_get_medicine;
    }

    @Override
    public void onClick(View v) {
        // The adapter lists are taken by reference into fields that the upload chain and
        // submitInfo read, so both work on the same list objects the adapters hold.
        handbookList = handbookAdapter.data;
        medList = medAdapter.data;
        String reason = inputReason.getText().toString();
        // Checks run in this order and stop at the first failure with its own error dialog:
        // reason, at least one handbook picture, a date on every handbook picture, then a date on
        // every medical picture; the medical list may be empty.
        if (reason == null || reason.isEmpty()) {
            DialogUtils.showErrorDialog(getContext(), "请填写继续领药原因");
            return;
        }
        if (handbookList == null || handbookList.isEmpty()) {
            DialogUtils.showErrorDialog(getContext(), "请上传领药信息手册");
            return;
        }
        if (handbookList != null && !handbookList.isEmpty()) {
            for (CtEntity entity : handbookList) {
                if (entity.getTimeStamp() == 0) {
                    DialogUtils.showErrorDialog(getContext(), "请上传领药信息手册检查时间");
                    return;
                }
            }
        }
        if (medList != null && !medList.isEmpty()) {
            for (LiverEntity entity : medList) {
                if (entity.getTimeStamp() == 0) {
                    DialogUtils.showErrorDialog(getContext(), "请上传医学材料检查时间");
                    return;
                }
            }
        }
        startUpload();
    }


    public void startLiveness() {
        regiester();
    }

    /**
     * livenessRegister runs on the io scheduler and its result comes back on the main thread,
     * where true opens LivenessActivity under PAGE_INTO_LIVENESS and false shows an error; an
     * exception shows the connection error instead.
     */
    public void regiester() {
        showProgressing("正在授权..");
        GlwFragmentContinueGetMedicine that = this;
        Observable.just(getContext())
                .map(new Func1<Context, Boolean>() {
                    @Override
                    public Boolean call(Context context) {
                        return faceService.livenessRegister(context);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            that.hideProgressDialog();
                            if (res) {
                                that.startActivityForResult(new Intent(that.getContext(), LivenessActivity.class), PAGE_INTO_LIVENESS);
                            } else {
                                that.showError("授权失败");
                            }
                        },
                        error -> {
                            that.hideProgressDialog();
                            that.showError(MessageUtils.CONN_ERROR);
                        });
    }

    private static final int PAGE_INTO_LIVENESS = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked pictures join their list; the liveness reply's "result" extra is a JSON string.
        if (resultCode == Activity.RESULT_OK && (requestCode == PICKER_REQUEST_CODE || requestCode == REQUEST_CODE_MED_GALLERY)) {
            // The picker returns its paths in the images string array; the request code decides
            // the target list for the whole batch, and each list is created on first add because
            // the adapters start with null data.
            for (String path : data.getExtras().getStringArray("images")) {
                if (requestCode == PICKER_REQUEST_CODE) {
                    CtEntity entity = new CtEntity();
                    entity.setPath(path);
                    entity.setMimeType(FileUtil.getContentTypeByPath(path));
                    if (handbookAdapter.data == null) handbookAdapter.data = new ArrayList<>();
                    handbookAdapter.data.add(entity);
                } else {
                    LiverEntity entity = new LiverEntity();
                    entity.local = path;
                    entity.setMimeType(FileUtil.getContentTypeByPath(path));
                    if (medAdapter.data == null) medAdapter.data = new ArrayList<>();
                    medAdapter.data.add(entity);
                }
            }
            // Both adapters are refreshed whichever list changed.
            handbookAdapter.notifyDataSetChanged();
            medAdapter.notifyDataSetChanged();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == PAGE_INTO_LIVENESS) {
            try {
                // The result extra is parsed and handed to doProgress; a JSON or IO exception
                // there is only printed, with no message to the user.
                doProgress(new JSONObject(data.getStringExtra("result")));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void doProgress(final JSONObject faceRetJson) throws JSONException, IOException {
        // resultcode is compared with a string resource id; on a mismatch the same number is used
        // as a resource id to look up the error text.
        int resultCode = faceRetJson.getInt("resultcode");
        if (resultCode == R.string.verify_success) {
            // The value is unused, but getJSONArray throws JSONException when imgs is missing or
            // not an array, so such a reply stops here.
            faceRetJson.getJSONArray("imgs");
            final String delta = faceRetJson.getString("delta");
            final String path = faceRetJson.getString("image_best");

            showProgressing("正在对比是否是本人...");

            // The auth call runs on a plain thread and reports through uiHandler: 1 on success, 0
            // on IOException, and 2 on a fastjson parse error with no response attached.
            new Thread() {
                @Override
                public void run() {
                    try {
                        FileService.submitFollowAuth(delta, path);
                        uiHandler.sendEmptyMessage(1);
                    } catch (IOException e) {
                        uiHandler.sendEmptyMessage(0);
                        e.printStackTrace();
                    } catch (com.alibaba.fastjson.JSONException e) {
                        Message message = uiHandler.obtainMessage();
                        message.what = 2;
                        message.obj = null;
                        uiHandler.sendMessage(message);
                        e.printStackTrace();
                    }
                }
            }.start();

        } else {
            showError(getResources().getString(resultCode));
        }
    }

    MaterialDialog dialog;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment; every
     * message first hides the progress dialog, and message 1 shows nothing more.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            hideProgressDialog();

            switch (msg.what) {
                case 1:
                    break;
                case 0:
                    Toast.makeText(getContext(), "扫描失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Response response = (Response) msg.obj;
                    // obj may be null, in which case no status code is put in front of the toast
                    // text.
                    Toast.makeText(getContext(), (response != null ? response.code() + " " : "") + "扫描失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 请求上传所有文件
     */
    public void startUpload() {
        // Both indexes restart at 0 on each call, but entities that already hold a network URL are
        // skipped by the upload methods, so after a failed upload a new submit resends only the
        // files still missing a URL.
        ctIndex = 0;
        medIndex = 0;
        if (!(handbookList == null || handbookList.isEmpty())) {
            showProgressing("正在上传信息手册...");

            // Handbook files go first; their chain moves on to the medical list and then to
            // submitInfo by itself, so this branch returns.
            ctUploadOption(handbookList.get(0));
            return;
        }
        if (!(medList == null || medList.isEmpty())) {
            showProgressing("正在上传医学材料...");

            medUploadOption(medList.get(0));
        }
        showProgressing("正在上传...");
        submitInfo();
    }

    /**
     * 上传信息手册
     */
    public void ctUploadOption(CtEntity entity) {
        // An empty network URL means the file is not sent yet, so it is uploaded and ctCallback
        // continues the chain; otherwise the index advances at once to the next handbook item, or
        // to the medical list or submitInfo after the last one.
        if (TextUtils.isEmpty(entity.getNetUrl())) {
            UFileOptions.putImageFile(new File(entity.getPath()), FileUtil.getContentTypeByPath(entity.getPath()), ctCallback);
        } else {
            ctIndex++;
            if (ctIndex >= handbookList.size()) {
                if (!(medList == null || medList.isEmpty())) {
                    medUploadOption(medList.get(0));
                } else
                    submitInfo();
            } else {
                ctUploadOption(handbookList.get(ctIndex));
            }
        }
    }

    /**
     * 上传医学材料
     */
    public void medUploadOption(LiverEntity entity) {
        // Same skip-or-upload step as ctUploadOption; passing the last medical item leads to
        // submitInfo.
        if (TextUtils.isEmpty(entity.getNetUrl())) {
            UFileOptions.putImageFile(new File(entity.getPath()), FileUtil.getContentTypeByPath(entity.getPath()), medCallback);
        } else {
            medIndex++;
            if (medIndex >= medList.size()) {
                submitInfo();
            } else {
                medUploadOption(medList.get(medIndex));
            }
        }
    }

    /**
     * Index of the file being uploaded in each list; the callbacks read it to find which entity
     * the returned URL belongs to, so only one upload may be in flight at a time.
     */
    public int ctIndex;
    public int medIndex;

    // 信息手册上传回调
    private cn.ucloud.ufilesdk.Callback ctCallback = new cn.ucloud.ufilesdk.Callback() {
        @Override
        public void onSuccess(JSONObject result, String responseInfo) {
            // responseInfo is stored as the entity's network URL; with two handbook items, success
            // at index 0 uploads index 1, and success at index 1 moves to the first medical item
            // or, with none, to submitInfo.
            final CtEntity entity = handbookList.get(ctIndex);
            entity.setNetUrl(responseInfo);
            float fileSize = FileUtil.getFileOrFilesSize(entity.local, 2);
            entity.setSize("" + (int) fileSize);
            if (ctIndex < handbookList.size() - 1) {
                ctIndex++;
                ctUploadOption(handbookList.get(ctIndex));
            } else if (!(medList == null || medList.isEmpty())) {
                medUploadOption(medList.get(0));
            } else {
                submitInfo();
            }

            LogUtil.d("领药信息手册: " + JSON.toJSONString(handbookList));

        }

        @Override
        public void onFail(JSONObject result) {
            // A failure ends the chain with the indexes left as they are; items uploaded so far
            // keep their URLs.
            hideProgressDialog();
            showError("上传失败,请检查您的网络");
        }

        @Override
        public void onProcess(long progress) {
        }
    };

    // 医学材料上传回调
    private cn.ucloud.ufilesdk.Callback medCallback = new cn.ucloud.ufilesdk.Callback() {
        @Override
        public void onSuccess(JSONObject result, String responseInfo) {

            // Same handling for medical items; success on the last one leads to submitInfo.
            final LiverEntity entity = medList.get(medIndex);
            entity.setNetUrl(responseInfo);
            float fileSize = FileUtil.getFileOrFilesSize(entity.local, 2);
            entity.setSize("" + (int) fileSize);
            if (medIndex < medList.size() - 1) {
                medIndex++;
                medUploadOption(medList.get(medIndex));
            } else {
                submitInfo();
            }
            hideProgressDialog();
            LogUtil.d("医学材料: " + JSON.toJSONString(medList));
        }

        @Override
        public void onFail(JSONObject result) {
            hideProgressDialog();
            showError("上传失败,请检查您的网络");
        }

        @Override
        public void onProcess(long progress) {
        }
    };

    private List<CtEntity> handbookList;
    private List<LiverEntity> medList;

    private void submitInfo() {
        String reason = inputReason.getText().toString();

        continueMedicine = new SubmitContinueMedicine();

        continueMedicine.setReason(reason);
        if (!(handbookList == null || handbookList.isEmpty())) {
            // Each handbook entry takes its URL, time, type and size from the entity's fields with
            // a fixed name, and list order follows handbookList.
            List<SubmitContinueMedicine.MessageMaterialsList> messageMaterialsList = new ArrayList<>();
            for (int i = 0, size = handbookList.size(); i < size; i++) {
                SubmitContinueMedicine.MessageMaterialsList tmp = continueMedicine.new MessageMaterialsList();
                tmp.setUrl(handbookList.get(i).getNetUrl());
                tmp.setTime("" + handbookList.get(i).time);
                tmp.setType(handbookList.get(i).type);
                tmp.setSize(handbookList.get(i).size);
                tmp.setName("领药信息手册");
                messageMaterialsList.add(i, tmp);
            }
            continueMedicine.setMessageManualList(messageMaterialsList);
        }
        if (!(medList == null || medList.isEmpty())) {
            List<SubmitContinueMedicine.MedicalMaterialsList> medicalMaterialsLists = new ArrayList<>();
            for (int i = 0, size = medList.size(); i < size; i++) {
                SubmitContinueMedicine.MedicalMaterialsList tmp = continueMedicine.new MedicalMaterialsList();
                tmp.setUrl(medList.get(i).getNetUrl());
                // Medical entries take their time from getTimeStamp, the seconds value the date
                // picker stored, and their type from getMimeType.
                tmp.setTime(medList.get(i).getTimeStamp() + "");
                tmp.setType(medList.get(i).getMimeType());
                tmp.setSize(medList.get(i).LiverFunctionTestSheetSize);
                tmp.setName("医学材料");
                medicalMaterialsLists.add(i, tmp);
            }
            continueMedicine.setMedicalMaterialsList(medicalMaterialsLists);
        }

        String json = JSON.toJSONString(continueMedicine);

        LogUtil.d("提交继续领药: " + json);

        // The JSON built by fastjson goes as a UTF-8 application/json body, and the call is
        // enqueued so the reply arrives through the callback below.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Api.getInstance().service
                .continueGetMedicine(body)
                .enqueue(new retrofit2.Callback<ResultSubmitContinueMedicine>() {
                    @Override
                    public void onResponse(Call<ResultSubmitContinueMedicine> call, retrofit2.Response<ResultSubmitContinueMedicine> response) {

                        // HTTP 200 shows success, and confirming it finishes the host activity; any
                        // other code shows an error.
                        hideProgressDialog();
                        // HTTP 200 shows success, and confirming it finishes the host activity;
                        // any other code shows an error.
                        if (response.code() == 200) {
                            DialogUtils.showDoneDialog(getContext(), "提交成功")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            getActivity().finish();
                                        }
                                    });
                        } else {
                            showError("提交失败");
                        }

                    }

                    @Override
                    public void onFailure(Call<ResultSubmitContinueMedicine> call, Throwable t) {
                        // A network failure or an exception in the call hides the progress and
                        // shows the connection error.
                        hideProgressDialog();
                        showError(MessageUtils.CONN_ERROR);
                    }
                });
    }
}
