// Stand-in for LazyLibrary's DateUtil (com.github.lazylibrary, not served by any registry):
// only the members the app calls.
package com.github.lazylibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";

    /** Parses str with format; null for an empty or unparsable string. */
    public static Date str2Date(String str, String format) {
        if (str == null || str.length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Today's date and time in format. */
    public static String getCurDateStr(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** A new date amount days after date (before it when amount is negative). */
    public static Date addDay(Date date, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DATE, amount);
        return c.getTime();
    }
}
