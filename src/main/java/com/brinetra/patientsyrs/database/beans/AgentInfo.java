package com.brinetra.patientsyrs.database.beans;

/**
 * Result of a face verification; data is null when there is nothing to compare with.
 */
public class AgentInfo {

    public String msg;
    public DataBean data;

    public static class DataBean {

        public boolean verifyResult;
    }
}
