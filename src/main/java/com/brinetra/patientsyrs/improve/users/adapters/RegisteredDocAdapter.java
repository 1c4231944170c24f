/*
 * Fills registered-doctor rows through the library BaseQuickAdapter, which creates and recycles
 * the view holders. convert copies the bean's doctor name, hospital and department into the three
 * text views of the layout given to the constructor.
 */
package com.brinetra.patientsyrs.improve.users.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.users.entity.RegisteredDocBean;

import java.util.List;

/**
 * 接诊的医生列表
 *
 */

public class RegisteredDocAdapter extends BaseQuickAdapter<RegisteredDocBean, BaseViewHolder> {

    public RegisteredDocAdapter(int layoutResId, @Nullable List<RegisteredDocBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegisteredDocBean item) {
        helper.setText(R.id.doc_name, item.doctorName);
        helper.setText(R.id.doc_hospital, item.hostpialName);
        helper.setText(R.id.doc_department, item.departmentName);
    }
}
