package com.brinetra.patientsyrs.improve.users.entity;

/**
 * Reply to deleting the follow-up setting.
 */
public class DeleteFollowSetting {

    public String id;
}
