/*
 * Lets the user choose a province, a city and a disease from three spinners filled by server
 * requests, and type a name. The choices are then posted as a ConditionBean on the default
 * EventBus and the screen closes. Each spinner's list holds the shown names in reply order, and a
 * matching map turns the shown text back into an id. The province reply starts the first city
 * request. Each later province change clears the city collections and requests again. The query
 * reads each spinner's displayed text, so an id is null when that text is not a key in its map.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.entity.ConditionBean;
import com.brinetra.patientsyrs.improve.users.entity.RegisteredDocCityBean;
import com.brinetra.patientsyrs.improve.users.entity.RegisteredDocDiseaseBean;
import com.brinetra.patientsyrs.improve.users.entity.RegisteredDocProvinceBean;
import com.orhanobut.logger.Logger;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 医生注册时候医院所属省市县条件查询
 */

public class RegisteredDocConditionActivity extends BaseActivity {

    @BindView(R.id.spinner_province)
    NiceSpinner selectProv;
    @BindView(R.id.spinner_city)
    NiceSpinner selectCity;
    @BindView(R.id.spinner_disease)
    NiceSpinner selectDisea;
    @BindView(R.id.doc_header_input)
    EditText mInput;
    @BindView(R.id.btn_query)
    Button btnQuery;

    /**
     * Each name list is handed to attachDataSource, so a spinner position indexes the same list.
     * If two entries share a name, the map keeps the last id and both entries resolve to it.
     */
    private List<String> provList = new ArrayList<>();
    private Map<String, String> provMap = new HashMap<>();
    private List<String> cityList = new ArrayList<>();
    private Map<String, String> cityMap = new HashMap<>();
    private List<String> diseaList = new ArrayList<>();
    private Map<String, String> diseaMap = new HashMap<>();

    public static void show(Context context) {
        context.startActivity(new Intent(context, RegisteredDocConditionActivity.class));
    }

    /**
     * The disease and province requests run at the same time and can finish in either order. The
     * province listener is registered at once, before any data arrives.
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
//        初始化查询病种
        loadDiseases();
//        初始化省份和城市
        loadProvinces();
//        省份改变时候调用
        selectProv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // loadCities appends to these collections, so they are emptied here before the
                // next request.
                cityList.clear();
                cityMap.clear();
                // position indexes provList because that is the list the province spinner was
                // given. For example, position 2 gives the third name, and its id is looked up in
                // provMap.
                loadCities(provMap.get(provList.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_registered_doc_condition;
    }

    /**
     * 获取所有病种的 name 和 id
     */
    private void loadDiseases() {
        Api.getInstance().service.getDiseases().enqueue(new Callback<List<RegisteredDocDiseaseBean>>() {
            @Override
            public void onResponse(Call<List<RegisteredDocDiseaseBean>> call, Response<List<RegisteredDocDiseaseBean>> response) {
                // A null body, such as one from a non-2xx reply, leaves the spinner empty with no
                // message. onFailure only runs for transport errors.
                if (response.body() != null) {
                    List<RegisteredDocDiseaseBean> data = response.body();
                    for (RegisteredDocDiseaseBean disease : data) {
                        diseaList.add(disease.name);
                        diseaMap.put(disease.name, disease.id);
                    }
                    selectDisea.attachDataSource(diseaList);
                }
            }

            @Override
            public void onFailure(Call<List<RegisteredDocDiseaseBean>> call, Throwable t) {
                Toast.makeText(RegisteredDocConditionActivity.this, "疾病查询失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取所有的省份
     */
    private void loadProvinces() {
        Api.getInstance().service.getProvinces()
                .enqueue(new Callback<List<RegisteredDocProvinceBean>>() {
                    @Override
                    public void onResponse(Call<List<RegisteredDocProvinceBean>> call, Response<List<RegisteredDocProvinceBean>> response) {
                        // After the spinner is attached, the first city request uses the id of the
                        // displayed province, which is the first remaining entry. This is the
                        // first call that loadCities describes, made while the city collections
                        // are still empty.
                        if (response.body() != null) {
                            List<RegisteredDocProvinceBean> data = response.body();
//                            删除第一条数据 “请选择省份”
                            data.remove(0);
                            // Because index 0 is removed first, the reply must hold at least one
                            // entry. For example, 35 entries become 34 provinces.
                            for (RegisteredDocProvinceBean provinceBean : data) {
                                provList.add(provinceBean.provName);
                                provMap.put(provinceBean.provName, provinceBean.provId);
                            }
//                          设置数据源
                            selectProv.attachDataSource(provList);
//                            请求成功之后 再去查询城市列表
                            loadCities(provMap.get(selectProv.getText().toString()));
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RegisteredDocProvinceBean>> call, Throwable t) {
                        Toast.makeText(RegisteredDocConditionActivity.this, "省份查询失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 根据所选省份id 查询城市列表
     */
    private void loadCities(final String provId) {
        // Adds to cityList and cityMap rather than replacing them. Callers must clear both first.
        // The first call runs while they are still empty. A reply for a province no longer shown
        // is dropped.
        Api.getInstance().service.getCities(provId)
                .enqueue(new Callback<List<RegisteredDocCityBean>>() {
                    // Replies are delivered on the main thread, so they can read and update the
                    // spinners and collections directly.
                    @Override
                    public void onResponse(Call<List<RegisteredDocCityBean>> call, Response<List<RegisteredDocCityBean>> response) {
                        // This compares the id the request was made for with the id of the
                        // province shown now. For example, if the user picks A and then B, a late
                        // reply for A fails the check and does not mix A's cities into B's list.
                        if (response.body() != null && TextUtils.equals(provId, provMap.get(selectProv.getText().toString()))) {
                            List<RegisteredDocCityBean> data = response.body();
                            for (RegisteredDocCityBean cityBean : data) {
                                cityList.add(cityBean.cityName);
                                // Duplicate city names keep the last id, as with the other maps.
                                cityMap.put(cityBean.cityName, cityBean.cityId);
                            }
//                          设置数据源
                            selectCity.attachDataSource(cityList);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RegisteredDocCityBean>> call, Throwable t) {
                        // The city spinner keeps whatever it showed before, which can be the
                        // previous province's cities if the collections were cleared but not
                        // reattached.
                        Toast.makeText(RegisteredDocConditionActivity.this, "城市查询失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each id comes from a map lookup of the displayed text. For example, if the city request
     * never succeeded, cityId is null, and the bean is still posted with it.
     */
    @OnClick(R.id.btn_query)
    public void queryParam() {

        String provId = provMap.get(selectProv.getText().toString());
        String cityId = cityMap.get(selectCity.getText().toString());
        String diseaseId = diseaMap.get(selectDisea.getText().toString());
        // The name is passed untrimmed and can be an empty string.
        String name = mInput.getText().toString();

        Logger.d("provId: " + provId);
        Logger.d("cityId: " + cityId);
        Logger.d("diseaseId: " + diseaseId);
        Logger.d("name: " + name);
        ConditionBean bean = new ConditionBean();
        bean.name = name;
        bean.cityId = cityId;
        bean.provId = provId;
        bean.diseaId = diseaseId;
        // finish follows the post, so the screen closes whether or not any subscriber received the
        // bean.
        EventBus.getDefault().post(bean);
        finish();
    }
}
