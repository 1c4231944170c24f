package com.brinetra.patientsyrs.database.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A province of assets/cpap_city.json. citys is filled by fastjson only; each City row points
 * back to its province.
 */
@DatabaseTable(tableName = "province")
public class Province {

    @DatabaseField(id = true)
    public String id;

    @DatabaseField
    public String provinceName;

    public List<City> citys;
}
