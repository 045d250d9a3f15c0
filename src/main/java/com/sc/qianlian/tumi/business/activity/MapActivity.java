/*
 * Shows one marker on an AMap 2D map at the position given by the "latitude" and "longitude"
 * string extras, with the "name" extra as its title. The MapView is kept in step with the activity
 * by forwarding onCreate, onResume, onPause, onSaveInstanceState and onDestroy to it.
 */
package com.sc.qianlian.tumi.business.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;

public class MapActivity extends BaseActivity {
    @Bind(R.id.map_view)
    MapView mMapView;
    private AMap aMap;





    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
       //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // The map is fetched and zoomed to 12.5 only when aMap has not been set yet.
        if(aMap==null){
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12.5f));
        }
        setBack();
        setTitle("位置");
        // Both extras go through Double.parseDouble, so a missing extra throws
        // NullPointerException and a non-numeric one throws NumberFormatException.
        LatLng position=new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),Double.parseDouble(getIntent().getStringExtra("longitude")));
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(position);
        markerOption.title(getIntent().getStringExtra("name"));
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(),R.mipmap.icon_map_sit)));
        // Opens the marker's info window straight away, so the title is visible without a tap.
        aMap.addMarker(markerOption).showInfoWindow();

        // changeLatLng only moves the centre to the marker, so the 12.5 zoom set earlier is kept.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(position));

    }

    @Override
    protected void initView() {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity's own teardown runs first, and then the map's.
        mMapView.onDestroy();
    }

    /**方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


}
