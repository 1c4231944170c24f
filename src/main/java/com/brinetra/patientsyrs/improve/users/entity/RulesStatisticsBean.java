/*
 * Holds a patient's summary together with a list of recorded breaches, each with a category, a
 * time and a reason. Fields are private with a plain getter and setter each, and nothing is
 * validated.
 */
package com.brinetra.patientsyrs.improve.users.entity;

import java.util.List;

/**
 * The patient's breaches of the proxy pick-up rules.
 */
public class RulesStatisticsBean {

    private String photo;
    private String name;
    /**
     * age and count are ints, so when never set they read 0 rather than null, and that 0 cannot be
     * told apart from a missing value.
     */
    private int age;
    private String projectName;
    /**
     * count is stored separately from breakContent; nothing here keeps it equal to the list's
     * size.
     */
    private int count;
    /**
     * This list is null when never set, and getBreakContent returns this same list, not a copy.
     */
    private List<BreakContentBean> breakContent;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<BreakContentBean> getBreakContent() {
        return breakContent;
    }

    public void setBreakContent(List<BreakContentBean> breakContent) {
        this.breakContent = breakContent;
    }

    public static class BreakContentBean {

        private int category;
        /**
         * violationtime is kept as text exactly as received; nothing here parses it.
         */
        private String violationtime;
        private String reason;

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getViolationtime() {
            return violationtime;
        }

        public void setViolationtime(String violationtime) {
            this.violationtime = violationtime;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
