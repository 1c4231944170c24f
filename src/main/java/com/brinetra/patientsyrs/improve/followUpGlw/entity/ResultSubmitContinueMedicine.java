package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * Reply to a continue-medicine request; only the HTTP code is read.
 */
public class ResultSubmitContinueMedicine {
}
