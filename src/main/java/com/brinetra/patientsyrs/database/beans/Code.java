package com.brinetra.patientsyrs.database.beans;

/**
 * SMS verification code; the app compares the typed code with it.
 */
public class Code {

    public String code;
}
