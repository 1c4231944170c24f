// Stand-in for the Baidu Map SDK (not served): the map's gesture/compass settings.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }
}
