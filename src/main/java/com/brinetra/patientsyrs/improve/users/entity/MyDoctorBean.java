/*
 * Holds one doctor's profile as plain strings with a getter and setter per field. No field is
 * checked, converted or defaulted, so any of them is null until set.
 */
package com.brinetra.patientsyrs.improve.users.entity;

/**
 * The patient's doctor.
 */
public class MyDoctorBean {

    /**
     * photo is stored as a string only; nothing here loads or checks it.
     */
    private String photo;
    private String name;
    /**
     * age is kept as text, not a number. A reader that needs arithmetic must parse it itself and
     * handle null or non-numeric text.
     */
    private String age;
    private String contactphone;
    private String hospitalName;
    private String departmentName;
    /**
     * jobtitle and jobName are two separate fields with their own accessors; setting one does not
     * change the other.
     */
    private String jobtitle;
    private String speciality;
    private String jobName;
    private String remark;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
