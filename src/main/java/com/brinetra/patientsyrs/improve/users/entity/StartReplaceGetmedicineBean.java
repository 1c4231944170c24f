package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Body opening the proxy pick-up; isagreeagent "1" when the protocol is accepted.
 */
public class StartReplaceGetmedicineBean {

    private String patientId;
    private String isagreeagent;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getIsagreeagent() {
        return isagreeagent;
    }

    public void setIsagreeagent(String isagreeagent) {
        this.isagreeagent = isagreeagent;
    }
}
