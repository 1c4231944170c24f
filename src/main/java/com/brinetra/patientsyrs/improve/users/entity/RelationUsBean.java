package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Contact data of the programme office.
 */
public class RelationUsBean {

    public String phone;
    public String mail;
    public String website;
    public String address;
}
