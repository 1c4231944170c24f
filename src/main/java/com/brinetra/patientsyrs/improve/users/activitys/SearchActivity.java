/*
 * Search screen where the user picks a disease from a spinner and, optionally, an area, then posts
 * the choice as a SelectField on EventBus and closes. Tapping the area view shows a
 * SelectDoctorFragment inside the content layout and hides the submit button. A CityModel event is
 * stored and shown in the area text, and Event.HIDE_SELECT_FRAGMENT reverses the visibility swap.
 * EventBus registration happens in initAllMembersView and is undone in onDestroy.
 */
package com.brinetra.patientsyrs.improve.users.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.database.beans.City;
import com.brinetra.patientsyrs.database.beans.Province;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.improve.base.BaseActivity;
import com.brinetra.patientsyrs.improve.users.entity.SelectField;
import com.brinetra.patientsyrs.improve.users.fragments.SelectDoctorFragment;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.area)
    TextView area;
    @BindArray(R.array.disease)
    String[] diseases;
    /**
     * The area last chosen in the fragment; it stays null until a CityModel event arrives, and
     * onSubmit then sends null hospital, city and province.
     */
    SelectDoctorFragment.CityModel model;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.content_layout)
    FrameLayout contentLayout;
    @BindView(R.id.project)
    NiceSpinner spinner;

    @Override
    public int getContentViewId() {
        return R.layout.search_key_layout;
    }

    private void initDao() {

    }

    public List<Province> provinces;
    public List<City> citys;

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initDao();
        // The spinner lists the diseases in the resource array's order, which onSubmit relies on
        // when turning the selected index into a disease code.
        LinkedList<String> dataset = new LinkedList<>(Arrays.asList(diseases));
        spinner.attachDataSource(dataset);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SelectDoctorFragment.CityModel cityModel) {
        this.model = cityModel;
        // This tests the value just stored, so a null payload clears model but leaves the earlier
        // area text on screen.
        if (model != null) {
            area.setText(cityModel.toString());
        }

    }

    @Subscribe
    public void onEvent(Event event) {
        // Any other Event value is ignored here.
        if (event == Event.HIDE_SELECT_FRAGMENT) {
            contentLayout.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.submit)
    public void onSubmit(View view) {
        // Disease codes are one-based: the first spinner entry, index 0, is sent as "1", and the
        // third as "3".
        int disease = spinner.getSelectedIndex() + 1;
        if (model != null) {
            SelectField field = new SelectField(model.hospital, model.city, model.province, disease + "");
            EventBus.getDefault().post(field);
        } else {
            SelectField field = new SelectField(null, null, null, disease + "");
            EventBus.getDefault().post(field);
        }
        // The screen closes right after posting, whether or not an area was chosen.
        finish();
    }

    @OnClick(R.id.area)
    public void clickArea(View view) {
        // Submit stays hidden while the picker fragment is shown; the HIDE_SELECT_FRAGMENT event
        // brings it back.
        contentLayout.setVisibility(View.VISIBLE);
        submit.setVisibility(View.GONE);
        FragmentManager manager = getSupportFragmentManager();
        SelectDoctorFragment fragment = SelectDoctorFragment.newInstance();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.content_layout, fragment, "SelectDoctorFragment");
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost that the fragment may be missing if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
