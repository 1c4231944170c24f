/*
 * Shows a searchable, paged list of registered doctors and, when opened with the "openItemClick"
 * extra, lets the user confirm one, post it on the EventBus and close. The page counter index is
 * shared by two paths: getDoctors resets to page 1 and replaces the list, and loadMoreData fetches
 * the next page and appends. Refreshes come from the swipe layout, from send or Enter in the
 * search field, and from every text change. Only the reply to the latest getDoctors call is
 * applied. The activity registers on the EventBus in initAllMembersView, unregisters in onDestroy,
 * and stores any SelectField it receives.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnTextChanged;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.adapters.LookDoctorAdapter;
import com.brinetra.patientsyrs.improve.users.entity.LookDoctorBean;
import com.brinetra.patientsyrs.improve.users.entity.SelectField;
import com.brinetra.patientsyrs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LookDoctorActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.look_doctor_listView)
    ListViewFinal look_doctor_listView;
    /**
     * Read once from the intent and false by default; when false, rows get no click listener and
     * tapping them does nothing.
     */
    private boolean couldItemClick;
    SelectField model;
    public List<LookDoctorBean.DoctorsBean> mDatas = new ArrayList<>();
    private LookDoctorAdapter mAdapter;
    private Call<LookDoctorBean> doctorsCall;

    /**
     * The page of the latest request: 1 after any refresh, one higher for each load-more, and put
     * back by one when a load-more fails.
     */
    int index;
    private SwipeRefreshLayoutFinal mRefreshLayout;

    @BindView(R.id.edit)
    EditText editText;
    @BindView(R.id.toolbar)
    TwoStageTitleView toolbar;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        couldItemClick = getIntent().getBooleanExtra("openItemClick", false);
        index = 1;
        // Gives the list view an adapter before any reply arrives; later calls keep this adapter
        // and only swap its data.
        initAdapter(null);
        init();
        // Must come after init, because it uses the mRefreshLayout that init looks up.
        initSwipeView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventModel(SelectField model) {
        this.model = model;
    }

    private void init() {
        toolbar.getRightView().setVisibility(View.GONE);
        toolbar.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LookDoctorActivity.this, SearchActivity.class));
            }
        });
        mRefreshLayout = findViewById(R.id.look_doctor_layout);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for plain IME actions, hence the null check before reading the
                // key code; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mRefreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void initSwipeView() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, whatever page load-more had reached.
                index = 1;
                getDoctors(index, editText.getText().toString().trim());
            }
        });
        look_doctor_listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Raised before the request is sent; onFailure in loadMoreData lowers it again.
                index++;
                loadMoreData(index, editText.getText().toString().trim());
            }
        });
        mRefreshLayout.autoRefresh();
    }

    /**
     * Fetches one page and replaces the whole list with it. Used whenever the page is reset to 1.
     * Only the latest of these requests is shown, so a late reply to older text is dropped.
     */
    private void getDoctors(int page, String word) {
        doctorsCall = Api.getInstance().service.getRegisterDoctors(page, word);
        doctorsCall.enqueue(new Callback<LookDoctorBean>() {
            @Override
            public void onResponse(Call<LookDoctorBean> call, Response<LookDoctorBean> response) {
                // Each getDoctors call overwrites doctorsCall, so this drops stale replies.
                // Example: typing "a" then "b" starts two calls; if the reply for "a" arrives
                // last, its call no longer equals doctorsCall, and it returns without touching the
                // spinner or the list.
                if (call != doctorsCall) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (response.code() == 200) {
                    List<LookDoctorBean.DoctorsBean> docs = response.body().doctors;
                    initAdapter(docs);
                } else {
                    DialogUtils.showErrorDialog(LookDoctorActivity.this, "查看注册医生失败请重试");
                }
            }

            @Override
            public void onFailure(Call<LookDoctorBean> call, Throwable t) {
                // Every failure, stale or current, only stops the spinner and shows no message.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    //初始化适配
    private void initAdapter(List<LookDoctorBean.DoctorsBean> datas) {
        // The first call creates the adapter. Later calls set the adapter's list to the reply's
        // list and point mDatas at the same object, so appends made by notifyAdapter also show in
        // mDatas.
        if (mAdapter == null) {
            mAdapter = new LookDoctorAdapter(this, datas);
            look_doctor_listView.setAdapter(mAdapter);
        } else {
            mAdapter.mDatas = datas;
            mDatas = mAdapter.mDatas;
            mAdapter.notifyDataSetChanged();
        }
        if (couldItemClick) {
            // A new listener replaces the old one on every call. It reads mAdapter.mDatas at tap
            // time, so it picks from the data currently shown.
            look_doctor_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LookDoctorBean.DoctorsBean doctor = mAdapter.mDatas.get(position);
                    if (doctor != null) {
                        currentSelectedDoctor(doctor);
                    }
                }
            });
        }
    }

    /**
     * Asks the user to confirm the doctor. Confirming posts the bean on the EventBus to any
     * subscriber and closes the screen; cancelling only closes the dialog.
     */
    private void currentSelectedDoctor(final LookDoctorBean.DoctorsBean doctor) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否变更为");
        builder.setMessage("医生姓名: " + doctor.doctorName);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(doctor);
                dialog.dismiss();
                finish();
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

    @OnTextChanged(R.id.edit)
    public void onEditTextChange(CharSequence s, int start, int before, int count) {
        // Runs on each keystroke, so typing starts one page-1 request per change, and the check in
        // getDoctors keeps only the last. The query comes from the field's current text, not from
        // s.
        index = 1;
        getDoctors(index, editText.getText().toString().trim());
    }

    private void loadMoreData(int page, String word) {
        // This call is not stored in doctorsCall, so the stale check of getDoctors does not apply
        // to it; its reply is appended to whatever list the adapter holds when it arrives.
        Api.getInstance().service.getRegisterDoctors(page, word).enqueue(new Callback<LookDoctorBean>() {
            @Override
            public void onResponse(Call<LookDoctorBean> call, Response<LookDoctorBean> response) {
                mRefreshLayout.setRefreshing(false);
                if (response.code() == 200) {
                    List<LookDoctorBean.DoctorsBean> docs = response.body().doctors;
                    notifyAdapter(docs);
                } else {
                    DialogUtils.showErrorDialog(LookDoctorActivity.this, "查看注册医生失败请重试");
                }
                mRefreshLayout.setRefreshing(false);
                // Ends the load-more state so the list can ask for the next page.
                look_doctor_listView.onLoadMoreComplete();
            }

            @Override
            public void onFailure(Call<LookDoctorBean> call, Throwable t) {
                // The failed page is asked for again by the next load-more.
                index--;
                mRefreshLayout.setRefreshing(false);
                look_doctor_listView.onLoadMoreComplete();
                //连接出错
                DialogUtils.showErrorDialog(LookDoctorActivity.this, "连接错误,请检查您的网络");
            }
        });
    }

    private void notifyAdapter(List<LookDoctorBean.DoctorsBean> docs) {
        // Appends into the adapter's own list; after a refresh, mDatas is that same list and grows
        // with it.
        mAdapter.mDatas.addAll(docs);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_look_doctor;
    }
}
