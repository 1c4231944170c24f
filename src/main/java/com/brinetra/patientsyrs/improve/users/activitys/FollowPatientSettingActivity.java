/*
 * Shows the patient's stored ID card on a swipeable IdcardView and drives adding or deleting it.
 * On start it registers with EventBus and loads the card from the server. Tapping an empty card
 * opens GetAuthCodeDialogActivity, whose successful code check posts Event.SCAN_IDCARD back here.
 * That event runs a face-service registration on a worker thread, which reports through mHandler
 * to launch IDCardScanActivity; the scan result is saved as two PNG files and handed to
 * ConfirmIdcardInfoActivity. cardInfo is the shared state: null means no card, and the click,
 * swipe-delete and server callbacks read or reset it together with the view.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.finalteam.toolsfinal.BitmapUtils;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.swipeview.SwipeMenu;
import com.brinetra.patientsyrs.custom.swipeview.SwipeMenuView;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.custom.IdcardView;
import com.brinetra.patientsyrs.improve.users.entity.DeleteFollowSetting;
import com.brinetra.patientsyrs.improve.users.entity.PatientCardInfo;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.MessageUtils;
import com.megvii.idcard.IDCardScanActivity;
import com.zzc.facecompare.impl.FaceServiceImpl;
import com.zzc.facecompare.services.IFaceService;

import java.io.File;

import me.drakeet.materialdialog.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowPatientSettingActivity extends BaseActivity {


    private final int REQUEST_SCAN = 9;// 调用扫描界面 request code
    /**
     * Currently bound card, or null when none is stored; set by loadData and onEventCardInfo,
     * cleared by a successful delete.
     */
    PatientCardInfo cardInfo;
    @BindView(R.id.idcard_btn)
    IdcardView idcardBtn;
    MaterialDialog dialog;
    IFaceService faceService;

    /**
     * Starts the screen without extras; nothing is read from the intent.
     */
    public static void callMe(Context context) {
        context.startActivity(new Intent(context, FollowPatientSettingActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.follow_patient_layout;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // faceService must exist before any SCAN_IDCARD event arrives, so it is created ahead of
        // EventBus registration.
        faceService = new FaceServiceImpl();
        EventBus.getDefault().register(this);
        // Returns false, so the long press is not reported as consumed.
        idcardBtn.getLayoutContent().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        idcardBtn.setClickListener(aidedListener);
        // Index 0 of the swipe menu is the delete action and other indexes are ignored; deleting
        // is refused when no card is loaded or its name is empty.
        idcardBtn.setSwipeLayout(new SwipeMenuView.OnSwipeItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                if (index == 0) {
                    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getName())) {
                        showError("暂未添加身份证，不能删除");
                    } else {
                        deleteDialog();
                    }
                }
            }
        });
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * One listener only dismisses, the other runs deleteFollowSetting and then dismisses; dialog
     * is kept in a field so both listeners can reach it.
     */
    public void deleteDialog() {
        dialog = DialogUtils.showConfirmDialog(this, "提示", "是否要删除这个身份证信息？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFollowSetting();
                dialog.dismiss();
            }
        });
    }

    public void deleteFollowSetting() {
        showProgressing("正在删除");
        Api.getInstance().service.deleteFollowSetting()
                .enqueue(new Callback<DeleteFollowSetting>() {
                    @Override
                    public void onResponse(Call<DeleteFollowSetting> call, Response<DeleteFollowSetting> response) {
                        // A 200 whose body has an empty id changes nothing but still hides the
                        // progress dialog; any other status shows an error and keeps the card.
                        if (response.code() == 200) {
                            if (!TextUtils.isEmpty(response.body().id)) {
                                idcardBtn.bindData(null);
                                cardInfo = null;
                                showDoneDialog("删除成功", null);
                            }
                        } else {
                            DialogUtils.showErrorDialog(FollowPatientSettingActivity.this, "删除随访设置失败请重试");
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<DeleteFollowSetting> call, Throwable t) {
                        // A network failure only hides progress; the card stays as it was.
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Acts only when no card is bound; tapping a filled card does nothing.
     */
    public View.OnClickListener aidedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cardInfo == null) {
                GetAuthCodeDialogActivity.callMe(FollowPatientSettingActivity.this);
            }
        }
    };

    /**
     * Receives the event GetAuthCodeDialogActivity posts after a correct code; other Event values
     * are ignored.
     */
    @Subscribe
    public void onEvent(Event event) {
        if (event == Event.SCAN_IDCARD) {
            regiester();
        }
    }

    /**
     * Any posted PatientCardInfo replaces the current card and redraws the view.
     */
    @Subscribe
    public void onEventCardInfo(PatientCardInfo info) {
        cardInfo = info;
        idcardBtn.bindData(info);
    }

    /**
     * idcardRegister runs off the main thread and its result goes to mHandler as what 1 (success)
     * or 2 (failure), so all UI work stays on the main thread.
     */
    public void regiester() {
        showProgressing("正在授权..");
        new Thread() {
            @Override
            public void run() {
                boolean ok = faceService.idcardRegister(FollowPatientSettingActivity.this);
                if (ok) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        }.start();

    }

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it is tied
     * to the main thread's looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hideProgressDialog();
                    // Passes side 0 and isvertical false to the scanner and waits for its result
                    // under REQUEST_SCAN.
                    Intent intent = new Intent(FollowPatientSettingActivity.this, IDCardScanActivity.class);
                    intent.putExtra("side", 0);
                    intent.putExtra("isvertical", false);
                    startActivityForResult(intent, REQUEST_SCAN);
                    break;
                case 2:
                    hideProgressDialog();
                    DialogUtils.showErrorDialog(FollowPatientSettingActivity.this, "授权失败，请检查您的网络..");
                    break;
            }
        }
    };

    /**
     * Fetches the card for Constant.patientId and Constant.projectId; every callback path hides
     * the progress dialog shown here.
     */
    public void loadData() {
        showProgressing("正在加载");
        Api.getInstance().service.showFollowSetting(Constant.patientId, Constant.projectId)
                .enqueue(new Callback<PatientCardInfo>() {
                    @Override
                    public void onResponse(Call<PatientCardInfo> call, Response<PatientCardInfo> response) {
                        PatientCardInfo info = response.body();
                        if (response.code() == 200) {
                            // A card counts as present only when idcardicon is non-empty,
                            // otherwise both cardInfo and the view are cleared; a non-200 status
                            // shows the code, e.g. "status:500", and leaves the current card.
                            if (!TextUtils.isEmpty(info.idcardicon)) {
                                cardInfo = response.body();
                                idcardBtn.bindData(response.body());
                            } else {
                                cardInfo = null;
                                idcardBtn.bindData(null);
                            }
                        } else {
                            DialogUtils.showErrorDialog(FollowPatientSettingActivity.this, "查看代领功能状态是否开启 status:" + response.code());
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<PatientCardInfo> call, Throwable t) {
                        hideProgressDialog();
                        showError(MessageUtils.CONN_ERROR);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SCAN) {
                byte[] idcardImg = data.getByteArrayExtra("idcardImg");
                byte[] portraitImg = data.getByteArrayExtra("portraitImg");
                // Both images go to the app's external files directory named with a millisecond
                // timestamp, as idcard_file_<millis>.png and idcard_portrait_<millis>.png, so
                // later scans do not overwrite earlier files.
                File idcardFacade = new File(getExternalFilesDir("").getAbsolutePath(), "idcard_file_" + System.currentTimeMillis() + ".png");
                BitmapUtils.saveBitmap(BitmapUtils.byteToBitmap(idcardImg), idcardFacade);
                File idcardPortrait = new File(getExternalFilesDir("").getAbsolutePath(), "idcard_portrait_" + System.currentTimeMillis() + ".png");
                BitmapUtils.saveBitmap(BitmapUtils.byteToBitmap(portraitImg), idcardPortrait);
                //确认身份证信息
                ConfirmIdcardInfoActivity.callMe(this, idcardPortrait, idcardFacade, null, 2);
            }
        }

    }
}
