/*
 * Shows a patient's medical application material: a header built from values in Constant, and a
 * list of title/value rows. On start it fills the header at once and enqueues a request for the
 * dose options of Constant.diseaseId into doseMap. When that request ends, whether it succeeded or
 * failed, it requests the material for Constant.patientId. The material's Medicaldetail JSON
 * string is parsed into a MedicaldetailBean, flattened by coverFuckBigJson into MedicalInfoBean
 * rows in a fixed order, and given to a new GlwLookMedicineAdapter on the RecyclerView. doseMap is
 * read while the rows are built, which is why the two requests run in this order.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.custom.CircleImageView;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.DoseValueBean;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.adapters.GlwLookMedicineAdapter;
import com.brinetra.patientsyrs.improve.users.entity.GlwLookMedicineBean;
import com.brinetra.patientsyrs.improve.users.entity.MedicaldetailBean;
import com.brinetra.patientsyrs.utils.DialogUtils;
import com.brinetra.patientsyrs.utils.GlideUtils;
import com.brinetra.patientsyrs.utils.JsonUtil;
import com.brinetra.patientsyrs.utils.ufille.UFileOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlwLookMedicineActivity extends BaseActivity {
    /**
     * The annotated fields are filled by the generated ViewBinder from the content layout, and are
     * null again after it unbinds.
     */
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
     * Replaced by initRecyclerView each time a material response is turned into rows.
     */
    private GlwLookMedicineAdapter medicineAdapter;
    private GlwLookMedicineBean bean;
   /**
    * Maps a dose option id to its dose text. It is filled only by converDoseValue and read only
    * for the next-stage dosage row, and it stays empty when the dose request fails or returns no
    * body.
    */
   private Map<String, String> doseMap = new HashMap<>();
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The material is asked for once the dose list is in (initDoseMap), since its rows look
        // doses up in doseMap.
        initDoseMap();
        // initDoseMap only enqueues its request, so this header fill runs straight away while the
        // requests are still pending.
        initData();

    }
    /**
     * 请求数据
     * 治疗药物方案list，
     */
    private void initDoseMap() {
        // Loads the dose options for Constant.diseaseId, then the material. On failure nothing is
        // shown and doseMap stays empty.
        Api.getInstance().service.getDoseValue(Constant.diseaseId).enqueue(new retrofit2.Callback<List<DoseValueBean>>() {
            @Override
            public void onResponse(Call<List<DoseValueBean>> call, Response<List<DoseValueBean>> response) {
                // A null body is skipped without an error. getData still runs, so the material
                // shows with an empty doseMap.
                List<DoseValueBean> body = response.body();
                if (body != null) {
                    converDoseValue(body);
                }
                //请求医学申请材料
                getData();
            }

            @Override
            public void onFailure(Call<List<DoseValueBean>> call, Throwable t) {
                // A failed dose request still goes on to load the material, so the screen is not
                // left blank. Only the dosage row is affected, because its lookup finds nothing.
                getData();
            }
        });
    }
    /**
     * 转换数据类型
     * 把治疗品id集合转换为Map key id 为key dose 为value
     */
    private void converDoseValue(List<DoseValueBean> doseValue) {
        // If two options share an id, the later one wins. For example, [{id "1", dose "a"}, {id
        // "1", dose "b"}] leaves "1" mapped to "b".
        for (DoseValueBean doseValueBean : doseValue) {
            doseMap.put(doseValueBean.id, doseValueBean.dose);
        }
    }
    private void initData() {
        // The stored photo reference is first turned into an authorized URL by UFileOptions and
        // then loaded into the circular image view. R.mipmap.photo is passed as the drawable
        // argument.
        GlideUtils.with(this, UFileOptions.getAuthUrl(Constant.photo),imageView ,R.mipmap.photo);
        name.setText(Constant.name);
        // The project and disease names are joined without a separator, so "P" and "D" display as
        // "PD".
        projectName.setText(Constant.projectName + Constant.diseaseName);
        // The age is shown with a fixed suffix appended.
        age.setText(Constant.age + "岁");
        phone.setText(Constant.telephone);
        address.setText(Constant.address);
    }

    private void getData() {
        // The material is keyed by Constant.patientId, while the dose options are keyed by
        // Constant.diseaseId.
        Api.getInstance().service.getLookMedicine(Constant.patientId)
                .enqueue(new Callback<GlwLookMedicineBean>() {
                    @Override
                    public void onResponse(Call<GlwLookMedicineBean> call, Response<GlwLookMedicineBean> response) {
                        // Only status 200 counts as success. Any other code, including other 2xx
                        // codes, shows the retry error dialog.
                        if (response.code() == 200) {
                            GlwLookMedicineBean body = response.body();
                            // The response carries the detail as a JSON string inside the JSON
                            // body, so it is parsed a second time into MedicaldetailBean.
                            String medicaldetail = body.Medicaldetail;
                            MedicaldetailBean bean = JsonUtil.jsonString2Bean(medicaldetail, MedicaldetailBean.class);
                            coverFuckBigJson(bean);
                        } else {
                            DialogUtils.showErrorDialog(GlwLookMedicineActivity.this, "查看医学申请材料失败请重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<GlwLookMedicineBean> call, Throwable t) {
                        // A transport failure shows the error dialog with an empty message, unlike
                        // the non-200 branch.
                        DialogUtils.showErrorDialog(GlwLookMedicineActivity.this, "");
                    }
                });


    }

    /**
     * Builds the rows in a fixed display order: medical check, the re-test group, proof, position,
     * the CD/DOG group, CD34, result, treatment model, tolerance, next-stage dosage, the treatment
     * group, the response group, suggestion and standard treatment. A section is added only when
     * its value is present. Each group adds a header row whose value is "--", followed by its
     * child rows. Children in the CD/DOG and treatment groups get a leading space in their title,
     * while the re-test and response children do not. Finally it calls initRecyclerView with the
     * list.
     */
    private void coverFuckBigJson(MedicaldetailBean data) {
        List<GlwLookMedicineBean.MedicalInfoBean> medicalInfos = new ArrayList<>();
        //数据非空校验，然后重新进行数据处理
        //模块 一
        //病种，
        if (data.getMedicalcheck() != null && data.getMedicalcheck().getValue() != null && !data.getMedicalcheck().getValue().isEmpty()) {
            GlwLookMedicineBean.MedicalInfoBean Medicalcheck = new GlwLookMedicineBean.MedicalInfoBean();
            Medicalcheck.title = data.getMedicalcheck().getTitle();
            StringBuilder sb = new StringBuilder();
            // The emptiness check above guarantees size is at least 1. One entry is shown as it
            // is, for example ["A"] gives "A". Several entries each get a newline, so ["A", "B"]
            // gives "A\nB\n", with a trailing newline.
            int size = data.getMedicalcheck().getValue().size();
            if (size <= 1) {
                sb.append(data.getMedicalcheck().getValue().get(0));
            } else {
                for (int i = 0; i < size; i++) {
                    sb.append(data.getMedicalcheck().getValue().get(i) + "\n");
                }
            }
            Medicalcheck.value = sb.toString();
            medicalInfos.add(Medicalcheck);
        }
        //检测
        if (data.getProofAgain() != null && data.getProofAgain().getValue() != null && data.getProofAgain().getValue().getPh() != null && !TextUtils.isEmpty(data.getProofAgain().getValue().getPh().getValue())) {
            {
                // The re-test group appears only when its ph entry has a non-empty value. This
                // header row uses the group title and the placeholder "--".
                GlwLookMedicineBean.MedicalInfoBean medicalInfoDescription = new GlwLookMedicineBean.MedicalInfoBean();
                medicalInfoDescription.title = data.getProofAgain().getTitle();
                medicalInfoDescription.value = "--";
                medicalInfos.add(medicalInfoDescription);
            }

            {
                GlwLookMedicineBean.MedicalInfoBean ph = new GlwLookMedicineBean.MedicalInfoBean();
                // In this group a null title or value becomes "", whereas most other rows copy the
                // value as it is.
                ph.title = data.getProofAgain().getValue().getPh().getTitle() == null ? "" : data.getProofAgain().getValue().getPh().getTitle();
                ph.value = data.getProofAgain().getValue().getPh().getValue() == null ? "" : data.getProofAgain().getValue().getPh().getValue();
                medicalInfos.add(ph);
            }
            // The bcrAbl row is added whenever its object exists, even if its value is empty.
            if (data.getProofAgain().getValue().getBcrAbl() != null) {
                GlwLookMedicineBean.MedicalInfoBean bcrAbl = new GlwLookMedicineBean.MedicalInfoBean();
                bcrAbl.title = data.getProofAgain().getValue().getBcrAbl().getTitle() == null ? "" : data.getProofAgain().getValue().getBcrAbl().getTitle();
                bcrAbl.value = data.getProofAgain().getValue().getBcrAbl().getValue() == null ? "" : data.getProofAgain().getValue().getBcrAbl().getValue();
                medicalInfos.add(bcrAbl);
            }
        }
        if (data.getProof() != null && data.getProof().getValue() != null && !data.getProof().getValue().isEmpty()) {
            GlwLookMedicineBean.MedicalInfoBean proof = new GlwLookMedicineBean.MedicalInfoBean();
            proof.title = data.getProof().getTitle();
            // Only the first proof entry is shown, and any further entries are ignored.
            proof.value = data.getProof().getValue().get(0);
            medicalInfos.add(proof);
        }
        //筛选，

        if (data.getPositon() != null && !TextUtils.isEmpty(data.getPositon().getValue())) {
            GlwLookMedicineBean.MedicalInfoBean position = new GlwLookMedicineBean.MedicalInfoBean();
            position.title = data.getPositon().getTitle();
            position.value = data.getPositon().getValue();
            medicalInfos.add(position);
        }
        if (data.getCdog() != null && data.getCdog().getValue() != null && data.getCdog().getValue().getCD34() != null && data.getCdog().getValue().getCD117() != null && data.getCdog().getValue().getDOG1() != null && (!TextUtils.isEmpty(data.getCdog().getValue().getCD34().getValue()) || !TextUtils.isEmpty(data.getCdog().getValue().getCD117().getValue()) || !TextUtils.isEmpty(data.getCdog().getValue().getDOG1().getValue()))) {
            {
                // The group requires all three of CD34, CD117 and DOG1 to be non-null and at least
                // one of them to have a value. All three child rows are then added, even the empty
                // ones. For example, CD34 "+" with CD117 and DOG1 empty gives a header plus three
                // rows.
                GlwLookMedicineBean.MedicalInfoBean cdog = new GlwLookMedicineBean.MedicalInfoBean();
                cdog.title = data.getCdog().getTitle();
                cdog.value = "--";
                medicalInfos.add(cdog);
            }
            {
                GlwLookMedicineBean.MedicalInfoBean cdog = new GlwLookMedicineBean.MedicalInfoBean();
                // The leading space sets child titles apart from the "--" header row.
                cdog.title = " " + data.getCdog().getValue().getCD34().getTitle();
                cdog.value = data.getCdog().getValue().getCD34().getValue();
                medicalInfos.add(cdog);
            }
            {
                GlwLookMedicineBean.MedicalInfoBean cdog = new GlwLookMedicineBean.MedicalInfoBean();
                cdog.title = " " + data.getCdog().getValue().getCD117().getTitle();
                cdog.value = data.getCdog().getValue().getCD117().getValue();
                medicalInfos.add(cdog);
            }
            {
                GlwLookMedicineBean.MedicalInfoBean cdog = new GlwLookMedicineBean.MedicalInfoBean();
                cdog.title = " " + data.getCdog().getValue().getDOG1().getTitle();
                cdog.value = data.getCdog().getValue().getDOG1().getValue();
                medicalInfos.add(cdog);
            }
        }
        // This top-level CD34 entry is separate from the one nested in the CD/DOG group, so both
        // can appear.
        if (data.getCD34() != null && !TextUtils.isEmpty(data.getCD34().getValue())) {
            GlwLookMedicineBean.MedicalInfoBean CD34 = new GlwLookMedicineBean.MedicalInfoBean();
            CD34.title = data.getCD34().getTitle();
            CD34.value = data.getCD34().getValue();
            medicalInfos.add(CD34);
        }
        //模块 二
        //result
        if (data.getResult() != null && !TextUtils.isEmpty(data.getResult().getValue())) {
            GlwLookMedicineBean.MedicalInfoBean result = new GlwLookMedicineBean.MedicalInfoBean();
            result.title = data.getResult().getTitle();
            result.value = data.getResult().getValue();
            medicalInfos.add(result);
        }
        //模式
        if (data.getTreatmentModel() != null && !TextUtils.isEmpty(data.getTreatmentModel().getValue())) {
            GlwLookMedicineBean.MedicalInfoBean treatmentModel = new GlwLookMedicineBean.MedicalInfoBean();
            treatmentModel.title = data.getTreatmentModel().getTitle();
            treatmentModel.value = data.getTreatmentModel().getValue();
            medicalInfos.add(treatmentModel);
        }
        //是否耐受
        if (data.getIsTolerance() != null && !TextUtils.isEmpty(data.getIsTolerance().getValue())) {
            GlwLookMedicineBean.MedicalInfoBean isTolerance = new GlwLookMedicineBean.MedicalInfoBean();
            isTolerance.title = data.getIsTolerance().getTitle();
            isTolerance.value = data.getIsTolerance().getValue();
            medicalInfos.add(isTolerance);
        }
        //下阶段领药量
        if (data.getAgainDosage() != null && !TextUtils.isEmpty(data.getAgainDosage().getValue())) {
            GlwLookMedicineBean.MedicalInfoBean dosage = new GlwLookMedicineBean.MedicalInfoBean();
            // The title is fixed here rather than taken from getAgainDosage().getTitle().
            dosage.title = "下阶段领药剂量";
            // The stored value is a dose option id, and the row shows the dose mapped to it. With
            // value "3" and doseMap {"3" → "d3"} the row shows "d3". An id missing from doseMap
            // gives a null value.
            dosage.value = doseMap.get(data.getAgainDosage().getValue());
            medicalInfos.add(dosage);
        }
        //治疗药物方案
        if (data.getTreatment() != null && data.getTreatment().getValue() != null && (data.getTreatment().getValue().getImatinib() != null || data.getTreatment().getValue().getTKI() != null || data.getTreatment().getValue().getNoTKI() != null || data.getTreatment().getValue().getBMT() != null || data.getTreatment().getValue().getOther() != null) && (data.getTreatment().getValue().getImatinib() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getImatinib().getValue()) || data.getTreatment().getValue().getTKI() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getTKI().getValue()) || data.getTreatment().getValue().getNoTKI() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getNoTKI().getValue()) || data.getTreatment().getValue().getBMT() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getBMT().getValue()) || data.getTreatment().getValue().getOther() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getOther().getValue()))) {
            {
                // The treatment group shows when at least one of its five options (imatinib, TKI,
                // non-TKI, BMT, other) is non-null with a non-empty value. Each child row below is
                // then added only if it also passes that test.
                GlwLookMedicineBean.MedicalInfoBean medicineProgramme = new GlwLookMedicineBean.MedicalInfoBean();
                medicineProgramme.title = data.getTreatment().getTitle();
                medicineProgramme.value = "--";
                medicalInfos.add(medicineProgramme);
            }
            //判空
            if (data.getTreatment().getValue().getImatinib() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getImatinib().getValue())) {
                GlwLookMedicineBean.MedicalInfoBean imatinib = new GlwLookMedicineBean.MedicalInfoBean();
                imatinib.title = " " + data.getTreatment().getValue().getImatinib().getTitle();
                imatinib.value = data.getTreatment().getValue().getImatinib().getValue();
                medicalInfos.add(imatinib);
            }
            if (data.getTreatment().getValue().getTKI() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getTKI().getValue())) {
                GlwLookMedicineBean.MedicalInfoBean TKI = new GlwLookMedicineBean.MedicalInfoBean();
                TKI.title = " " + data.getTreatment().getValue().getTKI().getTitle();
                TKI.value = data.getTreatment().getValue().getTKI().getValue();
                medicalInfos.add(TKI);

            }
            if (data.getTreatment().getValue().getNoTKI() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getNoTKI().getValue())) {
                GlwLookMedicineBean.MedicalInfoBean noTKI = new GlwLookMedicineBean.MedicalInfoBean();
                noTKI.title = " " + data.getTreatment().getValue().getNoTKI().getTitle();
                noTKI.value = data.getTreatment().getValue().getNoTKI().getValue();
                medicalInfos.add(noTKI);

            }
            if (data.getTreatment().getValue().getBMT() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getBMT().getValue())) {
                GlwLookMedicineBean.MedicalInfoBean BMT = new GlwLookMedicineBean.MedicalInfoBean();
                BMT.title = " " + data.getTreatment().getValue().getBMT().getTitle();
                BMT.value = data.getTreatment().getValue().getBMT().getValue();
                medicalInfos.add(BMT);

            }
            if (data.getTreatment().getValue().getOther() != null && !TextUtils.isEmpty(data.getTreatment().getValue().getOther().getValue())) {
                GlwLookMedicineBean.MedicalInfoBean other = new GlwLookMedicineBean.MedicalInfoBean();
                other.title = " " + data.getTreatment().getValue().getOther().getTitle();
                other.value = data.getTreatment().getValue().getOther().getValue();
                medicalInfos.add(other);

            }
        }
        //应答情况
        if (data.getEffect() != null && data.getEffect().getValue() != null && (data.getEffect().getValue().getHR() != null && !TextUtils.isEmpty(data.getEffect().getValue().getHR().getValue()) || data.getEffect().getValue().getCyR() != null && !TextUtils.isEmpty(data.getEffect().getValue().getCyR().getValue()) || data.getEffect().getValue().getMR() != null && !TextUtils.isEmpty(data.getEffect().getValue().getMR().getValue()) || data.getEffect().getValue().getPD() != null && !TextUtils.isEmpty(data.getEffect().getValue().getPD().getValue()))) {
            {
                // The response group shows when any of HR, CyR, MR or PD has a non-empty value.
                // Unlike the treatment group, each child below is added whenever it is non-null,
                // so an empty value still gets a row.
                GlwLookMedicineBean.MedicalInfoBean effect = new GlwLookMedicineBean.MedicalInfoBean();
                effect.title = data.getEffect().getTitle();
                effect.value = "--";
                medicalInfos.add(effect);
            }
            if (data.getEffect().getValue().getHR() != null) {
                GlwLookMedicineBean.MedicalInfoBean HR = new GlwLookMedicineBean.MedicalInfoBean();
                HR.title = data.getEffect().getValue().getHR().getTitle();
                HR.value = data.getEffect().getValue().getHR().getValue();
                medicalInfos.add(HR);
            }
            if (data.getEffect().getValue().getCyR() != null) {
                GlwLookMedicineBean.MedicalInfoBean CyR = new GlwLookMedicineBean.MedicalInfoBean();
                CyR.title = data.getEffect().getValue().getCyR().getTitle();
                CyR.value = data.getEffect().getValue().getCyR().getValue();
                medicalInfos.add(CyR);
            }
            if (data.getEffect().getValue().getMR() != null) {
                GlwLookMedicineBean.MedicalInfoBean MR = new GlwLookMedicineBean.MedicalInfoBean();
                MR.title = data.getEffect().getValue().getMR().getTitle();
                MR.value = data.getEffect().getValue().getMR().getValue();
                medicalInfos.add(MR);
            }
            if (data.getEffect().getValue().getPD() != null) {
                GlwLookMedicineBean.MedicalInfoBean PD = new GlwLookMedicineBean.MedicalInfoBean();
                PD.title = data.getEffect().getValue().getPD().getTitle();
                PD.value = data.getEffect().getValue().getPD().getValue();
                medicalInfos.add(PD);
            }
        }
        // The suggestion row is added only when its value is non-empty.
        if (data.getSuggest() != null && !TextUtils.isEmpty(data.getSuggest().getValue())) {
            GlwLookMedicineBean.MedicalInfoBean suggest = new GlwLookMedicineBean.MedicalInfoBean();
            suggest.title = data.getSuggest().getTitle();
            suggest.value = data.getSuggest().getValue();
            medicalInfos.add(suggest);
        }
        //标准化诊疗
        if (data.getIsStandard() != null && !TextUtils.isEmpty(data.getIsStandard().getValue())) {
            GlwLookMedicineBean.MedicalInfoBean isStandard = new GlwLookMedicineBean.MedicalInfoBean();
            isStandard.title = data.getIsStandard().getTitle();
            isStandard.value = data.getIsStandard().getValue();
            medicalInfos.add(isStandard);

        }


        // An empty list is still passed on, which sets up an adapter with no rows.
        initRecyclerView(medicalInfos);


    }

    /**
     * This sets a new layout manager and a new adapter on each call. It is called once for each
     * successful material response.
     */
    private void initRecyclerView(List<GlwLookMedicineBean.MedicalInfoBean> medicalInfos) {
        rv.setLayoutManager(new LinearLayoutManager(this));
        medicineAdapter = new GlwLookMedicineAdapter(R.layout.glw_look_medicine_item, medicalInfos);
        rv.setAdapter(medicineAdapter);
    }

    @Override
    public int getContentViewId() {
        // This layout must contain every id that the ViewBinder looks up, because each of those
        // lookups is required.
        return R.layout.glw_look_medicine_activity;
    }

}
