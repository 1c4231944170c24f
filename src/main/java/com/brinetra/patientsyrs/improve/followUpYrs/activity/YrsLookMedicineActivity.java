/*
 * Shows a patient's profile from static Constant fields, then fetches that patient's medical
 * application material and lists it as title/value rows. initAllMembersView starts a dose-value
 * request, fills the header views synchronously, then requests the material. The success callback
 * parses the embedded Medicaldetail JSON string into a YrsMedicine. Constant.projectId picks one
 * of two row builders, and App.users.islowincome picks which trailing questions appear. Both
 * builders hand their ordered row list to initRecyclerView, which builds a fresh adapter.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.CircleImageView;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.DoseValueBean;
import com.brinetra.patientsyrs.improve.followUpYrs.bean.YrsMedicine;
import com.brinetra.patientsyrs.improve.main.App;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.adapters.GlwLookMedicineAdapter;
import com.brinetra.patientsyrs.improve.users.entity.GlwLookMedicineBean;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.JsonUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YrsLookMedicineActivity extends BaseActivity {


    @BindView(R.id.medical_photo_iv)
    CircleImageView imageView;
    @BindView(R.id.medical_name_tv)
    TextView name;
    @BindView(R.id.serial_number_tv)
    TextView num;
    @BindView(R.id.medical_project_tv)
    TextView projectName;
    @BindView(R.id.medical_age_tv)
    TextView age;
    @BindView(R.id.media_phone)
    TextView phone;
    @BindView(R.id.media_address)
    TextView address;
    @BindView(R.id.look_medicine_rv)
    RecyclerView rv;

    /**
     * Replaced with a new instance each time initRecyclerView runs.
     */
    private GlwLookMedicineAdapter medicineAdapter;
    private GlwLookMedicineBean bean;

    /**
     * Maps a dose id to its dose text, as filled by converDoseValue.
     */
    private Map<String, String> doseMap = new HashMap<>();

    @Override
    public int getContentViewId() {
        return R.layout.glw_look_medicine_activity;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        Logger.d(getClass().getName());
        // Both network calls are enqueued asynchronously, so initData always fills the header
        // before either response arrives. Retrofit on Android delivers callbacks on the main
        // thread, which lets them touch views.
        initDoseMap();
        initData();
        getData();
    }

    private void initDoseMap(){
        // Asks for the dose values of Constant.diseaseId.
        Api.getInstance().service.getDoseValue(Constant.diseaseId).enqueue(new Callback<List<DoseValueBean>>() {
            @Override
            public void onResponse(Call<List<DoseValueBean>> call, Response<List<DoseValueBean>> response) {
                List<DoseValueBean> tempList = response.body();
            }

            @Override
            public void onFailure(Call<List<DoseValueBean>> call, Throwable t) {

            }
        });
    }

    //将剂量的IDS转匹配成名称
    private void converDoseValue(List<DoseValueBean> dose) {
        // The dose list must be non-null; for a duplicate id, the later entry overwrites the
        // earlier one.
        for (DoseValueBean d : dose) {
            doseMap.put(d.id, d.dose);
        }
    }

    private void initData() {
        // Glide loads the photo asynchronously into the circular view; the text fields below are
        // set immediately.
        Glide.with(this).load(Constant.photo).into(imageView);
        name.setText(Constant.name);
        // Suffixes are appended to the project name and the age, so the views never show the raw
        // value alone.
        projectName.setText(Constant.projectName + "患者援助项目");
        age.setText(Constant.age + "岁");
        phone.setText(Constant.telephone);
        address.setText(Constant.address);
    }

    private void getData() {
        Api.getInstance().service.getLookMedicine(Constant.patientId).enqueue(new Callback<GlwLookMedicineBean>() {
            @Override
            public void onResponse(Call<GlwLookMedicineBean> call, Response<GlwLookMedicineBean> response) {
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, shows the error dialog.
                if (response.code() == 200) {
                    // The response carries the details as a JSON string field, so it is parsed a
                    // second time into YrsMedicine.
                    YrsMedicine bean = JsonUtil.jsonString2Bean(response.body().Medicaldetail, YrsMedicine.class);
                    // Calling equals on the literal keeps a null projectId from throwing; a null
                    // id takes the else branch.
                    if ("5".equals(Constant.projectId)) {
                        coverFuckBigJsonForTYS(bean);
                    } else {
                        coverFuckBigJson(bean);
                    }
                } else {
                    DialogUtils.showErrorDialog(YrsLookMedicineActivity.this, "查看医学申请材料失败请重试");
                }
            }

            @Override
            public void onFailure(Call<GlwLookMedicineBean> call, Throwable t) {
                // A transport or conversion failure shows the error dialog with an empty message.
                DialogUtils.showErrorDialog(YrsLookMedicineActivity.this, "");
            }
        });
    }

    /**
     * Builds the rows in a fixed display order, adding a section only when its source object is
     * present. Multi-choice sections add two rows: a title row flagged hide with no value, then a
     * value-only row.
     */
    private void coverFuckBigJsonForTYS(YrsMedicine bean) {

        List<GlwLookMedicineBean.MedicalInfoBean> medicalInfoBeans = new ArrayList<>();

        if (bean.isSmoke != null && !TextUtils.isEmpty(bean.isSmoke.value)) {
            GlwLookMedicineBean.MedicalInfoBean smoke = new GlwLookMedicineBean.MedicalInfoBean();
            smoke.title = "吸烟状况";
            smoke.value = bean.isSmoke.value;
            medicalInfoBeans.add(smoke);
        }

        if (bean.pathologicalType != null && !TextUtils.isEmpty(bean.pathologicalType.value)) {
            GlwLookMedicineBean.MedicalInfoBean pat = new GlwLookMedicineBean.MedicalInfoBean();
            pat.title = "肿瘤病理类型";
            pat.value = bean.pathologicalType.value;
            medicalInfoBeans.add(pat);
        }

        //标本来源，多选
        if (bean.geneDetection != null && bean.geneDetection.checkFrom != null) {
            GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
            title.title = "标本来源";
            title.hide = true;
            medicalInfoBeans.add(title);
            GlwLookMedicineBean.MedicalInfoBean item = new GlwLookMedicineBean.MedicalInfoBean();
            StringBuilder builder = new StringBuilder();
            List<String> values = bean.geneDetection.checkFrom.value;
            int size = values.size();
            // Each entry is followed by a comma, so the joined text keeps a trailing comma. For
            // example, ["A", "其他"] becomes "A,其他,".
            for (int i = 0; i < size; i++) {
                builder.append(values.get(i));
                builder.append(",");
            }
            // The check runs on the whole joined string. If any entry contains the 其他 option, the
            // free-text other is appended after the trailing comma: ["A", "其他"] with other "B"
            // becomes "A,其他,B".
            if (builder.toString().contains("其他")) {
                item.value = builder.toString() + bean.geneDetection.checkFrom.other;
            } else {
                item.value = builder.toString();
            }
            medicalInfoBeans.add(item);
        }

        // Built the same way as the specimen-source rows: a hidden-flag header, then the
        // comma-joined value with other appended when 其他 appears.
        if (bean.geneDetection != null && bean.geneDetection.checkMethod != null) {
            GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
            title.title = "检测方法";
            title.hide = true;
            medicalInfoBeans.add(title);
            GlwLookMedicineBean.MedicalInfoBean item = new GlwLookMedicineBean.MedicalInfoBean();
            StringBuilder builder = new StringBuilder();
            List<String> values = bean.geneDetection.checkMethod.value;
            int size = values.size();
            for (int i = 0; i < size; i++) {
                builder.append(values.get(i));
                builder.append(",");
            }
            if (builder.toString().contains("其他")) {
                item.value = builder.toString() + bean.geneDetection.checkMethod.other;
            } else {
                item.value = builder.toString();
            }
            medicalInfoBeans.add(item);
        }
        /**
         * 服药前肿瘤分期
         */
        if (bean.tumorStaging != null) {
            GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
            title.title = "服药前肿瘤分期";
            title.value = bean.tumorStaging.value;
            medicalInfoBeans.add(title);
        }

        //檢測結果
        if (bean.geneDetection != null && bean.geneDetection.checkOver != null) {
            GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
            title.title = "检测结果";
            title.value = bean.geneDetection.checkOver.value;
            medicalInfoBeans.add(title);
        }

        if (bean.isChemotherapy != null && bean.isChemotherapy.mutationType != null) {
            GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
            title.title = "EGFR敏感突变类型";
            title.hide = true;
            medicalInfoBeans.add(title);
            GlwLookMedicineBean.MedicalInfoBean item = new GlwLookMedicineBean.MedicalInfoBean();
            // mutationType.value is a single string, so the comma before other is added
            // explicitly. For example, "其他" with other "B" gives "其他,B". A null value skips the
            // contains check and is stored as null.
            if (bean.isChemotherapy.mutationType.value != null && bean.isChemotherapy.mutationType.value.contains("其他")) {
                item.value = bean.isChemotherapy.mutationType.value + "," + bean.isChemotherapy.mutationType.other;
            } else {
                item.value = bean.isChemotherapy.mutationType.value;
            }
            medicalInfoBeans.add(item);
        }

        //药品可能在药品字典里有, 或字典没有, 如果没有的话, 在其他下填写的药品名
        if (bean.isChemotherapy != null && bean.isChemotherapy.therapeuticDrug != null) {
            GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
            title.title = "治疗药品名称";
            List<String> values = bean.isChemotherapy.therapeuticDrug.value;
            StringBuilder builder = new StringBuilder();
            int size = values.size();
            for (int i = 0; i < size; i++) {
                builder.append(values.get(i));
                builder.append(",");
            }

            if (builder.toString().contains("其他")) {
                title.value = builder.toString() + bean.isChemotherapy.therapeuticDrug.other;
            } else {
                title.value = builder.toString();
            }
            medicalInfoBeans.add(title);
        }

        if (bean.isChemotherapy != null && bean.isChemotherapy.timeTRS != null) {
            GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
            title.title = "EGFR TKI治疗时间";
            // Both times go into one row: beginTime "t1" and endTime "t2" give "初始:t1,末次:t2".
            title.value = "初始:" + bean.isChemotherapy.timeTRS.beginTime + ",末次:" + bean.isChemotherapy.timeTRS.endTime;
            medicalInfoBeans.add(title);
        }

        if (bean.imagingExamination != null) {
            GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
            title.title = "服药前是否经影像学检查存在病灶";
            title.value = bean.imagingExamination.value;
            medicalInfoBeans.add(title);
        }

        if (bean.physicalState != null) {
            GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
            title.title = "患者目前体力状态（ECOG评分）";
            title.value = bean.physicalState.value;
            medicalInfoBeans.add(title);
        }

        // When islowincome is exactly "1", the contraindication and suggestion rows are shown. Any
        // other value, including null, shows the effect, side-effect and continue rows instead.
        // The null check comes before equals.
        if (App.users.islowincome != null && App.users.islowincome.equals("1")) {
            if (bean.isExistContraindication != null) {
                GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
                title.title = "患者是否存在使用泰瑞沙的禁忌症";
                title.value = bean.isExistContraindication.value;
                medicalInfoBeans.add(title);
            }

            if (bean.isSuggestTreatment != null) {
                GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
                title.title = "是否建议患者使用泰瑞沙治疗";
                title.value = bean.isSuggestTreatment.value;
                medicalInfoBeans.add(title);
            }
        } else {
            if (bean.treatmentEffect != null) {
                GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
                title.title = "按照RECIST标准评估泰瑞沙治疗效果";
                title.value = bean.treatmentEffect.value;
                medicalInfoBeans.add(title);
            }

            if (bean.sideEffect != null) {
                GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
                title.title = "出现无法耐受的副作用";
                title.value = bean.sideEffect.value;
                medicalInfoBeans.add(title);
            }

            if (bean.isContinuedTreatment != null) {
                GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
                title.title = "是否建议继续服用泰瑞沙";
                title.value = bean.isContinuedTreatment.value;
                medicalInfoBeans.add(title);
            }
        }
        // The list is passed on even when no section matched, which gives an empty list view.
        initRecyclerView(medicalInfoBeans);
    }


    /**
     * Builder for every projectId except "5". Apart from tumor staging, which uses isEmpty, its
     * rows are added when the value is non-null. An empty string still produces a row here.
     */
    private void coverFuckBigJson(YrsMedicine bean) {

        List<GlwLookMedicineBean.MedicalInfoBean> medicalInfoBeans = new ArrayList<>();

        if (bean.isSmoke != null && bean.isSmoke.value != null) {
            GlwLookMedicineBean.MedicalInfoBean smoke = new GlwLookMedicineBean.MedicalInfoBean();
            smoke.title = "吸烟状况";
            smoke.value = bean.isSmoke.value;
            medicalInfoBeans.add(smoke);
        }

        if (bean.pathologicalType != null && bean.pathologicalType.value != null) {
            GlwLookMedicineBean.MedicalInfoBean pat = new GlwLookMedicineBean.MedicalInfoBean();
            pat.title = "肿瘤病理类型";
            pat.value = bean.pathologicalType.value;
            medicalInfoBeans.add(pat);
        }


        if (bean.geneDetection != null && bean.geneDetection.value != null) {
            GlwLookMedicineBean.MedicalInfoBean gene = new GlwLookMedicineBean.MedicalInfoBean();
            gene.title = "基因检测";
            gene.value = bean.geneDetection.value;
            medicalInfoBeans.add(gene);
        }


        if (bean.tumorStaging != null && !TextUtils.isEmpty(bean.tumorStaging.value)) {
            GlwLookMedicineBean.MedicalInfoBean pre = new GlwLookMedicineBean.MedicalInfoBean();
            pre.title = "服药前肿瘤分期";
            pre.value = bean.tumorStaging.value;
            medicalInfoBeans.add(pre);
        }

        // The chemotherapy row is followed by one untitled row per value2 entry. A time row is
        // added only when value2 is present and time is non-empty. With value2 ["x", "y"] and time
        // "t", that gives four rows: the chemotherapy row, then x, y and t.
        if (bean.isChemotherapy != null && bean.isChemotherapy.value != null) {
            GlwLookMedicineBean.MedicalInfoBean ch = new GlwLookMedicineBean.MedicalInfoBean();
            ch.title = "化疗";
            ch.value = bean.isChemotherapy.value;
            medicalInfoBeans.add(ch);
            if (bean.isChemotherapy.value2 != null) {
                for (String str : bean.isChemotherapy.value2) {
                    GlwLookMedicineBean.MedicalInfoBean ch2 = new GlwLookMedicineBean.MedicalInfoBean();
                    ch2.value = str;
                    medicalInfoBeans.add(ch2);
                }
                if (!TextUtils.isEmpty(bean.isChemotherapy.time)) {
                    GlwLookMedicineBean.MedicalInfoBean ch3 = new GlwLookMedicineBean.MedicalInfoBean();
                    ch3.value = bean.isChemotherapy.time;
                    medicalInfoBeans.add(ch3);
                }
            }

        }

        if (bean.imagingExamination != null && bean.imagingExamination.value != null) {
            GlwLookMedicineBean.MedicalInfoBean i = new GlwLookMedicineBean.MedicalInfoBean();
            i.title = "服药前是否经影像学检查存在病灶";
            i.value = bean.imagingExamination.value;
            medicalInfoBeans.add(i);
        }

        if (bean.physicalState != null && bean.physicalState.value != null) {
            GlwLookMedicineBean.MedicalInfoBean p = new GlwLookMedicineBean.MedicalInfoBean();
            p.title = "患者目前体力状态（KPS/PS评分）";
            p.value = bean.physicalState.value;
            medicalInfoBeans.add(p);
        }


        if (bean.treatmentEffect != null && bean.treatmentEffect.value != null) {
            GlwLookMedicineBean.MedicalInfoBean t = new GlwLookMedicineBean.MedicalInfoBean();
            // Only the title depends on projectId "3"; the value is the same either way.
            if ("3".equals(Constant.projectId)) {//易瑞沙
                t.title = "按照RECIST标准评估易瑞沙治疗效果";
            } else {
                t.title = "按照RECIST标准评估泰瑞沙治疗效果";
            }
            t.value = bean.treatmentEffect.value;
            medicalInfoBeans.add(t);
        }


        // Three-way split on islowincome: null and any value other than "1" both show the
        // side-effect and continue rows, while "1" shows the contraindication and suggestion rows.
        // Testing null first keeps equals from throwing.
        if (App.users.islowincome == null) {
            if (bean.sideEffect != null && bean.sideEffect.value != null) {
                GlwLookMedicineBean.MedicalInfoBean side = new GlwLookMedicineBean.MedicalInfoBean();
                side.title = "出现无法耐受的副作用";
                side.value = bean.sideEffect.value;
                medicalInfoBeans.add(side);
            }
            if (bean.isContinuedTreatment != null && bean.isContinuedTreatment.value != null) {
                GlwLookMedicineBean.MedicalInfoBean con = new GlwLookMedicineBean.MedicalInfoBean();
                con.title = "是否建议继续服用易瑞沙";
                con.value = bean.isContinuedTreatment.value;
                medicalInfoBeans.add(con);
            }
        } else if (App.users.islowincome.equals("1")) {
            if (bean.isExistContraindication != null && bean.isExistContraindication.value != null) {
                GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
                title.title = "患者是否存在使用易瑞沙的禁忌症";
                title.value = bean.isExistContraindication.value;
                medicalInfoBeans.add(title);
            }

            if (bean.isSuggestTreatment != null && bean.isSuggestTreatment.value != null) {
                GlwLookMedicineBean.MedicalInfoBean title = new GlwLookMedicineBean.MedicalInfoBean();
                title.title = "是否建议患者采用易瑞沙治疗";
                title.value = bean.isSuggestTreatment.value;
                medicalInfoBeans.add(title);
            }
        } else {
            if (bean.sideEffect != null && bean.sideEffect.value != null) {
                GlwLookMedicineBean.MedicalInfoBean side = new GlwLookMedicineBean.MedicalInfoBean();
                side.title = "出现无法耐受的副作用";
                side.value = bean.sideEffect.value;
                medicalInfoBeans.add(side);
            }
            if (bean.isContinuedTreatment != null && bean.isContinuedTreatment.value != null) {
                GlwLookMedicineBean.MedicalInfoBean con = new GlwLookMedicineBean.MedicalInfoBean();
                con.title = "是否建议继续服用易瑞沙";
                con.value = bean.isContinuedTreatment.value;
                medicalInfoBeans.add(con);
            }
        }


        initRecyclerView(medicalInfoBeans);
    }


    private void initRecyclerView(List<GlwLookMedicineBean.MedicalInfoBean> bean) {
        // A new layout manager and adapter are installed on each call, replacing any earlier ones.
        // rv must already be bound by the time the response arrives.
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter takes the item layout and the row list built by either builder, in display
        // order.
        medicineAdapter = new GlwLookMedicineAdapter(R.layout.glw_look_medicine_item, bean);
        rv.setAdapter(medicineAdapter);
    }

}
