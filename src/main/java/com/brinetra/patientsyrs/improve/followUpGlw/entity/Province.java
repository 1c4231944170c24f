/*
 * Parcelable so the province list can travel in an Intent. writeToParcel writes id and then name,
 * and the Parcel constructor reads them back in that same order. toString returning the name is
 * what lets list widgets that call toString show it.
 */
package com.brinetra.patientsyrs.improve.followUpGlw.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A province that has pick-up points. Parcelable: the list travels in an Intent; shown by its
 * name.
 */
public class Province implements Parcelable {

    public String id;
    public String name;

    public Province() {
    }

    protected Province(Parcel in) {
        // Reads in the order writeToParcel writes; swapping either side would swap id and name on
        // arrival.
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild objects and arrays on the
     * receiving side.
     */
    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel in) {
            return new Province(in);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };

    @Override
    public String toString() {
        return name;
    }
}
