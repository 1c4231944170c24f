package com.brinetra.patientsyrs.improve.base;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.brinetra.patientsyrs.R;

/** Test screen: a BaseActivity subclass as the app writes them, with a bound view. */
public class BoundActivity extends BaseActivity {
    @BindView(R.id.xlistview_footer_hint_textview)
    TextView hint;

    CharSequence hintSeenAtInit;

    @Override
    public int getContentViewId() {
        return R.layout.xlistview_footer;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        hintSeenAtInit = hint.getText();
    }
}
