/*
 * Server reply for a pending change of pick-up point. data holds the request, and followList its
 * timeline entries, each with a time, title, reason and integer state. It has the same shape as
 * ChangeDoctorBean.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.entity;

import java.util.List;

/**
 * Pending change of pick-up point (type 2) and its timeline.
 */
public class ChangeMedicinePositionBean {

    public DataBean data;

    public static class DataBean {

        public String id;
        public String name;
        public String tipString;
        public String changeId;
        public boolean finished;
        public List<FollowListBean> followList;

        public static class FollowListBean {

            public String time;
            public String title;
            public String reason;
            public int state;
        }
    }
}
