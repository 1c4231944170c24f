package com.brinetra.patientsyrs.improve.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the tab pages. The page inflates and binds its own view in onCreateView; initLazyView
 * fills it each time a new view has been made (a page replaced away and back gets a new view).
 */
public abstract class BaseLazyMainFragment extends Fragment {
    /** The host activity, kept from onAttach. */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLazyView(savedInstanceState);
    }

    protected abstract void initLazyView(@Nullable Bundle savedInstanceState);
}
