// Stand-in for AMap search (com.amap.api.services.geocoder.GeocodeResult); type only.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
