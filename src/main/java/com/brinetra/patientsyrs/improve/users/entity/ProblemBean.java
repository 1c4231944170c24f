package com.brinetra.patientsyrs.improve.users.entity;

import java.util.List;

/**
 * The FAQ (patdoc/cpapFaq/1): one question and its answer each.
 */
public class ProblemBean {

    public List<DataBean> data;

    public static class DataBean {
        public String question;
        public String answer;
    }
}
