package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Body of the follow-up setting: the patient's ID card.
 */
public class FollowSettingIdCard {

    public String cardno;
    public String name;
    public String idcardphoto;
    public String idcardicon;
}
