/*
 * Shows the follow-up screen: a toolbar, a start-follow button and a four-tab bar whose selected
 * tab decides which of four child fragments fills the container. On first creation, onCreateView
 * inflates and binds the views, creates the four pages, builds the tabs and asks the server for
 * the current follow-up. That reply's followEnable flag shows or hides the start button. Between
 * onAttach and onDetach the fragment is registered on EventBus, so posted Boolean events can also
 * toggle the button. A click opens the GLW or YRS start activity depending on Constant.projectId
 * and passes the last fetched GlwFollow, and the selected* methods switch tabs from outside.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.ImageTextView.TImageBTextView;
import com.brinetra.patientsyrs.improve.base.BaseLazyMainFragment;
import com.brinetra.patientsyrs.improve.followUpGlw.activities.StartFollowActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.GlwFollow;
import com.brinetra.patientsyrs.improve.followUpYrs.activity.YrsStartFollowActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentFollow extends BaseLazyMainFragment implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.start_follow)
    TImageBTextView start_follow;
    @BindView(R.id.stack_tab)
    TabLayout tabLayout;
    @BindView(R.id.container_layout)
     FrameLayout frameLayout;
    /**
     * Cached root view; it stays non-null after the first onCreateView, so later calls reuse it.
     */
    View view;


    private FragmentCurrentFollowUp currentFollow;
    private FragmentFollowHistory followHistory;
    private FragmentChangeDoctor changeDoctor;
    private FragmentChangeMedPoision changePosition;
    /**
     * Order matters: index i here is tab i, case i in onTabSelected and index i in the pages array
     * of onCreateView, and selectedDoctor, selectedPosition and selectedTimeLine rely on it.
     */
    private String []tabTitles = {"当前随访","随访历史","变更领药点","变更医生"};
    /**
     * Starts as an empty object, so a click before the first reply still passes a non-null extra;
     * each 200 reply replaces it.
     */
    private GlwFollow mGlwFollow = new GlwFollow();


    public FragmentFollow() {
    }

    /**
     * Sets an empty arguments Bundle; no arguments are read in this class.
     */
    public static FragmentFollow newInstance() {
        Bundle args = new Bundle();
        FragmentFollow fragment = new FragmentFollow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so followEvent only fires while the
        // fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so child fragments and tabs are
        // built once. A later call detaches the cached view from its old parent, because a view
        // cannot be added to a second parent, and puts the selected tab's page back: the pages
        // live in this fragment's child manager, which is cleared when this fragment is removed.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_follow, container, false);
            // Binding must come before initPagers and the click listener, since both use the bound
            // fields.
            ButterKnife.bind(this, view);
            currentFollow = FragmentCurrentFollowUp.newInstance();
            followHistory = FragmentFollowHistory.newInstance();
            changePosition = FragmentChangeMedPoision.newInstance();
            changeDoctor = FragmentChangeDoctor.newInstance();
            initPagers();
            // The request runs only on first creation; a later onCreateView shows the cached
            // button state without fetching again.
            getFollowData();
            start_follow.setOnClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            Fragment[] pages = {currentFollow, followHistory, changePosition, changeDoctor};
            String[] tags = {"current", "history", "position", "doctor"};
            // Always 0 to 3 here, because initPagers added four tabs and adding the first tab
            // selected it.
            int tab = tabLayout.getSelectedTabPosition();
            getChildFragmentManager().beginTransaction().replace(R.id.container_layout, pages[tab], tags[tab]).commitAllowingStateLoss();
        }
        return view;
    }

    private void initPagers() {
        if(currentFollow!=null){
            // Puts the first page in place directly, because the selection listener is attached
            // only after the tabs are added and so does not run for the first tab's automatic
            // selection.
            getChildFragmentManager().beginTransaction().replace(R.id.container_layout,currentFollow,"current").commitAllowingStateLoss();
        }
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[3]));
        // MODE_FIXED spreads all four tabs across the bar without scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        // replace removes whatever page is in the container and adds the chosen
                        // one; commitAllowingStateLoss lets the swap go through even after state
                        // was saved, at the cost that it may not be restored.
                        getChildFragmentManager().beginTransaction().replace(R.id.container_layout,currentFollow,"current").commitAllowingStateLoss();
                        break;
                    case 1:
                        getChildFragmentManager().beginTransaction().replace(R.id.container_layout,followHistory,"history").commitAllowingStateLoss();
                        break;
                    case 2:
                        getChildFragmentManager().beginTransaction().replace(R.id.container_layout,changePosition,"position").commitAllowingStateLoss();
                        break;
                    case 3:
                        getChildFragmentManager().beginTransaction().replace(R.id.container_layout,changeDoctor,"doctor").commitAllowingStateLoss();
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            // Tapping the already selected tab does nothing, so the page is neither reloaded nor
            // added again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        //开始随访
        if (Constant.projectId == null) {
            return;
        }
        // The null check above is required because a switch on a null String throws
        // NullPointerException; ids other than 1, 2, 3, 5 and 9 match no case and the click does
        // nothing.
        switch (Constant.projectId) {
            //GLW项目
            case "1":
            case "2":
                Intent intentGlw = new Intent(getContext(), StartFollowActivity.class);
                // Both activities get the same GlwFollow under the key "Follow"; until the first
                // reply arrives it is the empty default object.
                intentGlw.putExtra("Follow", mGlwFollow);
                startActivity(intentGlw);
                break;
            //YRS项目
            case "3":
            case "5":
            case "9":
                Intent intentYrs = new Intent(getContext(), YrsStartFollowActivity.class);
                intentYrs.putExtra("Follow", mGlwFollow);
                startActivity(intentYrs);
                break;
        }
    }

    //获取当前随访界面详细信息
    private void getFollowData() {
        Api.getInstance().service.getCurrentFollow().enqueue(new Callback<GlwFollow>() {
            @Override
            public void onResponse(Call<GlwFollow> call, Response<GlwFollow> response) {
                // Only a 200 reply updates the data and the button; any other code keeps the
                // previous object and visibility.
                if (response.code() == 200) {
                    mGlwFollow = response.body();
                    if (mGlwFollow.followEnable) start_follow.setVisibility(View.VISIBLE);
                    else start_follow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GlwFollow> call, Throwable t) {
                DialogUtils.showErrorDialog(getContext(),"网络请求失败");
            }
        });
    }

    //开始随访
    @Subscribe
    public void followEvent(Boolean begin) {
        if (begin==null){
            DialogUtils.showErrorDialog(_mActivity,"beginFollow为空");
        }else {
            // true shows the start button and false hides it, the same rule getFollowData applies
            // to followEnable.
            if (begin) start_follow.setVisibility(View.VISIBLE);
            else start_follow.setVisibility(View.GONE);
        }

    }

    public void selectedDoctor(){
        // select() on an unselected tab fires onTabSelected, which swaps in the doctor page;
        // tabLayout is bound in onCreateView, so call these only after the view exists.
        tabLayout.getTabAt(3).select();
    }

    public void selectedPosition(){
        // Index 2 is the change-position tab, shown by changePosition.
        tabLayout.getTabAt(2).select();
    }

    public void selectedTimeLine(){
        // Index 0 is the current follow-up tab, shown by currentFollow.
        tabLayout.getTabAt(0).select();
    }
}
