package com.brinetra.patientsyrs.improve.users.entity;

/**
 * The follow-up setting: the patient's ID card (idcardphoto) and portrait (idcardicon). Shown by
 * IdcardView and posted on EventBus.
 */
public class PatientCardInfo {

    public String name;
    public String cardno;
    public String idcardphoto;
    public String idcardicon;

    public String getName() {
        return name;
    }

    public String getIdcardNum() {
        return cardno;
    }

    public String getIdcardPhotoURL() {
        return idcardphoto;
    }
}
