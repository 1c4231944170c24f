package com.brinetra.patientsyrs.database.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A city of assets/cpap_city.json, stored with its province.
 */
@DatabaseTable(tableName = "city")
public class City {

    @DatabaseField
    public String cityName;

    @DatabaseField(foreign = true)
    public Province province;
}
