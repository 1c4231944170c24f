package com.brinetra.patientsyrs.improve.followUpGlw.entity;

import java.io.Serializable;

/**
 * The agent picking up a dispense. Serializable: it travels in an Intent.
 */
public class SafeConfirm implements Serializable {

    public String idcardphoto;
    public String name;
    public String idcardno;
    public String boxes;
    public String beginAgentTime;
    public String endAgentTime;
}
