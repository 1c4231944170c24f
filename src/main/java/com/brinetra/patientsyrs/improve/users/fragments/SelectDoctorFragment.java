/*
 * Runs a two-step picker in a single ListView. While the province field is null the list shows
 * provinces; a tap sets the field and refills the same ListView with that province's cities, and
 * the next tap completes the pick. A tapped position maps straight to a list index because both
 * name lists are built in the order of their source lists.
 */
package com.brinetra.patientsyrs.improve.users.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.brinetra.patientsyrs.database.beans.City;
import com.brinetra.patientsyrs.database.beans.Province;
import com.brinetra.patientsyrs.eventbus.Event;
import com.brinetra.patientsyrs.utils.AssetsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Area picker that SearchActivity lays over its form: the provinces of assets/cpap_city.json, then
 * the cities of the one tapped. The pick is posted as a CityModel, then HIDE_SELECT_FRAGMENT, and
 * the picker removes itself.
 */
public class SelectDoctorFragment extends Fragment {

    private List<Province> provinces;
    /**
     * Holds the selected province: null before the first tap and never cleared afterwards, so
     * every later tap is read as a city tap.
     */
    private Province province;
    private ListView listView;

    public static SelectDoctorFragment newInstance() {
        return new SelectDoctorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        provinces = JSONArray.parseArray(AssetsUtils.readAssets(getContext(), "cpap_city.json"), Province.class);
        listView = new ListView(getContext());
        List<String> names = new ArrayList<>();
        // Names are added in the order of provinces, so a tapped position indexes provinces
        // directly; for example, position 2 is provinces.get(2).
        for (Province p : provinces) {
            names.add(p.provinceName);
        }
        show(names);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (province == null) {
                    province = provinces.get(position);
                    List<String> cityNames = new ArrayList<>();
                    for (City c : province.citys) {
                        cityNames.add(c.cityName);
                    }
                    show(cityNames);
                } else {
                    CityModel model = new CityModel();
                    model.province = province;
                    // This index is valid because cityNames was built from province.citys in the
                    // same order.
                    model.city = province.citys.get(position);
                    EventBus.getDefault().post(model);
                    // The CityModel is posted first, so subscribers already have the pick when the
                    // hide event reaches them.
                    EventBus.getDefault().post(Event.HIDE_SELECT_FRAGMENT);
                    // commitAllowingStateLoss lets the removal run even after the host has saved
                    // its state, but then the removal may not survive a state restore.
                    getFragmentManager().beginTransaction().remove(SelectDoctorFragment.this).commitAllowingStateLoss();
                }
            }
        });
        return listView;
    }

    /**
     * Swapping the adapter of the one ListView is how the province list becomes the city list
     * without creating a new view.
     */
    private void show(List<String> names) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    /**
     * The picked area. No hospital is picked here, so hospital stays null.
     */
    public static class CityModel {
        public String hospital;
        public City city;
        public Province province;

        @Override
        public String toString() {
            // Produces the province name, a space, then the city name, so both fields must be set
            // before this is called.
            return province.provinceName + " " + city.cityName;
        }
    }
}
