package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * Reply to cancelling a follow-up; only the HTTP code is read.
 */
public class ResultCancelFollow {
}
