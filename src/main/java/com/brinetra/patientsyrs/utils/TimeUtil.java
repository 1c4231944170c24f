package com.brinetra.patientsyrs.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server sends times as UTC ISO-8601 text ("2024-05-06T08:30:00.000Z"); screens show them in
 * the phone's time zone.
 */
public class TimeUtil {

    /** "yyyy-MM-dd HH:mm"; text that is not such a time is returned as it is ("" for null). */
    public static String utcTodate(String utc) {
        return format(utc, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd"; text that is not such a time is returned as it is ("" for null). */
    public static String utcTodateYMD(String utc) {
        return format(utc, "yyyy-MM-dd");
    }

    /** A time in seconds since 1970 as "yyyy-MM-dd" in the phone's time zone. */
    public static String getFormatEssenceTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static String format(String utc, String pattern) {
        if (utc == null) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // fractions of a second and the trailing Z are left unread
            return new SimpleDateFormat(pattern, Locale.CHINA).format(in.parse(utc));
        } catch (ParseException e) {
            return utc;
        }
    }
}
