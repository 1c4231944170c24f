/*
 * Shows registered doctors in a RecyclerView one page at a time, filtered by name and by province,
 * city and disease ids. The filters start as null and are replaced whenever a ConditionBean
 * arrives over the EventBus. The first load and each filter change fetch page 1 and replace the
 * list; the adapter's load-more callback fetches the next page and appends it. All requests go
 * through loadListData, which keeps the latest call in docCall. EventBus registration in
 * initAllMembersView is paired with unregistration in onDestroy.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.backTitle.TwoStageTitleView;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.adapters.RegisteredDocAdapter;
import com.brinetra.patientsyrs.improve.users.entity.ConditionBean;
import com.brinetra.patientsyrs.improve.users.entity.RegisteredDocBean;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查看注册的医生列表
 */
public class LookRegisteredDoctorsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    public static void show(Context context) {
        context.startActivity(new Intent(context, LookRegisteredDoctorsActivity.class));
    }

    @BindView(R.id.toolbar)
    TwoStageTitleView titleView;

    @BindView(R.id.doctor_list_view)
    RecyclerView docListView;

    /**
     * Given to the adapter and changed only in place, never replaced, so the adapter sees each
     * change after notifyDataSetChanged.
     */
    private List<RegisteredDocBean> list = new ArrayList<>();
    private RegisteredDocAdapter mAdapter;
    private Call<List<RegisteredDocBean>> docCall;

    private int index = 1;
    private String name = null, provId = null, cityId = null, diseaId = null;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        titleView.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisteredDocConditionActivity.show(LookRegisteredDoctorsActivity.this);
            }
        });

        docListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RegisteredDocAdapter(R.layout.registered_doctor_item_laytout, list);
        docListView.setAdapter(mAdapter);
        // Registers this activity for the adapter's load-more callback, tied to this RecyclerView.
        mAdapter.setOnLoadMoreListener(this, docListView);

        // The first load sends page 1 with every filter still null.
        loadListData(index, name, provId, cityId, diseaId, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReceiveCondition(ConditionBean condition) {
        // New filter conditions restart at page 1 and replace the list; a request still pending
        // for the earlier ones is cancelled, so its page is not mixed into the new list.
        if (docCall != null) {
            docCall.cancel();
        }
        index = 1;
        this.name = condition.name;
        this.provId = condition.provId;
        this.cityId = condition.cityId;
        this.diseaId = condition.diseaId;
        loadListData(index, this.name, this.provId, this.cityId, this.diseaId, false);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_look_registered_doctors;
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request is sent; a failed load-more lowers it again.
        index++;
        loadListData(index, name, provId, cityId, diseaId, true);
    }

    /**
     * The index parameter hides the field, which is why onFailure names the field through the
     * activity.
     */
    private void loadListData(int index, String name, String provId, String cityId, String diseaId, final Boolean isloadmore) {
        final QueryBean query = new QueryBean();
        query.name = name;
        query.provinceId = provId;
        query.cityId = cityId;
        query.diseaseId = diseaId;

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Only the filters go in the JSON body; the page number is passed to the service
        // separately.
        RequestBody body = RequestBody.create(mediaType, JSON.toJSONString(query));
        Logger.d("查询医生: " + JSON.toJSONString(query));

        // Every request, load-more included, overwrites docCall, so a filter change cancels only
        // the newest pending request.
        docCall = Api.getInstance().service.getRegisteredDocList(index, body);
        docCall.enqueue(new Callback<List<RegisteredDocBean>>() {
            @Override
            public void onResponse(Call<List<RegisteredDocBean>> call, Response<List<RegisteredDocBean>> response) {
                // A null or empty page ends load-more; a fresh query with no result empties the list.
                if (response.body() == null || response.body().isEmpty()) {
                    if (!isloadmore) {
                        list.clear();
                    }
                    mAdapter.loadMoreEnd();
                } else {
                    if (isloadmore) {
                        list.addAll(response.body());
                    } else {
                        list.clear();
                        list.addAll(response.body());
                    }
                    mAdapter.loadMoreComplete();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<List<RegisteredDocBean>> call, Throwable t) {
                // A cancelled call returns quietly, so it neither lowers index nor shows the
                // toast.
                if (call.isCanceled()) {
                    return;
                }
                if (isloadmore) {
                    // The failed page is asked for again when the load-more row is tapped.
                    LookRegisteredDoctorsActivity.this.index--;
                    mAdapter.loadMoreFail();
                }
                // Shown for every failure that was not cancelled; a failed page-1 load leaves the
                // current list as it was.
                Toast.makeText(LookRegisteredDoctorsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These field names become the JSON keys, so they differ from the activity's shorter names,
     * for example provId is sent as provinceId.
     */
    class QueryBean {
        public String name;
        public String provinceId;
        public String cityId;
        public String diseaseId;
    }
}
