package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * The recorded question video: local files and, once uploaded, their keys.
 */
public class VideoEntity {

    public String local;
    public String coverLocalUrl;
    public String coverUrl;
    public String checkVedio;
    public String checkVedioType;
    public String checkVedioSize;
}
