/*
 * Shows one user's rule-break statistics: photo, name, age, project, count and a list of break
 * entries. A pull-to-refresh sends the statistics request, and autoRefresh starts the first one
 * when the screen opens. Each successful reply fills the labels and builds a new list adapter from
 * its break content. The latest call is kept so onDestroy can cancel it.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.CircleImageView;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.adapters.RulesStatisticsAdapter;
import com.brinetra.patientsyrs.improve.users.entity.RulesStatisticsBean;
import com.orhanobut.logger.Logger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RulesStatisticsActivity extends BaseActivity {

    private TextView statistics_number, rules_name_tv, rules_age_tv, rules_number_tv, rules_project_tv;
    private ListViewFinal rules_statistics_listView;
    private RulesStatisticsAdapter mAdapter;
    private SwipeRefreshLayoutFinal mRefreshLayout;
    private List<RulesStatisticsBean> mDatas;
    /**
     * Only the most recent request is stored here. Each refresh replaces it, so onDestroy cancels
     * only the latest one.
     */
    private Call<RulesStatisticsBean> statisticsCall;
    @BindView(R.id.rules_photo_iv)
    CircleImageView header;
    int index;

    @Override
    public int getContentViewId() {
        return R.layout.activity_rules_statistics;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        Logger.d(getClass().getName());
        index = 1;
        initView();
        initSwipeView();
    }

    @Override
    protected void onDestroy() {
        // A reply after this would load the header image into a destroyed screen.
        if (statisticsCall != null) {
            statisticsCall.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        rules_statistics_listView = (ListViewFinal) findViewById(R.id.rules_statistics_listView);
        // mAdapter is still null at this point, so the list shows nothing until the first reply
        // builds an adapter.
        rules_statistics_listView.setAdapter(mAdapter);
        rules_name_tv = (TextView) findViewById(R.id.rules_name_tv);
        rules_age_tv = (TextView) findViewById(R.id.rules_age_tv);
        statistics_number = (TextView) findViewById(R.id.statistics_number);
        //自定义颜色值
        statistics_number.setTextColor(Color.parseColor("#C70000"));
        rules_project_tv = (TextView) findViewById(R.id.rules_project_tv);
        rules_number_tv = (TextView) findViewById(R.id.rules_number_tv);
        mRefreshLayout = (SwipeRefreshLayoutFinal) findViewById(R.id.rules_refresh_layout);
    }

    private void setData(RulesStatisticsBean data) {
        if (data != null) {
            /*头像*/
            if (data.getPhoto() != null) {
                // A null photo falls back to Constant.photo. An empty string is not null and is
                // passed to Glide as is.
                String url = data.getPhoto();
                Glide.with(this).load(url).into(header);
            }else {
                Glide.with(this).load(Constant.photo).into(header);
            }
            /*统计个数*/
            int count = data.getCount();
            // The count is shown with a suffix, for example 3 becomes "3次".
            rules_number_tv.setText(count + "次");
            rules_number_tv.setTextColor(Color.parseColor("#C70000"));
            /*姓名*/
            String name = data.getName();
            rules_name_tv.setText(name);
            /*年龄*/
            int age = data.getAge();
            // The age is shown with a suffix, for example 40 becomes "40岁".
            rules_age_tv.setText(age + "岁");
            /*项目名称*/
            String project_name = data.getProjectName();
            rules_project_tv.setText(project_name + "患者援助项目");
            /*违规统计列表数据*/
            initAdapter(data.getBreakContent());
        }
    }

    /**
     * The listener is set before autoRefresh is called, so a refresh started by that call has a
     * listener to run.
     */
    public void initSwipeView() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromHttp(10, index);
            }
        });
        mRefreshLayout.autoRefresh();

    }

    private void getDataFromHttp(int page, int index) {
        // Each refresh creates a new Call, because a Retrofit Call can be enqueued only once.
        statisticsCall = Api.getInstance().service.getRulesStatistics();
        statisticsCall.enqueue(new Callback<RulesStatisticsBean>() {
            @Override
            public void onResponse(Call<RulesStatisticsBean> call, Response<RulesStatisticsBean> response) {
                // A non-200 status leaves the screen unchanged. The refresh indicator is stopped
                // on both paths.
                if (response.code() == 200) {
                    RulesStatisticsBean data = response.body();
                    setData(data);
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<RulesStatisticsBean> call, Throwable t) {

                // On a transport failure, only the indicator is stopped and no message is shown.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * A new adapter replaces the old one on every reply instead of updating it, so the list shows
     * exactly the latest break content.
     */
    private void initAdapter(List<RulesStatisticsBean.BreakContentBean> list) {
        mAdapter = new RulesStatisticsAdapter(this, list);
        rules_statistics_listView.setAdapter(mAdapter);
    }

}
