/*
 * Binds history prescription records. For each record it builds a request URL from the record id
 * and a parameter map holding the global project id and token, then logs the URL.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import com.brinetra.patientsyrs.common.Constant;
import com.brinetra.patientsyrs.improve.base.BaseQuickAdapter;
import com.brinetra.patientsyrs.improve.base.BaseViewHolder;
import com.brinetra.patientsyrs.improve.followUpGlw.entity.HistoryProscriptionBean;
import com.brinetra.patientsyrs.improve.network.Api;
import com.brinetra.patientsyrs.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随访历史处方笺
 * <p>
 */
public class HistoryProscriptionAdapter extends BaseQuickAdapter<HistoryProscriptionBean> {

    public HistoryProscriptionAdapter(int layoutResId, List<HistoryProscriptionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder,  HistoryProscriptionBean bean,int position) {
        Map<String, String> params = new HashMap<>();
        params.put("projectId", Constant.projectId);
        params.put("token", Constant.token);
        // The record id goes into the path: id 42 gives BASE_URL +
        // "follow/cpapRecipe/bydid/42?type=1". A null id would appear in the URL as "null".
        String url = Api.BASE_URL + "follow/cpapRecipe/bydid/" + bean.id + "?type=1";
        LogUtil.d("随访历史处方笺: " + url);
    }
}
