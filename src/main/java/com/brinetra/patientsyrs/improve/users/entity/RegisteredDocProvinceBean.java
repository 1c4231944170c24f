package com.brinetra.patientsyrs.improve.users.entity;

/**
 * A province of the doctor search.
 */
public class RegisteredDocProvinceBean {

    public String provId;
    public String provName;
}
