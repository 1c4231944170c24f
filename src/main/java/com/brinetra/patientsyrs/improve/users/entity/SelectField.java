/*
 * Bundles four search choices, set once through the constructor. They are stored as given without
 * checks, so any of them may be null, and the public fields stay writable afterwards.
 */
package com.brinetra.patientsyrs.improve.users.entity;

import com.brinetra.patientsyrs.database.beans.City;
import com.brinetra.patientsyrs.database.beans.Province;

/**
 * Doctor search choice (hospital, city, province, disease), posted on EventBus.
 */
public class SelectField {

    public String hospital;
    public City city;
    public Province province;
    public String disease;

    public SelectField(String hospital, City city, Province province, String disease) {
        this.hospital = hospital;
        this.city = city;
        this.province = province;
        this.disease = disease;
    }
}
