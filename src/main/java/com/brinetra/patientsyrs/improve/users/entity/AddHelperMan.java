package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Reply to adding the aided person; code 200 is success.
 */
public class AddHelperMan {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
