// Stand-in for the Baidu Map SDK (not served): a reverse-geocoding answer (never requested here).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
