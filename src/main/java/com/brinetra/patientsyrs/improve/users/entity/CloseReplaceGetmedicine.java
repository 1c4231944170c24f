package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Body closing the proxy pick-up.
 */
public class CloseReplaceGetmedicine {

    public String patientId;
}
