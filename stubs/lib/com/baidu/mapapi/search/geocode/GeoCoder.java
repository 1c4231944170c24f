// Stand-in for the Baidu Map geocoding service (not served; the real one asks Baidu's servers).
// It answers on the main thread through the listener. With no gazetteer here, an address is
// resolved only when it carries its coordinates as "latitude,longitude" in decimal degrees, each
// with a fraction (e.g. "东长安街1号 39.9087,116.3975"); any other address is not found (null
// location).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoder {

    private static final Pattern COORDINATES =
            Pattern.compile("(-?\\d{1,2}\\.\\d+)\\s*[,，]\\s*(-?\\d{1,3}\\.\\d+)");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final OnGetGeoCoderResultListener target = listener;
        if (target == null || option == null || option.address == null) {
            return false;
        }
        final GeoCodeResult result = new GeoCodeResult(locate(option.address));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    private static LatLng locate(String address) {
        Matcher m = COORDINATES.matcher(address);
        while (m.find()) {
            double lat = Double.parseDouble(m.group(1));
            double lng = Double.parseDouble(m.group(2));
            if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
                return new LatLng(lat, lng);
            }
        }
        return null;
    }
}
