/*
 * beginFollow is a boxed Boolean, so it stays null when the reply omits it. cancelFollow is
 * primitive and defaults to false, so unboxing beginFollow needs a null check first.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.entity;

import java.util.List;

/**
 * The current follow-up and its timeline.
 */
public class GlwCurrentFollow {

    public String followId;
    public String tipString;
    public Boolean beginFollow;
    public boolean cancelFollow;
    public List<FollowInfolistBean> followInfolist;

    public static class FollowInfolistBean {

        public String followTitle;
        public String followReason;
        public String followTime;
        public int msgState;
        public String isAgent;
        public String dispenseId;
    }
}
