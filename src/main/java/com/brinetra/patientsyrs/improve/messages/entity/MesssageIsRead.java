package com.brinetra.patientsyrs.improve.messages.entity;

/**
 * Reply to marking a message read; no member is read.
 */
public class MesssageIsRead {
}
