/*
 * Shared user-facing text asking to check the network connection and retry.
 */
package com.brinetra.patientsyrs.utils;

public class MessageUtils {
    public static final String CONN_ERROR = "网络连接失败，请检查网络后重试";
}
