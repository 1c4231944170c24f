package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * Reply to a change request: code 0 is success, msg is shown.
 */
public class ResultChangeDoctor {

    public int code;
    public String msg;
}
