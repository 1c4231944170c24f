package com.brinetra.patientsyrs.improve.users.entity;

import java.util.List;

/**
 * A page of doctors.
 */
public class LookDoctorBean {

    public List<DoctorsBean> doctors;

    /** A doctor; also posted on EventBus when chosen. */
    public static class DoctorsBean {

        public String doctorId;
        public String doctorName;
        public String hospitalNam;
        public String departmentName;
    }
}
