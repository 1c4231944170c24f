// Stand-in for the Baidu Map SDK (not served): a marker icon (nothing is drawn).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
