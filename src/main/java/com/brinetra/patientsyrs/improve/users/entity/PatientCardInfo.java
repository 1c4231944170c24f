package com.brinetra.patientsyrs.improve.users.entity;

import com.brinetra.patientsyrs.improve.users.custom.IdcardView;

/**
 * The follow-up setting: the patient's ID card (idcardphoto) and portrait (idcardicon). Shown by
 * IdcardView and posted on EventBus.
 */
public class PatientCardInfo implements IdcardView.IModel {

    public String name;
    public String cardno;
    public String idcardphoto;
    public String idcardicon;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIdcardNum() {
        return cardno;
    }

    @Override
    public String getIdcardPhotoURL() {
        return idcardphoto;
    }
}
