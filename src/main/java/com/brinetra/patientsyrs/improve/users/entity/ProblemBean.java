package com.brinetra.patientsyrs.improve.users.entity;

/**
 * The FAQ; no member is read.
 */
public class ProblemBean {

}
