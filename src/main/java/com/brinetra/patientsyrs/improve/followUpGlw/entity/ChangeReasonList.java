package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * A reason offered for a change of doctor or pick-up point.
 */
public class ChangeReasonList {

    public String title;
}
