package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * A dose of the project: id and its text.
 */
public class DoseValueBean {

    public String id;
    public String dose;
}
