package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Reply to opening or closing the proxy pick-up; no member is read.
 */
public class OpenReplaceGetmedicineBean {

}
