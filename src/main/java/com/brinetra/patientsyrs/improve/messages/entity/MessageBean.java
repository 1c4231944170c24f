/*
 * Response body of the message list request, holding one ItemsBean per message.
 */
package com.brinetra.patientsyrs.improve.messages.entity;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    public List<ItemsBean> items;

    /**
     * Serializable so that one message can travel as an Intent extra to MessageContentActivity; a
     * non-serializable value in related would make that fail at runtime.
     */
    public static class ItemsBean implements Serializable{

        /**
         * When true, the list hides the unread marker. The fragment sets it locally after the
         * server accepts a read request.
         */
        public boolean isread;
        public int level;
        public String id;
        public String projectId;
        public int category;
        public Object related;
        public boolean reply;
        public int sendType;
        public String sendTime;
        public String sendeeId;
        public int sendeeType;
        public String title;
        public String content;
        public String replyContent;
        public String replyTime;
    }
}
