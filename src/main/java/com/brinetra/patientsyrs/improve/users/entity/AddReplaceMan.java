package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Reply to adding an agent; code "SUCCESS" is success, msg is shown.
 */
public class AddReplaceMan {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
