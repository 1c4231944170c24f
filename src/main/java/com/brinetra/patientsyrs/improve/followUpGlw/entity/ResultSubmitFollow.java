package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * Reply to a submitted follow-up; only the HTTP code is read.
 */
public class ResultSubmitFollow {
}
