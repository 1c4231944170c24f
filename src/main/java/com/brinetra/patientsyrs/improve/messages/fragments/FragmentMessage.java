/*
 * Drives the messages tab: a banner carousel, a pull-to-refresh message list with paging, and a
 * selector for the user's current project. initLazyView() loads the logged-in user from the cache,
 * sets up the list, fetches banners and starts a refresh. Each refresh calls getMessageList(),
 * which rebuilds the adapter with the first ten messages, and reaching the end of the list calls
 * loadMoreMessage() for the next ten; the shared field index tracks the end of the last requested
 * page. Tapping a row marks it read on the server and routes by category, and picking a project
 * rewrites the global Constant project fields and posts RELOAD_PAGES.
 */
package com.brinetra.patientsyrs.improve.messages.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.database.beans.Users;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseLazyMainFragment;
import com.brinetra.patientsyrs.improve.messages.activity.MessageContentActivity;
import com.brinetra.patientsyrs.improve.messages.adapter.BGABannerAdapter;
import com.brinetra.patientsyrs.improve.messages.adapter.MessageAdapter;
import com.brinetra.patientsyrs.improve.messages.entity.GlwBanners;
import com.brinetra.patientsyrs.improve.messages.entity.MessageBean;
import com.brinetra.patientsyrs.improve.messages.entity.MesssageIsRead;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.JsonUtil;
import com.brinetra.patientsyrs.utils.SPUtils;
import com.rey.material.widget.Spinner;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;
import com.xiaochao.lcrapiddeveloplibrary.Cache.ACache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMessage extends BaseLazyMainFragment implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    @BindView(R.id.home_recommend_banner)
    BGABanner homeRecommendBanner;

    @BindView(R.id.stack_info_springview)
    SwipeRefreshLayoutFinal refreshLay;

    @BindView(R.id.stack_info_list)
    RecyclerView msgList;

    @BindView(R.id.project_spinner)
    Spinner spinner;

    @BindView(R.id.pro_name)
    TextView projectName;

    MessageAdapter messageAdapter;
    /**
     * Holds only the most recently received page, because each response replaces it rather than
     * appending.
     */
    List<MessageBean.ItemsBean> list = new ArrayList<>();
    int index = 10; //记录加载的消息的个数，用于初始化该次加载消息的数目开始和结束值
    /**
     * Project names in the user's order, used by the spinner adapter and the selection dialog.
     * Null until initLazyView finds at least one project.
     */
    private List<String> proName;
    private Users mUser;
    private ACache mCache;
    private List<Users.ProjectBean> prolist;
    /**
     * Maps a project name to its id so the dialog can turn a chosen name back into an id; with
     * duplicate names the later project's id wins.
     */
    private Map<String, String> idMap = new HashMap<>();


    /**
     * Creates the fragment with an empty argument bundle; this class reads no arguments.
     */
    public static FragmentMessage newInstance() {
        Bundle args = new Bundle();
        FragmentMessage fragment = new FragmentMessage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        // Fills the @BindView fields from rootView, and initLazyView relies on them being set.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        mCache = ACache.get(_mActivity);
        // The login record is stored as JSON in the cache under Constant.LOGIN_FILE. It is parsed
        // into a Users object whose project list drives the selector below.
        mUser = JsonUtil.jsonString2Bean(mCache.getAsString(Constant.LOGIN_FILE), Users.class);
        //初始化下拉刷新组件
        refreshLay.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2,
                R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        msgList.setLayoutManager(new LinearLayoutManager(getContext()));
        msgList.setHasFixedSize(true);

        // Banners load independently of the message list, and their result touches only the banner
        // view.
        getBannersList();
        //获取消息列表
        refreshLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMessageList();
            }
        });
        refreshLay.autoRefresh();

        //初始化项目s
        if (!mUser.project.isEmpty()) {
            prolist = mUser.project;
            proName = new ArrayList<>();
            for (Users.ProjectBean project : prolist) {
                idMap.put(project.name, project.id);
                proName.add(project.name);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_spn, proName);
            adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            spinner.setAdapter(adapter);
            // The label shows the globally selected project name, not the spinner's current item.
            projectName.setText(Constant.projectName);
            projectName.setOnClickListener(this);
        }
    }

    private void getBannersList() {
        Api.getInstance()
                .service
                .banners(Constant.projectId, Constant.token, 0)
                .enqueue(new Callback<GlwBanners>() {
                    @Override
                    public void onResponse(Call<GlwBanners> call, Response<GlwBanners> response) {
                        GlwBanners banners = response.body();
                        // Only an HTTP 200 reaches initBanners; other codes and failures leave the
                        // banner as it was.
                        if (response.code() == 200) {
                            List<GlwBanners.DataBean> data = banners.data;
                            initBanners(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<GlwBanners> call, Throwable t) {

                    }
                });
    }

    private void initBanners(List<GlwBanners.DataBean> data) {
        // A missing or empty list returns early, so the banner keeps whatever adapter and data it
        // had.
        if (data == null || data.size() == 0) return;
        List<String> imgs = new ArrayList<>();
        for (GlwBanners.DataBean banner : data) {
            imgs.add(banner.url);
        }
        homeRecommendBanner.setAdapter(new BGABannerAdapter(getActivity()));
        homeRecommendBanner.setData(imgs, null);
    }

    private void getMessageList() {
        // Resets paging to the first page: this request covers 0 to 10, and later load-more calls
        // continue from 10.
        index = 10;
        Api.getInstance()
                .service
                .messageList(Constant.token, 0, index, 4)
                .enqueue(new Callback<MessageBean>() {
                    @Override
                    public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                        if (response.code() == 200) {
                            MessageBean body = response.body();
                            // A non-200 response keeps the old adapter and list on screen.
                            list = body.items;
                            initMessageList(list);
                        }
                        // Called on both the success and failure paths, so the refresh indicator
                        // always stops.
                        refreshLay.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(Call<MessageBean> call, Throwable t) {
                        refreshLay.onRefreshComplete();
                    }
                });
    }

    private void initMessageList(List<MessageBean.ItemsBean> list) {
        // A new adapter is built on each refresh, so the listeners are attached again here, and
        // the old adapter and its paging state are discarded.
        messageAdapter = new MessageAdapter(R.layout.item_message_list, list);
        messageAdapter.openLoadAnimation(2);
        messageAdapter.openLoadMore(1, true);
        msgList.setAdapter(messageAdapter);
        messageAdapter.setOnLoadMoreListener(this);
        messageAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marking as read and navigating start together; navigation does not wait for the
                // read request to finish.
                MessageBean.ItemsBean item = messageAdapter.getItem(position);
                setMessageIsRead(item.id, item, position);
                switchDifferentType(item);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Works from the shared index, which loadMoreMessage advances itself.
        loadMoreMessage(index);
    }

    private void switchDifferentType(MessageBean.ItemsBean item) {
        // Categories 0 and 4 open the detail screen with the whole item, while 1, 7 and 8 post an
        // EventBus event. Any other category is only marked read.
        switch (item.category) {
            case 0:
                MessageContentActivity.show(getContext(), item);
                break;
            case 1:
                EventBus.getDefault().post(Event.CHANGE);
                break;
            case 4:
                MessageContentActivity.show(getContext(), item);
                break;
            case 7:
                //变更医生
                EventBus.getDefault().post(Event.CHANGE_DOCTOR);
                break;
            case 8:
                //变更位置
                EventBus.getDefault().post(Event.CHANGE_POSITION);
                break;
        }
    }

    /**
     * 设置已读状态
     */
    private void setMessageIsRead(String id, MessageBean.ItemsBean item, int position) {
        Api.getInstance()
                .service
                .messageIsRead(Constant.token, id)
                .enqueue(new Callback<MesssageIsRead>() {
                    @Override
                    public void onResponse(Call<MesssageIsRead> call, Response<MesssageIsRead> response) {
                        if (response.code() == 200) {
                            item.isread = true;
                            // Passing the item as payload rebinds only that row, which hides its
                            // unread marker through MessageAdapter's isread check.
                            messageAdapter.notifyItemChanged(position, item);
                        }
                    }

                    @Override
                    public void onFailure(Call<MesssageIsRead> call, Throwable t) {

                    }
                });
    }

    private void loadMoreMessage(int start) {
        String token = Constant.token;
        // Advances the window before sending. With index at 10 after a refresh, this request
        // covers 10 to 20 and the next one 20 to 30. The window is not moved back when a request
        // fails.
        index += 10;
        Api.getInstance()
                .service
                .messageList(token, index - 10, index, 4)
                .enqueue(new Callback<MessageBean>() {
                    @Override
                    public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                        if (response.code() == 200) {
                            MessageBean body = response.body();
                            list = body.items;
                            // An empty page tells the adapter there is nothing more to load, while
                            // a non-empty one leaves loading open.
                            messageAdapter.notifyDataChangedAfterLoadMore(list, !list.isEmpty());
                        } else {
                            // Non-200 responses and network failures both end load-more with no
                            // new data.
                            messageAdapter.notifyDataChangedAfterLoadMore(null, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageBean> call, Throwable t) {
                        messageAdapter.notifyDataChangedAfterLoadMore(null, false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // prolist and proName are assigned together, so the null check on prolist also covers
        // proName. With a single project there is nothing to choose, so no dialog opens.
        if (prolist != null && proName.size() > 1) {
            showSimpleListDialog(v);
        }
    }

    /**
     * 显示项目列表对话框
     */
    private void showSimpleListDialog(View v) {
        //init data
        int size = proName.size();
        // The names are copied into an array for setItems, and a tapped row's index matches its
        // position in proName.
        final String[] items = new String[size];
        for (int i = 0; i < size; i++) {
            items[i] = proName.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.select_project));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen position is stored in shared preferences under projectNum. The name
                // and its id from idMap then replace the global project fields that getBannersList
                // reads.
                SPUtils.put(getActivity(), "projectNum", which);
                String name = items[which];
                String id = idMap.get(name);
                Constant.projectId = id;
                Constant.projectName = name;
                Toast.makeText(getContext(), name, Toast.LENGTH_SHORT).show();
                // The selection is announced through EventBus; this method itself neither updates
                // the label nor reloads the list.
                EventBus.getDefault().post(Event.RELOAD_PAGES);
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
