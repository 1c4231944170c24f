/*
 * Response body for the banners request: a status code, a message and a list of banner entries, of
 * which the fragment reads only each url.
 */
package com.brinetra.patientsyrs.improve.messages.entity;

import java.util.List;

public class GlwBanners {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public int status;
        public String createdAt;
        public String updatedAt;
        public String id;
        public String url;
        public String photo;
        public int sort;
        public String projectId;
    }
}
