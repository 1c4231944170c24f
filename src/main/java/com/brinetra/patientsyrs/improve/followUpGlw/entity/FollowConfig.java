package com.brinetra.patientsyrs.improve.followUpGlw.entity;

/**
 * Follow-up configuration; no member is read.
 */
public class FollowConfig {
}
