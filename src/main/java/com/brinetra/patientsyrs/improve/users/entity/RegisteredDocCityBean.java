package com.brinetra.patientsyrs.improve.users.entity;

/**
 * A city of the doctor search.
 */
public class RegisteredDocCityBean {

    public String cityId;
    public String cityName;
}
