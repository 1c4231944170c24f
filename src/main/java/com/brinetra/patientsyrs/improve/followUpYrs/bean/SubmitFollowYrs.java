/*
 * A bean mixing public fields (needFace and the three JSON-text fields) with private fields that
 * have getters and setters. Callers must serialise the video and material lists to strings
 * themselves before assigning them, so the server receives plain strings where SubmitFollow sends
 * nested objects.
 */
package com.brinetra.patientsyrs.improve.followUpYrs.bean;

/**
 * Body of a submitted YRS follow-up. checkVedio, medicalMaterialsList and ctMaterialsList hold
 * JSON texts, not objects.
 */
public class SubmitFollowYrs {

    /**
     * A public field, so fastjson writes it together with the getter-backed properties; as an int
     * it is 0 unless assigned.
     */
    public int needFace;
    /**
     * Null unless assigned, in which case it is sent as null, not as an empty JSON text.
     */
    public String checkVedio;
    public String medicalMaterialsList;
    public String ctMaterialsList;

    private int type;
    private String reason;
    private String question;
    private String diseaseId;
    private String projectId;
    private String coverUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
