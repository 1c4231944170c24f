package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * A past prescription.
 */
public class HistoryProscriptionBean {

    public String id;
}
