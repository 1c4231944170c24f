package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * A picked picture to upload. The public fields are the same data as the accessors: local is the
 * path, type the mime type, time the timestamp (seconds), size the size.
 */
public class CtEntity implements IAttachment {

    public String local;
    public String type;
    public String size;
    public long time;
    private String netUrl;

    @Override
    public String getPath() {
        return local;
    }

    public void setPath(String path) {
        this.local = path;
    }

    public void setMimeType(String mimeType) {
        this.type = mimeType;
    }

    @Override
    public long getTimeStamp() {
        return time;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.time = timeStamp;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /** The same picture is the same file. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CtEntity)) {
            return false;
        }
        return local != null && local.equals(((CtEntity) o).local);
    }

    @Override
    public int hashCode() {
        return local == null ? 0 : local.hashCode();
    }
}
