/*
 * A plain bean for a submitted follow-up, with getters and setters over six scalar fields, one
 * nested video record (CheckVedioBean) and a list of material records (MedicalMaterialsListBean).
 * Unlike SubmitFollowYrs, the video and materials are real objects here, so they serialise as a
 * nested object and an array of objects rather than as text. Fields stay null, and type stays 0,
 * until their setters run.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.entity;

import java.util.List;

/**
 * Body of a submitted follow-up (fastjson names the keys after the getters).
 */
public class SubmitFollow {

    /**
     * An int, so it is 0 when never set; no meaning for its values is shown in this class.
     */
    private int type;
    private String reason;
    private String question;
    private String diseaseId;
    private String projectId;
    private String coverUrl;
    /**
     * Serialised as a nested object with type, size and url, or as null when never set.
     */
    private CheckVedioBean checkVedio;
    /**
     * The setter stores the caller's list reference itself, so changes made to that list
     * afterwards show up in the body.
     */
    private List<MedicalMaterialsListBean> medicalMaterialsList;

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

    public CheckVedioBean getCheckVedio() {
        return checkVedio;
    }

    public void setCheckVedio(CheckVedioBean checkVedio) {
        this.checkVedio = checkVedio;
    }

    public List<MedicalMaterialsListBean> getMedicalMaterialsList() {
        return medicalMaterialsList;
    }

    public void setMedicalMaterialsList(List<MedicalMaterialsListBean> medicalMaterialsList) {
        this.medicalMaterialsList = medicalMaterialsList;
    }

    /**
     * Every field is a String, size included, so sizes are sent as text, not numbers.
     */
    public static class CheckVedioBean {

        private String type;
        private String size;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One attached material; time and size are kept as strings, exactly as the caller supplies
     * them.
     */
    public static class MedicalMaterialsListBean {

        private String url;
        private String time;
        private String type;
        private String size;
        private String name;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
