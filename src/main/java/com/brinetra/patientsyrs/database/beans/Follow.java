package com.brinetra.patientsyrs.database.beans;

import java.io.Serializable;

/**
 * Intent extra "FOLLOW_KEY" of MapActivity; no member is read.
 */
public class Follow implements Serializable {
}
