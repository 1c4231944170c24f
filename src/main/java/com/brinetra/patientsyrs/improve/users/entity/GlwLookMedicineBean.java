package com.brinetra.patientsyrs.improve.users.entity;

/**
 * The patient's medical details; Medicaldetail is a JSON text parsed again.
 */
public class GlwLookMedicineBean {

    public String Medicaldetail;

    /** A row shown: title and value. */
    public static class MedicalInfoBean {

        public String title;
        public String value;
        public boolean hide;
    }
}
