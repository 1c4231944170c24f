package com.brinetra.patientsyrs.improve.users.entity;

/**
 * A disease of the doctor search.
 */
public class RegisteredDocDiseaseBean {

    public String id;
    public String name;
}
