package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Reply to removing the agent; code "SUCCESS" is success.
 */
public class DeleteReplaceMan {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
