/*
 * Edits an address made of a province, city and county picked from a locally stored three-level
 * list, plus a street text and an optional map point. The starting values come in as intent extras
 * and are kept in fields. Four things can change them: the region dialog, the street text watcher,
 * a one-shot location fix that opens the map screen, and that screen's result. The Save button
 * returns all of them through setResult, but only once all three region ids are set and the street
 * text is accepted. The MapView's lifecycle calls are forwarded from the activity's own callbacks.
 */
package com.sc.qianlian.tumi.business.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.bean.LocalAddressBean;
import com.sc.qianlian.tumi.business.callback.DataProvider;
import com.sc.qianlian.tumi.business.callback.ISelectAble;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.callback.SelectedListener;
import com.sc.qianlian.tumi.business.util.FileUtils;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SPUtil;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.widget.BottomDialog;
import com.sc.qianlian.tumi.business.widget.Selector;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AddDetailedAddressActivity extends BaseActivity {

    @Bind(R.id.tv_site)
    TextView tvSite;
    @Bind(R.id.rl_choose_site)
    RelativeLayout rlChooseSite;
    @Bind(R.id.rl_choose_address)
    RelativeLayout rlChooseAddress;
    @Bind(R.id.rl_img)
    RelativeLayout rlImg;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.iv_img)
    MapView ivImg;
    @Bind(R.id.tv_address)
    EditText tvAddress;

    /**
     * Parsed provinces, each with nested cities and counties. It stays null when the stored
     * address version is 0 or the file read fails, and the region click handler checks for that
     * null.
     */
    private List<LocalAddressBean> addressBeanList;
    private String local_json;
    private String site_str, address_str;
    /**
     * Coordinates are kept as strings and turned into numbers with Double.parseDouble only when a
     * marker is drawn.
     */
    private String longitude, latitude, citystr, provincestr, countystr;
    /**
     * -1 means not chosen. Save refuses while any of the three ids is still -1.
     */
    private int provinceid = -1, cityid = -1, countyid = -1;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_detailed_address);
        ButterKnife.bind(this);
        // MapView.onCreate has to receive the saved state before getMap is used. The matching
        // lifecycle calls are forwarded further down.
        ivImg.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = ivImg.getMap();
            // The 12.5 zoom is applied only when the map is first obtained. The marker code in
            // initView and onActivityResult assumes aMap is already set at this point.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(12.5f));
        }
    }

    @Override
    protected void initView() {
        // The stored value is cast to int. When it is 0, the address file is not read, the list
        // stays null and the user is asked to restart the app.
        if ((int) SPUtil.get("address_version", SPUtil.Type.INT) != 0) {
            try {
                local_json = FileUtils.readFile(this, "address.json");
                // A TypeToken captures the generic List<LocalAddressBean> type, which a plain
                // class literal cannot express, so Gson builds the right element type.
                Type type = new TypeToken<List<LocalAddressBean>>() {
                }.getType();
                addressBeanList = new Gson().fromJson(local_json, type);
            } catch (IOException e) {
                // The failure is only logged. addressBeanList stays null, so the region picker
                // later shows the restart message instead of opening.
                NToast.log(e.toString());
                e.printStackTrace();
            }
        } else {
            NToast.show("地区配置已更新，请重启APP再修改哦~");
        }

        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        address_str = getIntent().getStringExtra("address_str");
        site_str = getIntent().getStringExtra("site_str");
        // Missing int extras default to -1, which matches the not-chosen value checked on save.
        provinceid = getIntent().getIntExtra("provinceid", -1);
        provincestr = getIntent().getStringExtra("provincestr");
        cityid = getIntent().getIntExtra("cityid", -1);
        citystr = getIntent().getStringExtra("citystr");
        countyid = getIntent().getIntExtra("countyid", -1);
        countystr = getIntent().getStringExtra("countystr");
        setTitle("所在地区");
        setBack();
        tv_right.setTextColor(getResources().getColor(R.color.green));
        tv_right.setText("保存");
        tv_right.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // Save needs all three region ids and the street text. Coordinates and address_str
                // are returned as they are, even when empty or null.
                if (cityid != -1 && provinceid != -1 && countyid != -1 && SafeUtil.isStrSafe(site_str)) {
                    Intent intent = new Intent();
                    intent.putExtra("provinceid", provinceid);
                    intent.putExtra("provincestr", provincestr);
                    intent.putExtra("cityid", cityid);
                    intent.putExtra("citystr", citystr);
                    intent.putExtra("countyid", countyid);
                    intent.putExtra("countystr", countystr);
                    intent.putExtra("site_str",site_str);
                    intent.putExtra("address_str",address_str);
                    intent.putExtra("latitude",latitude);
                    intent.putExtra("longitude",longitude);
                    // Ten extras go back to the caller, under the same keys this screen reads from
                    // its own intent.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    NToast.show("请完善所有信息再提交哦~");
                }
            }
        });
        tv_right.setVisibility(View.VISIBLE);
        title_bar.setBackgroundColor(getResources().getColor(R.color.white));
        // The divider and map area are shown when either incoming coordinate passes
        // SafeUtil.isStrSafe, and hidden otherwise.
        line.setVisibility((SafeUtil.isStrSafe(latitude) || SafeUtil.isStrSafe(longitude)) ? View.VISIBLE : View.GONE);
        rlImg.setVisibility((SafeUtil.isStrSafe(latitude) || SafeUtil.isStrSafe(longitude)) ? View.VISIBLE : View.GONE);

        if (SafeUtil.isStrSafe(address_str)) {
            tvSite.setText(address_str);
        }
        if (SafeUtil.isStrSafe(site_str)) {
            tvAddress.setText(site_str);
        }
        // A street typed without a map point comes back with empty coordinates: no marker then.
        if (SafeUtil.isStrSafe(site_str) && SafeUtil.isStrSafe(latitude) && SafeUtil.isStrSafe(longitude)) {
            // Draws a draggable marker with the app's pin icon and centres the camera on it. The
            // same steps run again in onActivityResult.
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.draggable(true);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.mipmap.icon_map_sit)));
            Marker marker = aMap.addMarker(markerOption);
            marker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }

        rlChooseSite.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // A null list means the address data was not loaded, so the dialog is not offered.
                if (addressBeanList != null)
                    showCityDialog();
                else
                    NToast.show("地区配置已更新，请重启APP再修改哦~");
            }
        });
        rlChooseAddress.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                // With a stored point and street, the map screen opens directly. Otherwise the
                // location permission is requested first, which leads to a location fix and then
                // to the map screen.
                if (SafeUtil.isStrSafe(latitude) && SafeUtil.isStrSafe(longitude) && SafeUtil.isStrSafe(site_str)) {
                    Intent intent = new Intent(AddDetailedAddressActivity.this, AttendanceViewMapActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("site_str", site_str);
                    startActivityForResult(intent, REQUEST_ADD_ADDRESS);
                } else {
                    getPermission();
                }
            }
        });
        tvAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps site_str equal to the edit text, so typed changes are what Save returns.
                // The setText calls in initView and onActivityResult also fire this watcher.
                site_str = tvAddress.getText().toString();
            }
        });
    }

    /**
     * Shows a three-level selector in a bottom dialog. The selector asks the DataProvider for each
     * level with its depth and the id chosen one level up, and getDatas answers synchronously from
     * the loaded list.
     */
    private void showCityDialog() {
        BottomDialog dialog = new BottomDialog(this);
        Selector selector = new Selector(this, 3);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(final int currentDeep, int preId, final DataReceiver callback) {
                Log.i("===", "provideData: currentDeep >>> " + currentDeep + " preId >>> " + preId);
                callback.send(getDatas(currentDeep, preId));
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> result) {
                // Joins the names with "-" and then trims the final dash. For example, picks A, B
                // and C give "A-B" followed by "-C", which is "A-B-C".
                String s = "";
                for (ISelectAble selectAble : result) {
                    s += selectAble.getName() + "-";
                }
                if (s.endsWith("-")) {
                    s = s.substring(0, s.length() - 1);
                }
                address_str = s;
                tvSite.setText(s);
                // Reads indexes 0 to 2, which relies on the selector having been built with depth
                // 3 and returning one item per level.
                provinceid = result.get(0).getId();
                provincestr = result.get(0).getName();
                cityid = result.get(1).getId();
                citystr = result.get(1).getName();
                countyid = result.get(2).getId();
                countystr = result.get(2).getName();
                dialog.dismiss();
            }
        });
        dialog.init(this, selector);
        dialog.show();
    }

    /**
     * 获取地区数据
     */
    private ArrayList<ISelectAble> getDatas(int currentDeep, int preId) {
        // At depth 0 it wraps every province. At depth 1 it wraps the cities of the province whose
        // id equals preId. At any deeper level it scans all cities of all provinces and wraps the
        // counties of each city whose id equals preId. If nothing matches, the list is empty. The
        // size is used only as an initial capacity.
        int size = addressBeanList.size();
        ArrayList<ISelectAble> arrayList = new ArrayList<>(size);
        if (currentDeep == 0) {
            //返回省级(初始数据)
            for (int i = 0; i < addressBeanList.size(); i++) {
                // The index is captured as a final copy, so the anonymous wrapper reads the bean
                // at call time through that index.
                final int index = i;
                ISelectAble iSelectAble = new ISelectAble() {
                    @Override
                    public String getName() {
                        return addressBeanList.get(index).getName();
                    }

                    @Override
                    public int getId() {
                        return addressBeanList.get(index).getId();
                    }

                    @Override
                    public Object getArg() {
                        // The wrapper returns itself as its argument, so no separate bean is
                        // passed along.
                        return this;
                    }
                };
                arrayList.add(iSelectAble);
            }

        } else if (currentDeep == 1) {
            //返回市级
            for (int i = 0; i < addressBeanList.size(); i++) {
                LocalAddressBean localAddressBean = addressBeanList.get(i);
                if (preId == localAddressBean.getId()) {
                    for (int j = 0; j < localAddressBean.getChildren().size(); j++) {
                        final LocalAddressBean localAddressBean1 = localAddressBean;
                        final int index = j;
                        ISelectAble iSelectAble = new ISelectAble() {
                            @Override
                            public String getName() {
                                return localAddressBean1.getChildren().get(index).getName();
                            }

                            @Override
                            public int getId() {
                                return localAddressBean1.getChildren().get(index).getId();
                            }

                            @Override
                            public Object getArg() {
                                return this;
                            }
                        };
                        arrayList.add(iSelectAble);
                    }
                }
            }
        } else {
            //返回县级
            for (int i = 0; i < addressBeanList.size(); i++) {
                // County lookup ignores which province was chosen and matches on the city id
                // alone.
                List<LocalAddressBean.ChildrenBeanX> childrenBeanXES = addressBeanList.get(i).getChildren();
                for (int k = 0; k < childrenBeanXES.size(); k++) {
                    LocalAddressBean.ChildrenBeanX childrenBeanX = childrenBeanXES.get(k);
                    if (preId == childrenBeanX.getId()) {
                        List<LocalAddressBean.ChildrenBeanX.ChildrenBean> childrenBeans = childrenBeanX.getChildren();
                        for (int j = 0; j < childrenBeans.size(); j++) {
                            final LocalAddressBean.ChildrenBeanX.ChildrenBean childrenBean = childrenBeans.get(j);
                            ISelectAble iSelectAble = new ISelectAble() {
                                @Override
                                public String getName() {
                                    return childrenBean.getName();
                                }

                                @Override
                                public int getId() {
                                    return childrenBean.getId();
                                }

                                @Override
                                public Object getArg() {
                                    return this;
                                }
                            };
                            arrayList.add(iSelectAble);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    private AMap aMap;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    private boolean isInitAmap;
    /**
     * Request code that links the map screen's result to onActivityResult.
     */
    private int REQUEST_ADD_ADDRESS = 1234;

    /**
     * The client is built on the application context and set to report a single fix. isInitAmap
     * makes later permission grants reuse this client instead of creating another.
     */
    private void initMapLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this.getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location is ignored without any message.
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        latitude = aMapLocation.getLatitude() + "";
                        longitude = aMapLocation.getLongitude() + "";
                        site_str = aMapLocation.getAddress();
                        Intent intent = new Intent(AddDetailedAddressActivity.this, AttendanceViewMapActivity.class);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("site_str", site_str);
                        startActivityForResult(intent, REQUEST_ADD_ADDRESS);
                    } else {
                        //定位失败
                        NToast.log("location Error" + aMapLocation.getErrorCode() + "----" + aMapLocation.getErrorInfo());
                        // Error code 4 gets its own toast, and every other error code gets the
                        // general failure toast.
                        if (aMapLocation.getErrorCode() != 4) {
                            NToast.show("定位失败了");
                        } else {
                            NToast.show("小觅发现你的网络开小差了，快去找回来啊");
                        }
                    }
                }
            }
        });
        // One-shot mode must be set before setLocationOption, or the client would not use it.
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        isInitAmap = true;
    }

    /**
     * Request code for the location permission. It is passed to AndPermission and checked again in
     * the permission callbacks.
     */
    private int REQUEST_LOCATION = 104;

    private void getPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(permissionlistener2)
                .start();
    }

    private PermissionListener permissionlistener2 = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // A grant can be the first in this activity's lifetime, so the client is created
            // lazily here before the fix is started.
            if (requestCode == REQUEST_LOCATION) {
                if (!isInitAmap)
                    initMapLocation();
                // Both coordinates are cleared before the fix. If the fix fails they stay
                // empty, which counts as absent in the check before opening the map.
                longitude = "";
                latitude = "";
                // Starts the fix. The result arrives in the listener set in initMapLocation.
                mlocationClient.startLocation();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The settings dialog appears only for permanent denials. An ordinary denial does
            // nothing, and the user can tap again to be asked again.
            if (AndPermission.hasAlwaysDeniedPermission(AddDetailedAddressActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(AddDetailedAddressActivity.this, REQUEST_LOCATION)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the map screen is used. Other request codes and cancellations
        // leave the fields unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ADD_ADDRESS) {
            // The map area becomes visible because a point now exists, even if no coordinates
            // arrived with the screen.
            rlImg.setVisibility(View.VISIBLE);
            latitude = intent.getStringExtra("latitude");
            longitude = intent.getStringExtra("longitude");
            site_str = intent.getStringExtra("site_str");
            tvAddress.setText(site_str);
            // Both coordinates are parsed as doubles, so this step depends on the map screen
            // returning numeric strings.
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.draggable(true);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    getResources(), R.mipmap.icon_map_sit)));
            Marker marker = aMap.addMarker(markerOption);
            marker.showInfoWindow();
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        ivImg.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        ivImg.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        ivImg.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        ivImg.onSaveInstanceState(outState);
    }
}
