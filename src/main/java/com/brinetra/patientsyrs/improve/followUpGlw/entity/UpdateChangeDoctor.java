/*
 * A plain getter/setter bean for a change request. It carries the patient, the reason, the old and
 * new object ids, the disease and project ids, and an int type that decides what those object ids
 * refer to.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * Body of a change request; type 1 is the doctor, 2 the pick-up point.
 */
public class UpdateChangeDoctor {

    private String patientId;
    private String changeReason;
    /**
     * Refers to a doctor or a pick-up point, depending on type; oldObjectId follows the same rule.
     */
    private String newObjectId;
    private String oldObjectId;
    private String diseaseId;
    private String projectId;
    /**
     * Defaults to 0 when setType is never called, which is neither of the two values the class
     * lists.
     */
    private int type;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public String getNewObjectId() {
        return newObjectId;
    }

    public void setNewObjectId(String newObjectId) {
        this.newObjectId = newObjectId;
    }

    public String getOldObjectId() {
        return oldObjectId;
    }

    public void setOldObjectId(String oldObjectId) {
        this.oldObjectId = oldObjectId;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
