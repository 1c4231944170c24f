package com.brinetra.patientsyrs.custom.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks a geocoding result on a BaiduMap with the icon that getResourceId() names, and fits the
 * map to its markers. A result without a location adds nothing.
 */
public abstract class GeoOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private final List<Marker> markers = new ArrayList<>();
    private GeoCodeResult result;

    public GeoOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** Drawable resource of the marker icon. */
    public abstract int getResourceId();

    public void setData(GeoCodeResult result) {
        this.result = result;
    }

    public void addToMap() {
        if (result == null || result.getLocation() == null) {
            return;
        }
        markers.add(baiduMap.addOverlay(new MarkerOptions()
                .position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(getResourceId()))));
    }

    public void zoomToSpan() {
        if (markers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            bounds.include(marker.getPosition());
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
