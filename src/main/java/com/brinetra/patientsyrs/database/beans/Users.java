package com.brinetra.patientsyrs.database.beans;

import java.util.List;

/**
 * The logged-in patient, as the login answers it. Cached as fastjson text under
 * Constant.LOGIN_FILE.
 */
public class Users {

    public String id;
    public String name;
    public String telephone;
    public String address;
    public String age;
    public String photo;
    public String diseaseId;
    public String diseaseName;
    public String token;
    public String cardno;
    public String islowincome;
    public String ApplyStatus;
    public String err;
    public List<ProjectBean> project;

    public String getUserAvatar() {
        return photo;
    }

    public static class ProjectBean {

        public String id;
        public String name;
    }
}
