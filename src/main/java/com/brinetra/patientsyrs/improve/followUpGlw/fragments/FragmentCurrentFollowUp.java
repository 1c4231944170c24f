/*
 * Shows the patient's current follow-up as a list of state items, lets the user cancel it, and
 * runs an identity check before medicine is collected. A pull-to-refresh fetches the current
 * follow-up, stores its followId and fills the list. The same refresh is also started on lazy
 * init, on an UPDATE_CURRENT_FOLLOW event and after a cancel. The check runs as a chain:
 * agent-state lookup, liveness authorization on an io thread, the liveness screen, a server photo
 * comparison, a compare-complete notice, and then safeConfirm, which opens the confirmation
 * screen. followId and dispenseId are shared fields that later calls in these chains read.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.database.beans.Agent;
import com.brinetra.patientsyrs.database.beans.AgentInfo;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseLazyMainFragment;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.GlwContinueGetMedicineActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.TakeMedicineIdConfirmActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.FollowStateAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwCurrentFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.ResultCancelFollow;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.SafeConfirm;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.activitys.MedicineSettings;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.LogUtil;
import com.megvii.liveness.LivenessActivity;
import com.zzc.facecompare.impl.FaceServiceImpl;
import com.zzc.facecompare.services.IFaceService;

import java.io.File;
import java.io.IOException;
import java.util.List;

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

/**
 * 当前随访
 */
public class FragmentCurrentFollowUp extends BaseLazyMainFragment implements View.OnClickListener {

    /**
     * Replaced by a new adapter each time a non-empty list arrives.
     */
    private FollowStateAdapter mAdapter;
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so only the
     * liveness screen's result is processed.
     */
    private static final int PAGE_INTO_LIVENESS = 100;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSRL;

    @BindView(R.id.stack_info_list)
    RecyclerView stateList;

    @BindView(R.id.current_changer_tips)
    TextView changerTips;
    @BindView(R.id.cancel)
    Button cancleFollow;

    @BindView(R.id.no_follow)
    TextView no_follow;
    @BindView(R.id.have_follow)
    LinearLayout have_follow;

    /**
     * Set from each successful current-follow response; cancelFollow sends whatever value was
     * stored last, which is null before the first success.
     */
    private String followId;

    /**
     * Taken from the tapped view's tag in safeAuthListener and read again by
     * useAfterCompareComplete, so the whole check chain works on the dispense that was tapped
     * last.
     */
    private String dispenseId;
    /**
     * Created in initLazyView; regiester uses it, so lazy init must have run first.
     */
    IFaceService faceService;
    /**
     * The single progress dialog: showProgressing reuses it while it is showing, and
     * hideProgressDialog dismisses it.
     */
    private SweetAlertDialog sweetDialog;

