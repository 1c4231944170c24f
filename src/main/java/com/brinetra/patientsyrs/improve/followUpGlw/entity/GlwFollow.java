package com.brinetra.patientsyrs.improve.followUpGlw.entity;

import java.io.Serializable;

/**
 * Whether a follow-up can be started, with the doctor's data. Serializable: it travels in
 * Intents and Bundles.
 */
public class GlwFollow implements Serializable {

    public boolean followEnable;
    public int doctorStatus;
    public int needface;
    public int needvideo;
    public String photo;
    public String doctorName;
    public String projectName;
    public String age;
    public String isCutBackCT;
    public String tips;
}
