package com.brinetra.patientsyrs.improve.users.entity;

/**
 * The patient's pick-up point; data is null when none is assigned.
 */
public class GlwMedicinePoint {

    public DataBean data;

    public static class DataBean {

        public String name;
        public String address;
        public String contactinfo;
        public String opentime;
    }
}
