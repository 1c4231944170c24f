package com.brinetra.patientsyrs.improve.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the main screen and the message screen: shows getContentView(), binds its views
 * (ButterKnife), then calls initWidget and initData.
 */
public abstract class BaseSupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        ButterKnife.bind(this);
        initWidget();
        initData();
    }

    protected abstract int getContentView();

    protected void initWidget() {
    }

    protected void initData() {
    }
}
