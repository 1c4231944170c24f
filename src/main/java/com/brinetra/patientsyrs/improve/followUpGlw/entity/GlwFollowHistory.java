package com.brinetra.patientsyrs.improve.followUpGlw.entity;

import java.io.Serializable;

/**
 * A past follow-up. Serializable: it travels in an Intent.
 */
public class GlwFollowHistory implements Serializable {

    public String id;
    public int status;
    public String sendtime;
    public String diseaseName;
    public String checkDoctorName;
    public String dose;
}
