/*
 * Loads the FAQ once, when the screen is created. Each question and answer from the reply becomes
 * one GlwLookMedicineBean.MedicalInfoBean row, with question as the title and answer as the value,
 * and the rows are shown in a vertical RecyclerView. The list is only set up after a 200 reply;
 * other statuses show an error dialog and network failures a toast, leaving the list empty.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.improve.users.adapters.GlwLookMedicineAdapter;
import com.brinetra.patientsyrs.improve.users.entity.GlwLookMedicineBean;
import com.brinetra.patientsyrs.improve.users.entity.ProblemBean;
import com.brinetra.patientsyrs.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 常见问题: the FAQ of the programme, one question/answer row each, in the title/value rows of
 * GlwLookMedicineAdapter.
 */
public class CommonProblemActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // The request starts straight away, so the list appears only once the reply arrives.
        getQuestionInfo();
    }

    private void getQuestionInfo() {
        Api.getInstance().service.getQuestionInfo().enqueue(new Callback<ProblemBean>() {
            @Override
            public void onResponse(Call<ProblemBean> call, Response<ProblemBean> response) {
                if (response.code() == 200) {
                    // Rows follow the reply's order, one per entry; for example, three problems
                    // give three rows, titled with their questions in the same order.
                    List<GlwLookMedicineBean.MedicalInfoBean> rows = new ArrayList<>();
                    for (ProblemBean.DataBean problem : response.body().data) {
                        GlwLookMedicineBean.MedicalInfoBean row = new GlwLookMedicineBean.MedicalInfoBean();
                        row.title = problem.question;
                        row.value = problem.answer;
                        rows.add(row);
                    }
                    // The layout manager and adapter are attached only here, on success, so after
                    // a failure the RecyclerView has neither and shows nothing.
                    RecyclerView rv = findViewById(R.id.problem_rv);
                    rv.setLayoutManager(new LinearLayoutManager(CommonProblemActivity.this));
                    // Each successful load gets a new adapter built on a freshly built list,
                    // replacing any earlier one.
                    rv.setAdapter(new GlwLookMedicineAdapter(R.layout.glw_look_medicine_item, rows));
                } else {
                    // Any status other than exactly 200 ends here; no retry is made automatically.
                    DialogUtils.showErrorDialog(CommonProblemActivity.this, "查看常见问题失败请重试");
                }
            }

            @Override
            public void onFailure(Call<ProblemBean> call, Throwable t) {
                Toast.makeText(CommonProblemActivity.this, "网络请求出现问题", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
