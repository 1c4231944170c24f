/*
 * Lets the user pick a medicine pickup point. It loads the provinces that have pickup points, lets
 * the user choose one on ProvinceActivity, then fetches and lists that province's points; tapping
 * a point opens GetMedPointActivity. Results arrive through EventBus, so the activity registers in
 * initViews and unregisters in onDestroy. A posted Province or CityModel reloads the list, and a
 * posted MedPoint closes the screen. A SideBar letter touch scrolls the list to the first point
 * for that letter.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.UiThread;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.custom.selectlist.SelectFragment;
import com.brinetra.patientsyrs.custom.sidebar.SideBar;
import com.brinetra.patientsyrs.database.beans.MedPoint;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.adapters.MedPointAdapter;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.Province;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择领药点
 */
public class SelectGetMedPointActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener{

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.fl_subject_fragment)
    FrameLayout flayout;
    @BindView(R.id.select_address)
    TextView selectAddress;
    @BindView(R.id.school_friend_sidrbar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView mDialog;

    @BindView(R.id.ll_select_subject)
    LinearLayout  selector;

    /**
     * Null until the first pickup-point list arrives, and replaced on each later load.
     */
    MedPointAdapter adapter;
    /**
     * Provinces that have pickup points, set by loadData on a 200 reply; it stays null until then,
     * or if that call fails.
     */
    ArrayList<Province> data;
    /**
     * Last city choice received from SelectFragment; only its province id is sent to the request.
     */
    SelectFragment.CityModel model ;

    @Override
    public int getContentViewId() {
        return R.layout.select_get_med_point;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initViews();
    }


    public void initViews() {
        // Registered before loadData runs and before ProvinceActivity can be opened, so the
        // Province chosen there reaches onReceivedProvince.
        EventBus.getDefault().register(this);
        sideBar.setTextView(mDialog);
        sideBar.setOnTouchingLetterChangedListener(this);

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectGetMedPointActivity.this , GetMedPointActivity.class);
                // Indexes the adapter's current list, so the point passed on comes from the list
                // set by the latest setAdapter.
                intent.putExtra("MEDPOINT_KEY" , adapter.data.get(position));
                startActivity(intent);
            }
        });

        loadData();
    }

    @Subscribe
    public void onReceivedProvince(Province mProvince){
        selectAddress.setText(mProvince.name);
        // The numeric province id is sent as a string, e.g. id 11 becomes "11".
        getMedPointList(mProvince.id+"");
    }

    @Subscribe
    public void onReceivedEvent(Event event){
        if(event == Event.HIDE_SELECT_FRAGMENT){
            // Only HIDE_SELECT_FRAGMENT has an effect here; other events are ignored.
            flayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onReceivedCityModel(SelectFragment.CityModel mCityModel){
        model = mCityModel;
        selectAddress.setText("省:"+mCityModel.province.provinceName+"    市:"+mCityModel.city.cityName);
        // Only the province id goes to the request; the city only changes the label.
        getMedPointList(mCityModel.province.id+"");
    }

    @Subscribe
    public void onReceivedMedPoint(MedPoint mMedPoint){
        // Any MedPoint posted while this screen is registered closes it, including one chosen on a
        // screen opened from here.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.ll_select_subject)
    public void selectAddress() {

        // data is null until loadData succeeds, so a tap before then, or after a failed load, only
        // shows a toast.
        if(data != null){
            ProvinceActivity.callMe(this , data);
        }
        else{
            Toast.makeText(this ,"没有省份信息",Toast.LENGTH_SHORT).show();
        }
    }


    @UiThread
    public void setAdapter(List<MedPoint> mLists ){
        adapter = new MedPointAdapter(this , mLists);
        mList.setAdapter(adapter);
    }


    /**
     * 获取领药点列表
     */
    public void getMedPointList(final String provinceId ){

        showProgressing("正在加载");
        // Each call shows a progress dialog, and both callbacks hide it whether the reply
        // succeeded or not.
        Call<List<MedPoint>> call =   Api.getInstance().service.getMedPointList(provinceId);

        call.enqueue(new Callback<List<MedPoint>>() {
            @Override
            public void onResponse(Call<List<MedPoint>> call, Response<List<MedPoint>> response) {
                // Only status 200 fills the list; the body is handed to setAdapter as it is.
                if( response.code() == 200){
                    List<MedPoint> lists = response.body();
                    setAdapter(lists);
                }
                else{
                    DialogUtils.showErrorDialog(SelectGetMedPointActivity.this , "获取领药点失败请重试");
                }
                hideProgressDialog();
            }
            @Override
            public void onFailure(Call<List<MedPoint>> call, Throwable t) {
                DialogUtils.showErrorDialog(SelectGetMedPointActivity.this , "获取领药点失败请重试");
                hideProgressDialog();
            }
        });

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = 0;
        if(adapter != null ){
            // getPositionForSection receives the letter as a char, e.g. 'B' as 66; the code treats
            // -1 as no match. With no adapter yet, position stays 0 and the list jumps to the top.
            position = adapter.getPositionForSection(s.charAt(0));
        }
        if (position != -1) {
            mList.setSelection(position);
        }else if(s.contains("#")){
            mList.setSelection(0);
        }

    }


    /**
     * 加载数据
     */
    private void loadData(){
        showProgressing("正在加载数据");
        Call<ArrayList<Province>> call =   Api.getInstance().service.getProvinceHasMedPoint();

        call.enqueue(new Callback<ArrayList<Province>>() {
            @Override
            public void onResponse(Call<ArrayList<Province>> call, Response<ArrayList<Province>> response) {
                // A non-200 status shows its code in an error dialog; a network failure only
                // closes the progress dialog and leaves data null.
                if(response.code() == 200){
                    data = response.body();
                }
                else{
                    DialogUtils.showErrorDialog(SelectGetMedPointActivity.this , "发药点省份 status:"+response.code());
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ArrayList<Province>> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }
}
