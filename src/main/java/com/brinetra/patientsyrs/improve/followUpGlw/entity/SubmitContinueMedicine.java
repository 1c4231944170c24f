/*
 * Request body for continuing medicine: a reason and two picture lists, each entry carrying url,
 * time, type, size and name as strings. The entry classes are inner, not static, so each entry
 * must be built through a body instance, for example body.new MessageMaterialsList(). Every field
 * is private behind a getter and setter, so the getters alone decide which keys are sent.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.entity;

import java.util.List;

/**
 * Body of a continue-medicine request (fastjson names the keys after the getters).
 */
public class SubmitContinueMedicine {

    private String reason;
    /**
     * The property, and so the key, is named messageManualList after its getter, not after the
     * element class MessageMaterialsList.
     */
    private List<MessageMaterialsList> messageManualList;
    private List<MedicalMaterialsList> medicalMaterialsList;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<MessageMaterialsList> getMessageManualList() {
        return messageManualList;
    }

    public void setMessageManualList(List<MessageMaterialsList> messageManualList) {
        this.messageManualList = messageManualList;
    }

    public List<MedicalMaterialsList> getMedicalMaterialsList() {
        return medicalMaterialsList;
    }

    public void setMedicalMaterialsList(List<MedicalMaterialsList> medicalMaterialsList) {
        this.medicalMaterialsList = medicalMaterialsList;
    }

    /**
     * Non-static: each entry keeps a hidden reference to the SubmitContinueMedicine that created
     * it.
     */
    public class MessageMaterialsList {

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

        /**
         * time is text here, while IAttachment timestamps are long seconds, so a caller must
         * convert when copying one in.
         */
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

    /** A medical-material picture: the same keys as a handbook page. */
    public class MedicalMaterialsList extends MessageMaterialsList {
    }
}
