package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Doctor search filter, posted on EventBus.
 */
public class ConditionBean {

    public String name;
    public String provId;
    public String cityId;
    public String diseaId;
}
