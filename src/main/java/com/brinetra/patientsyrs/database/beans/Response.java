package com.brinetra.patientsyrs.database.beans;

/**
 * Generic result: result 0 means success.
 */
public class Response<T> {

    public int result;
}
