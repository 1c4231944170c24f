package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * A prescription (dispense) of a follow-up.
 */
public class cfBean {

    public String id;
}
