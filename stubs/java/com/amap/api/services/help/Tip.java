// Stand-in for AMap search (com.amap.api.services.help.Tip).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    /**
     * Nothing in this stub sets these fields, so every getter returns null, unlike AMap's filled
     * tips.
     */
    private String name;
    private String district;
    private LatLonPoint point;

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
