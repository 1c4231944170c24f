package com.brinetra.patientsyrs.common;

import com.brinetra.patientsyrs.database.beans.Users;

import java.util.List;

/**
 * Session state of the logged-in patient, filled from {@link Users} after login (LoginActivity,
 * SplashActivity) and read everywhere.
 */
public class Constant {

    /** ACache key of the logged-in Users, kept as fastjson text. */
    public static final String LOGIN_FILE = "login_file";

    public static String patientId;
    public static String token;
    public static String telephone;
    public static String name;
    public static String age;
    public static String address;
    public static String photo;
    public static String diseaseId;
    public static String diseaseName;
    public static String cardno;
    public static String islowincome;
    public static String status;
    public static String projectId;
    public static String projectName;
    public static List<Users.ProjectBean> project;
}
