/*
 * Declares an empty utility class with no fields or methods.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.util;

public class ChangeDoctorTimeLineUtil {
}
