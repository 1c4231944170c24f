package com.brinetra.patientsyrs.database.beans;

/**
 * Latest app version; message.message is the release note.
 */
public class VersionInfo {

    public String name;
    public String isforced;
    public String downloadurl;
    public MessageBean message;

    public static class MessageBean {

        public String message;
    }
}
