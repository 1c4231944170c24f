/*
 * Shows or hides one image depending on whether an Agent has agreed to a protocol, and picks which
 * image by the global project id. The first Agent comes from the arguments Bundle that newInstance
 * fills. Later ones arrive over the default EventBus, which the fragment is registered with from
 * onAttach to onDetach. Both paths store the Agent and then call initView, which redraws the
 * image.
 */
package com.brinetra.patientsyrs.improve.users.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.database.beans.Agent;
import com.brinetra.patientsyrs.improve.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ApplyStepFragment extends BaseFragment{

    private static final String AGENT_KEY = "AGENT_KEY";
    @BindView(R.id.apply_step_view)
    ImageView applyStepView;
    Agent agent;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Relies on the Bundle that newInstance sets; a fragment built another way has no
        // arguments and getArguments() returns null.
        agent = (Agent) getArguments().getSerializable(AGENT_KEY);
        initView();
    }

    @Subscribe()
    public void onEventAgent(Agent agent){
        this.agent = agent;
        initView();
    }

    public void initView(){
        // Project id "3" picks settings_image and any other id picks settings_image_trs;
        // Constant.projectId must be non-null because equals is called on it.
        if (Constant.projectId.equals("3")){
            applyStepView.setBackgroundResource(R.mipmap.settings_image);
        }else {
            applyStepView.setBackgroundResource(R.mipmap.settings_image_trs);
        }
        // A null Agent, or one that has not agreed to the protocol, keeps the image visible;
        // agreeing hides it with GONE, so it takes no space in the layout.
        if (agent != null && agent.isAgreeProtocol()){
            applyStepView.setVisibility(View.GONE);
        }else
        applyStepView.setVisibility(View.VISIBLE);

    }

    public static ApplyStepFragment newInstance(Agent agent)
    {
        ApplyStepFragment fragment = new ApplyStepFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(AGENT_KEY, agent);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public int getContentViewId() {
        return R.layout.apply_step_layout;
    }


}
