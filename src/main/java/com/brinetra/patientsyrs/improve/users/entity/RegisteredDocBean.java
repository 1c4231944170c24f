/*
 * Three public string fields, read and written directly, without accessors or checks.
 */
package com.brinetra.patientsyrs.improve.users.entity;

/**
 * A registered doctor.
 */
public class RegisteredDocBean {

    public String doctorName;
    public String hostpialName;
    public String departmentName;
}
