package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * Body confirming or cancelling a change request (and the confirmation's reply).
 */
public class UpdateChangeIsComplete {

    private int type;
    private String changeId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }
}
