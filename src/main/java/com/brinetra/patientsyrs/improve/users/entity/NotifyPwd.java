package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Reply to a password change; no member is read.
 */
public class NotifyPwd {

}
