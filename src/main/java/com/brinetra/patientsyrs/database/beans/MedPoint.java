package com.brinetra.patientsyrs.database.beans;

import java.io.Serializable;

/**
 * A medicine pick-up point. Serializable: it travels in an Intent.
 */
public class MedPoint implements Serializable {

    public String id;
    public String name;
    public String address;
    public String contactinfo;
    public String opentime;
    /** The index letter of the A-Z side bar (MedPointAdapter). */
    public String sortLetters;
}
