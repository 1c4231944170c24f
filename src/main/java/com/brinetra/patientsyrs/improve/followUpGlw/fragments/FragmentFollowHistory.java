/*
 * Shows the follow-up history as a list with pull-to-refresh and load-more paging. initLazyView
 * sets up the list and refresh layout and starts a refresh. Each refresh asks for page 1 and
 * builds a new adapter from the reply, and that adapter's load-more callback fetches the next page
 * and appends it. The page field is shared by both requests: a successful refresh resets it to 2,
 * and each successful load-more moves it on by one.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseLazyMainFragment;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.FollowHistoryAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollowHistory;
import com.brinetra.patientsyrs.improve.network.Api;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentFollowHistory extends BaseLazyMainFragment implements BaseQuickAdapter.RequestLoadMoreListener{
    @BindView(R.id.history_info_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal refreshLayout;

    private FollowHistoryAdapter mAdapter;
    /**
     * Number of the page the next load-more will request; 1 until the first successful refresh.
     */
    private int page = 1;
    public FragmentFollowHistory() {
    }
    public static FragmentFollowHistory newInstance(){
        Bundle args = new Bundle();
        FragmentFollowHistory fragment = new FragmentFollowHistory();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_follow_history,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that item changes do not change its own size, so it skips
        // measuring itself again.
        recyclerView.setHasFixedSize(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSeverData();
            }
        });
        // Starts the refresh animation and a first load without a pull, so the list fills as soon
        // as this setup runs.
        refreshLayout. autoRefresh();
    }


    private void getSeverData(){
        // Always page 1: a refresh discards what was loaded and starts the list over.
        Api.getInstance().service.getFollowHistory(10,1,0).enqueue(new Callback<List<GlwFollowHistory>>() {
            @Override
            public void onResponse(Call<List<GlwFollowHistory>> call, Response<List<GlwFollowHistory>> response) {
                // Stops the spinner before checking the code, so it stops on any reply; onFailure
                // does the same.
                refreshLayout.setRefreshing(false);
                if (response.code()==200){
                    // Set to 2 even if the list is empty, so the next load-more asks for the page
                    // after the first.
                    page = 2;
                    final List<GlwFollowHistory> historyList = response.body();
                    initHistory(historyList);
                }

            }

            @Override
            public void onFailure(Call<List<GlwFollowHistory>> call, Throwable t) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadmoredata(){
        Api.getInstance().service.getFollowHistory(10,page,0).enqueue(new Callback<List<GlwFollowHistory>>() {
            @Override
            public void onResponse(Call<List<GlwFollowHistory>> call, Response<List<GlwFollowHistory>> response) {
                if (response.code()==200){
                    // A failed or non-200 reply leaves page unchanged and ends the loading row; a
                    // pull refresh starts over. Only a full page may have more after it.
                    page++;
                    final List<GlwFollowHistory> historyList = response.body();
                    // Example: with page at 2, a reply of 10 items moves page to 3 and allows
                    // another load, while a reply of 4 items appends them and turns load-more off.
                    mAdapter.notifyDataChangedAfterLoadMore(historyList, historyList != null && historyList.size() >= 10);
                } else {
                    mAdapter.notifyDataChangedAfterLoadMore(null, false);
                }
            }

            @Override
            public void onFailure(Call<List<GlwFollowHistory>> call, Throwable t) {
                Toast.makeText(getContext(),"网络请求失败",Toast.LENGTH_SHORT).show();
                mAdapter.notifyDataChangedAfterLoadMore(null, false);
            }
        });
    }

    private void initHistory(List<GlwFollowHistory> list){
        // A new adapter on each refresh replaces the old one and its items on the RecyclerView.
        mAdapter = new FollowHistoryAdapter(R.layout.item_follow_history, list);
        mAdapter.openLoadAnimation(2);
        // The 10 matches the full-page check in loadmoredata.
        mAdapter.openLoadMore(10, true);
        recyclerView.setAdapter(mAdapter);
        // The listener is set only here, so loadmoredata can run only after a successful refresh
        // has created mAdapter.
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter to request the next page.
        loadmoredata();
    }
}
