/*
 * Fills each medicine-info row with a title and a value, and shows or hides its divider from the
 * item's hide flag.
 */
package com.brinetra.patientsyrs.improve.users.adapters;

import android.text.TextUtils;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.improve.base.BaseQuickAdapter;
import com.brinetra.patientsyrs.improve.base.BaseViewHolder;
import com.brinetra.patientsyrs.improve.users.entity.GlwLookMedicineBean;

import java.util.List;

public class GlwLookMedicineAdapter extends BaseQuickAdapter<GlwLookMedicineBean.MedicalInfoBean> {

    public GlwLookMedicineAdapter(int layoutResId, List<GlwLookMedicineBean.MedicalInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GlwLookMedicineBean.MedicalInfoBean item, int position) {
        if(item.hide){
            helper.setVisible(R.id.diver,false);
        }else{
            helper.setVisible(R.id.diver,true);
        }
        // Values containing "--" count as having no content: for "--" or "5--10" the title still
        // shows but the content is cleared. Both branches set the text explicitly, so a recycled
        // row never keeps an old value.
        if(!TextUtils.isEmpty(item.value) && item.value.contains("--")){
            helper.setText(R.id.look_medicine_title, item.title);
            helper.setText(R.id.look_medicine_content, "");
        }else{
            helper.setText(R.id.look_medicine_title, item.title);
            helper.setText(R.id.look_medicine_content, item.value);
        }

    }
}
