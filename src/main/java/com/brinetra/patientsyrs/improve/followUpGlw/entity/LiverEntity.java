/*
 * An IAttachment whose mime type, timestamp and uploaded URL sit in private fields behind
 * accessors. setSize writes the public size field. It does not override equals, so two entries
 * with the same path are still different objects in a list, unlike CtEntity.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * A picked medical-material picture to upload; local is its path, LiverFunctionTestSheetSize its
 * size.
 */
public class LiverEntity implements IAttachment {

    public String local;
    public String LiverFunctionTestSheetSize;
    private String mimeType;
    private long timeStamp;
    private String netUrl;

    @Override
    public String getPath() {
        return local;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public void setSize(String size) {
        this.LiverFunctionTestSheetSize = size;
    }
}
