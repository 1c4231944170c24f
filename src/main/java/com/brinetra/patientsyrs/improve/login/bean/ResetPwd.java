package com.brinetra.patientsyrs.improve.login.bean;

/**
 * An element of the reset-password reply; no member is read.
 */
public class ResetPwd {
}
