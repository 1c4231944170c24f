package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * A picked picture with the date (seconds) the patient gives it.
 */
public interface IAttachment {

    String getPath();

    long getTimeStamp();

    void setTimeStamp(long timeStamp);
}