    // 预约开药
    public View.OnClickListener applyPrescriptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    // 领取药物
    public View.OnClickListener continueGetMedicine = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GlwContinueGetMedicineActivity.callMe(_mActivity);
        }
    };

    // 安全认证
    public View.OnClickListener safeAuthListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast requires the clicked view's tag to be a String; any other tag type throws
            // ClassCastException.
            dispenseId = (String)v.getTag();
            //  检测代办信息是否存在
            Api.getInstance().service.getAgentState(Constant.patientId).enqueue(new Callback<Agent>() {
                @Override
                public void onResponse(Call<Agent> call, Response<Agent> response) {
                    // Only HTTP 200 with code "SUCCESS" goes further. A non-empty agent name
                    // starts liveness authorization; an empty one opens MedicineSettings with the
                    // current status instead.
                    if(response.code() == 200) {
                        Agent agent = response.body();
                        if(agent.getCode().equals("SUCCESS")) {
                            if(!TextUtils.isEmpty(agent.getData().getAgentName())) {
                                regiester();
                            } else {
                                Intent intent = new Intent(getContext(), MedicineSettings.class);
                                intent.putExtra("status", Constant.status);
                                startActivity(intent);
                            }
                        }

                    } else {
                        DialogUtils.showErrorDialog(getContext(), "安全认证失败请重试");
                    }
                }

                @Override
                public void onFailure(Call<Agent> call, Throwable t) {

                }
            });

        }
    };

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FragmentCurrentFollowUp newInstance() {
        Bundle args = new Bundle();
        FragmentCurrentFollowUp fragment = new FragmentCurrentFollowUp();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_follow, container, false);
        // Binding has to happen here, before initLazyView, because that method uses mSRL right
        // away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        faceService = new FaceServiceImpl();

        mSRL.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // Every pull-down refresh reloads the whole current follow-up from the server.
        mSRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServerData();
            }
        });
        // 自动刷新
        mSRL.autoRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered in onAttach and unregistered in onDetach, so both subscriber methods receive
        // events only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpdateFollow(Event event) {
        // Any other Event value is ignored here.
        if(event == Event.UPDATE_CURRENT_FOLLOW) {
            LogUtil.d("收到消息");
            mSRL.autoRefresh();
        }
    }

    private void getServerData() {
        Api.getInstance().service.currentFollow(Constant.patientId, Constant.projectId).enqueue(new Callback<GlwCurrentFollow>() {
            @Override
            public void onResponse(Call<GlwCurrentFollow> call, Response<GlwCurrentFollow> response) {
                // The spinner is stopped first on both the success and failure paths, so it does
                // not keep spinning after the call ends.
                mSRL.onRefreshComplete();
                if(response.code() == 200) {
                    GlwCurrentFollow followEntity = response.body();
                    followId = followEntity.followId;
                    setDatas(followEntity);
                    // Publishes the response's beginFollow value on the default bus to subscribers
                    // of its type.
                    EventBus.getDefault().post(followEntity.beginFollow);
                } else {
                    DialogUtils.showErrorDialog(getContext(), "获取当前随访失败请重试");
                }
            }

            @Override
            public void onFailure(Call<GlwCurrentFollow> call, Throwable t) {
                mSRL.onRefreshComplete();
            }
        });
    }


    private void setDatas(GlwCurrentFollow followEntity) {
        changerTips.setText(followEntity.tipString);
        // Made visible here, but initStateView hides it again when the list is empty.
        stateList.setVisibility(View.VISIBLE);
        initStateView(followEntity.followInfolist);
        // This runs after initStateView, so the cancelFollow flag alone decides the cancel
        // button's final visibility, even for an empty list.
        if(followEntity.cancelFollow) {
            cancleFollow.setVisibility(View.VISIBLE);
        } else {
            cancleFollow.setVisibility(View.GONE);
        }

    }

    private void initStateView(List<GlwCurrentFollow.FollowInfolistBean> datas) {
        // 判断是否有随访内容
        if(!datas.isEmpty()) {
            stateList.setVisibility(View.VISIBLE);
            cancleFollow.setVisibility(View.VISIBLE);
            no_follow.setVisibility(View.GONE);
            have_follow.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are installed on every refresh; the three listeners
            // handle the item buttons.
            stateList.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter = new FollowStateAdapter(R.layout.glw_timeline_item_layout, datas, applyPrescriptionListener,
                    continueGetMedicine, safeAuthListener);
            stateList.setAdapter(mAdapter);
            // onClick acts only on R.id.cancel.
            cancleFollow.setOnClickListener(this);
        } else {
            no_follow.setVisibility(View.VISIBLE);
            have_follow.setVisibility(View.GONE);
            stateList.setVisibility(View.GONE);
            cancleFollow.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Cancelling is not done directly; only the dialog's positive button calls cancelFollow.
        if(v.getId() == R.id.cancel) {
            // 取消随访
            AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
            builder.setTitle("提示");
            builder.setMessage("确定要取消吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelFollow();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }


    private void cancelFollow() {
        // Uses the followId from the last successful refresh.
        Api.getInstance().service.cancelFollow(followId).enqueue(new Callback<ResultCancelFollow>() {
            @Override
            public void onResponse(Call<ResultCancelFollow> call, Response<ResultCancelFollow> response) {
                if(response.code() == 200) {
                    Toast.makeText(getContext(), "随访取消成功", Toast.LENGTH_SHORT).show();
                    // The refresh reloads the state and may hide the cancel button.
                    mSRL.autoRefresh();
                } else {
                    DialogUtils.showErrorDialog(getContext(), "取消随访 status:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResultCancelFollow> call, Throwable t) {

            }
        });
    }

    private void doSafeConfirm(String dispenseId) {
        // Last step of the check chain, reached only from useAfterCompareComplete.
        Api.getInstance().service.safeConfirm(dispenseId).enqueue(new Callback<SafeConfirm>() {
            @Override
            public void onResponse(Call<SafeConfirm> call, Response<SafeConfirm> response) {
                if(response.code() == 200) {
                    //  核对身份
                    SafeConfirm result = response.body();
                    // Opens the confirmation screen with the success flag set and the response
                    // body as its data.
                    TakeMedicineIdConfirmActivity.callMe(getContext(), true, result, "扫描图像成功");
                } else {
                    DialogUtils.showErrorDialog(getContext(), "安全认证 status:" + response.code());
                }
            }

            @Override
            public void onFailure(Call<SafeConfirm> call, Throwable t) {
                showError("网络请求失败");
            }
        });
    }

    // 通知后台比对完成，成功后进行安全认证
    private void useAfterCompareComplete() {
        // Form fields for the compare-complete notice; type is fixed to "agent", as in
        // compareImage.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("dispenseId", dispenseId)
                .addFormDataPart("patientId", Constant.patientId)
                .addFormDataPart("type", "agent")
                .addFormDataPart("token", Constant.token)
                .build();

        Api.getInstance().service.compareComplete(requestBody).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                 // Only HTTP 200 leads to safeConfirm, using dispenseId as it stands when the
                 // response arrives.
                 if(response.code() == 200) {
                     doSafeConfirm(dispenseId);
                 }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {

            }
        });
    }


    /**
     * 活体检测授权(Authorization)，成功后进入活体检测界面
     */
    public void regiester() {
        // The progress dialog is hidden in both subscribe callbacks.
        showProgressing("正在授权..");
        // livenessRegister runs on Schedulers.io() and its result is delivered on the main thread.
        // true opens LivenessActivity for a result, false shows an authorization error, and a
        // thrown error shows a network error.
        Observable.just(getContext())
                .map(new Func1<Context, Boolean>() {
                    @Override
                    public Boolean call(Context c) {
                        return faceService.livenessRegister(c);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    FragmentCurrentFollowUp.this.hideProgressDialog();
                    if (aBoolean) {
                        Intent intent = new Intent(FragmentCurrentFollowUp.this.getContext(), LivenessActivity.class);
                        FragmentCurrentFollowUp.this.startActivityForResult(intent, PAGE_INTO_LIVENESS);
                    } else {
                        FragmentCurrentFollowUp.this.showError("活体检测-授权失败");
                    }
                }, throwable -> {
                    FragmentCurrentFollowUp.this.hideProgressDialog();
                    FragmentCurrentFollowUp.this.showError("活体检测-网络请求失败");
               });
    }

    // 人脸验证结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the liveness request is handled. The "result" extra must hold
        // a JSON string; a parse error is printed and the chain stops.
        if (Activity.RESULT_OK == resultCode && PAGE_INTO_LIVENESS == requestCode) {
            try {
                JSONObject jsonObject = new JSONObject(data.getStringExtra("result"));
                doProgress(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void doProgress(final JSONObject result)
            throws JSONException, IOException {
        // 人脸检测
        LogUtil.d("活体检测: " + result);
        // getInt and getString throw JSONException when a key is missing; onActivityResult catches
        // it.
        int resultcode = result.getInt("resultcode");
        String result_str = result.getString("result");
        LogUtil.d("验证是否成功: " + result_str + "\n返回码: " + resultcode);

        // Only an exact match of the result text goes on to the comparison. Otherwise resultcode
        // is used as a string resource id for the error message.
        if (result_str.equals("验证成功")) {

            // The returned array is not used, but the call still throws JSONException if "imgs" is
            // missing or is not an array.
            result.getJSONArray("imgs");
            String delta = result.getString("delta");
            String path = result.getString("image_best");
            // 获取照片
            showProgressing("正在对比是否是本人...");
            // compareImage runs on a new thread, and its responses reach the UI through uiHandler
            // messages rather than direct view calls.
            new Thread() {
                @Override
                public void run() {
                    compareImage(delta, path);
                }
            }.start();


        } else {
            showError(getResources().getString(resultcode));
        }
    }

    private void compareImage(String delta, String path) {
        File file = new File(path);
        //  创建多部分实体
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("delta", delta)
                .addFormDataPart("patientId", Constant.patientId)
                .addFormDataPart("type", "agent")
                .addFormDataPart("token", Constant.token)
                .addFormDataPart("photo", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file))
                .build();

        Api.getInstance().service.compare(requestBody).enqueue(new Callback<AgentInfo>() {
            @Override
            public void onResponse(Call<AgentInfo> call, Response<AgentInfo> response) {
               // The body is read before the status check. A non-200 response hides the dialog and
               // shows a toast directly, without going through uiHandler.
               AgentInfo agentInfo = response.body();
               if(response.code() == 200) {
                   // what 1 carries the AgentInfo result; onFailure below uses what 2 and carries
                   // the Call.
                   Message message = uiHandler.obtainMessage();
                   message.what = 1;
                   message.obj = agentInfo;
                   uiHandler.sendMessage(message);
               } else {
                   hideProgressDialog();
                   Toast.makeText(getContext(), "对比失败", Toast.LENGTH_SHORT).show();
               }

            }

            @Override
            public void onFailure(Call<AgentInfo> call, Throwable t) {
                Message message = uiHandler.obtainMessage();
                message.what = 2;
                message.obj = call;
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * Each message hides the progress dialog first. what 0, or what 1 with a failed verification,
     * opens the confirmation screen as a failure. what 1 with verifyResult true continues to
     * useAfterCompareComplete, and what 2 shows a network error.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            switch (msg.what) {
                case 0:
                    TakeMedicineIdConfirmActivity.callMe(getContext(), false, "扫描失败");
                    break;
                case 1: // 服务器操作成功
                    AgentInfo resultData = (AgentInfo)msg.obj;
                    // 代办验证结果
                    if(null != resultData.data && resultData.data.verifyResult) {
                        useAfterCompareComplete();
                    } else {
                        TakeMedicineIdConfirmActivity.callMe(getContext(), false, "扫描失败");
                    }
                    break;
                case 2:
                    showError("网络请求失败");
                    break;
            }

        }
    };

    public void showProgressing(String msg) {
        try {
            // Only one dialog is kept; while it is showing, a new message is not displayed.
            // Runtime exceptions thrown while showing it are printed, not rethrown.
            if(sweetDialog == null || !sweetDialog.isShowing()) {
                sweetDialog = DialogUtils.showDialog(getContext(), msg);
            }

        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    public void hideProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if(sweetDialog != null && sweetDialog.isShowing()) {
            sweetDialog.dismiss();
        }
    }

    public void showError(String error) {
        try {
            // Runtime exceptions from showing the dialog are printed instead of propagating to the
            // network callbacks that call this.
            DialogUtils.showErrorDialog(getContext(), error);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    // 接受onEvent消息
    @Subscribe
    public void onEvent(Event event) {

    }
}
