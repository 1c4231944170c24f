/*
 * Holds a response code and a DataBean of patient and agent details with three 0/1 flags. The
 * boolean helpers turn those flags into true only for the value 1 and treat a missing DataBean as
 * false. Everything, nested bean included, is Serializable and passed around with plain getters
 * and setters.
 */
package com.brinetra.patientsyrs.database.beans;

import java.io.Serializable;

/**
 * The patient's proxy pick-up (agent) setting. Serializable: it travels in Intents and Bundles.
 */
public class Agent implements Serializable {

    private String code;
    /**
     * Starts with an empty DataBean, so the getters work before setData; setData(null) is still
     * possible, which the is* methods guard against.
     */
    private DataBean data = new DataBean();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * True only when isOpen is exactly 1; 0, any other number or a null data gives false.
     */
    public boolean isOpen() {
        return data != null && data.isOpen == 1;
    }

    public boolean isApply() {
        return data != null && data.isApply == 1;
    }

    public boolean isAgreeProtocol() {
        return data != null && data.isAgreeProtocol == 1;
    }

    /**
     * Must stay Serializable as well, or serializing the outer Agent fails.
     */
    public static class DataBean implements Serializable {

        private String patientId;
        private String patientName;
        private String patientIdcardNum;
        private String patientIdcard;
        private String projectId;
        private String agentId;
        private String agentName;
        private String agentIdcardNum;
        private String agentIdcard;
        /**
         * Each flag reads as true only at 1; an int defaults to 0, so an unset flag is false.
         */
        private int isOpen;
        private int isApply;
        private int isAgreeProtocol;

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getPatientIdcardNum() {
            return patientIdcardNum;
        }

        public void setPatientIdcardNum(String patientIdcardNum) {
            this.patientIdcardNum = patientIdcardNum;
        }

        public String getPatientIdcard() {
            return patientIdcard;
        }

        public void setPatientIdcard(String patientIdcard) {
            this.patientIdcard = patientIdcard;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public String getAgentIdcardNum() {
            return agentIdcardNum;
        }

        public void setAgentIdcardNum(String agentIdcardNum) {
            this.agentIdcardNum = agentIdcardNum;
        }

        public String getAgentIdcard() {
            return agentIdcard;
        }

        public void setAgentIdcard(String agentIdcard) {
            this.agentIdcard = agentIdcard;
        }

        public int getIsOpen() {
            return isOpen;
        }

        /**
         * Any value other than 1 makes Agent.isOpen() return false.
         */
        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getIsApply() {
            return isApply;
        }

        /**
         * Any value other than 1 makes Agent.isApply() return false.
         */
        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        public int getIsAgreeProtocol() {
            return isAgreeProtocol;
        }

        /**
         * Any value other than 1 makes Agent.isAgreeProtocol() return false.
         */
        public void setIsAgreeProtocol(int isAgreeProtocol) {
            this.isAgreeProtocol = isAgreeProtocol;
        }
    }
}
