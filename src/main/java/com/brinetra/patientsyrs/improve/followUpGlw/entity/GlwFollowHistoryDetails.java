/*
 * A follow-up's details as parsed from JSON. bigJson stays a string that is parsed again later,
 * into the nested BigJson class. hasvideo and hasface are boxed, so they are null when absent and
 * throw if unboxed unchecked. The medical and CT picture lists share one entry type holding only a
 * url, which TablePictureAdapter signs before loading.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.entity;

import java.util.List;

/**
 * Details of a past follow-up. bigJson is a JSON text parsed again (BigJson or YrsMedicine).
 */
public class GlwFollowHistoryDetails {

    public String beginTime;
    public String firstDiagnosisTime;
    public String treat_starttime;
    public String totalTime;
    public String dose;
    public String doseUnit;
    public String hasreport;
    public String videourl;
    public String videoPic;
    public String question;
    public String bigJson;
    public String noAgreeReason;
    public String doctorComment;
    public Integer hasvideo;
    public Integer hasface;
    public List<MedicalMaterialsListBean> medicalMaterialsList;
    public List<MedicalMaterialsListBean> ctMaterialsList;

    public static class MedicalMaterialsListBean {

        public String url;
    }

    /**
     * Unlike the outer class, its fields are private, so only a parser that goes through the
     * setters can fill them.
     */
    public static class BigJson {

        private AgainDosageBean againDosage;

        public AgainDosageBean getAgainDosage() {
            return againDosage;
        }

        public void setAgainDosage(AgainDosageBean againDosage) {
            this.againDosage = againDosage;
        }

        public static class AgainDosageBean {

            private String value;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
