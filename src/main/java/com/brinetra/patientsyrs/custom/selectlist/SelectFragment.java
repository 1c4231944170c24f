package com.brinetra.patientsyrs.custom.selectlist;

import androidx.fragment.app.Fragment;

import com.brinetra.patientsyrs.database.beans.City;
import com.brinetra.patientsyrs.database.beans.Province;

/**
 * The province/city picker of the pick-up point screen. Only its event type is used: the screen
 * subscribes to the CityModel that a pick posts.
 */
public class SelectFragment extends Fragment {

    /** A picked city with its province. */
    public static class CityModel {
        public Province province;
        public City city;
    }
}
