package com.brinetra.patientsyrs.improve.users.entity;

/**
 * The patient's counts and application status (a numeric text, read back with getStringExtra).
 */
public class GlwPatientFollowNumsInfo {

    public DataBean data;

    public static class DataBean {

        public String applyStatus;
        public String groupDays;
        public String dispenseNum;
        public String followNum;
    }
}
