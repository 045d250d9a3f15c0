/*
 * Lets the user pick a location on an AMap 2D map, either by tapping the map or by typing a search
 * and choosing an input tip, and returns the chosen latitude, longitude and place text to the
 * caller. The current choice lives in the shared string fields latitude, longitude and site_str.
 * Each path ends in setMarket, which redraws the single marker, recenters the map and writes
 * site_str into the search box. A map tap also starts an asynchronous reverse geocode, whose
 * callback replaces site_str with the formatted address and redraws. Typing requests input tips,
 * whose callback swaps the map for a result list, and tapping a row swaps back.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttendanceViewMapActivity extends BaseActivity implements AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, Inputtips.InputtipsListener {


    @Bind(R.id.m_ll_bar)
    LinearLayout mLlBar;
    @Bind(R.id.ed_serach)
    EditText edSerach;
    @Bind(R.id.m_tv_right)
    TextView mTvRight;
    @Bind(R.id.m_bar_line)
    View mBarLine;
    @Bind(R.id.map_view)
    MapView mMapView;
    @Bind(R.id.search_list)
    RecyclerView searchListView;

    @Bind(R.id.m_iv_back)
    ImageView mIvBack;


    /**
     * Set up in initMap; setMarket and onMapClick both use it, so initMap must run before either
     * of them.
     */
    private AMap mAMap;
    /**
     * The marker that setMarket last added; setMarket removes it before adding the next one.
     */
    private Marker shownMarker;
    private GeocodeSearch geocoderSearch;
    private BaseAdapter baseAdapter;
    /**
     * Coordinates are kept as decimal strings, as they arrive from the intent and as they are put
     * into the result; setMarket parses them back into numbers.
     */
    private String latitude, longitude, addressName, site_str;


    /**
     * Holds both the button label and its mode: the watcher switches it between "保存" and "取消", and
     * the click handler saves only when it is not "取消".
     */
    private String right = "保存";

    /**
     * Rows are maps with the keys name, address, latitude and longitude, built in onGetInputtips.
     */
    private CreateHolderDelegate<HashMap<String, String>> itemDel = new CreateHolderDelegate<HashMap<String, String>>() {
        @Override
        protected BaseViewHolder onCreateHolder(View itemView) {
            return new BaseViewHolder<HashMap<String, String>>(itemView) {

                @Override
                protected void bindView(final HashMap<String, String> item) {
                    TextView nameTv = (TextView) itemView.findViewById(R.id.search_item_title);
                    TextView siteTv = (TextView) itemView.findViewById(R.id.search_item_text);
                    nameTv.setText(item.get("name"));
                    siteTv.setText(item.get("address"));
                    itemView.setOnClickListener(new OnMyClickListener() {
                        @Override
                        public void singleClick(View v) {
                            // The tapped tip becomes the current choice, with its name as the
                            // place text. setMarket then shows the map again and puts the name
                            // into the search box without starting another tips search.
                            latitude = item.get("latitude");
                            longitude = item.get("longitude");
                            site_str = item.get("name");

                            setMarket();

                            //隐藏键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // peekDecorView can return null when the window has no decor yet, so
                            // the token is read only after this check.
                            View view = getWindow().peekDecorView();
                            if (view != null) {
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                        }
                    });


                }
            };
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.item_search_address_list;
        }
    };

    @Override
    protected void onActivityCreate(Bundle bundle) {
        // The views must exist before binding, and binding must come before initMap, which reads
        // mMapView.
        setContentView(R.layout.activity_search_map);
        ButterKnife.bind(this);
        initMap(bundle);
    }

    @Override
    protected void initView() {
        // The caller supplies the starting point as string extras, which feed the first setMarket
        // call below.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        site_str = getIntent().getStringExtra("site_str");

        // 沉浸式状态栏
        WindowUtil.addStatusBarHeight(this, mLlBar);
        title_bar.setVisibility(View.GONE);


        mTvRight.setText(right);


        mIvBack.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                finish();
            }
        });


        mTvRight.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {


                // While "取消" is shown, the button only closes the screen without setting a result.
                if (!right.equals("取消")) {
                    // The search box text replaces site_str, so a manual edit of the place text is
                    // what the caller receives.
                    site_str = edSerach.getText().toString();

                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("site_str", site_str);

                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    finish();
                }
            }
        });


        // This first setMarket draws the starting marker, and by re-adding the watcher at its end
        // it is also what first attaches the search box watcher.
        setMarket();
        baseAdapter = BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(searchListView);
        searchListView.setAdapter(baseAdapter);

    }


    private void initMap(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        // The null check stops the map, the tap listener and the geocoder from being set up a
        // second time.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(12.5f));
            mAMap.setOnMapClickListener(this);
            // 逆地理编码定位初始化
            geocoderSearch = new GeocodeSearch(this);
            // 设置逆地理编码监听
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // clear removes every overlay, including shownMarker, before the tapped point is drawn.
        mAMap.clear();
        latitude = latLng.latitude + "";
        longitude = latLng.longitude + "";
        // The geocode result arrives later, so setMarket first draws the tapped point with the
        // previous site_str as its title. onRegeocodeSearched then redraws it with the address it
        // found.
        getAddress(latLng);
        setMarket();
    }

    /**
     * Only reverse geocoding is requested in this class, so this callback has no work to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMapView.onSaveInstanceState(outState);// 此方法必须重写
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    /*
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    /*
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Any tips result, including an empty or failed one, hides the map and shows the list
        // until setMarket swaps them back.
        mMapView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);

        // Only result code 1000 fills the list; any other code empties it.
        if (i == 1000) {
            List<HashMap<String, String>> l = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                // A tip without a point cannot be placed on the map, so it is skipped: for
                // example, three tips with one lacking a point give two rows.
                if (list.get(j).getPoint() == null) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("name", list.get(j).getName());
                // The row subtitle shows the tip's district.
                map.put("address", list.get(j).getDistrict());
                map.put("latitude", list.get(j).getPoint().getLatitude() + "");
                map.put("longitude", list.get(j).getPoint().getLongitude() + "");

                l.add(map);
            }

            // The new rows replace the previous ones, and notifyDataSetChanged below redraws the
            // list in both branches.
            itemDel.cleanAfterAddAllData(l);
        } else {
            itemDel.clearAll();
        }

        baseAdapter.notifyDataSetChanged();

    }

    public void getAddress(final LatLng latLonPoint) {
        LatLonPoint latLonPoint1 = new LatLonPoint(latLonPoint.latitude, latLonPoint.longitude);

        RegeocodeQuery query = new RegeocodeQuery(latLonPoint1, 500, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The null checks guard each step of the chain down to getFormatAddress. A failed or empty
        // lookup leaves site_str and the marker as they were.
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getFormatAddress() != null) {
            addressName = result.getRegeocodeAddress().getFormatAddress();
            // site_str now holds the address, so the redrawn marker title and the search box both
            // show it.
            site_str = addressName;
            NToast.log("逆地理编码回调  得到的地址：" + addressName);

            setMarket();

        }
    }


    private void setMarket() {

        // Switches back to the map each time, which is how tapping a tip row hides the list.
        mMapView.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);

        if (shownMarker != null) {
            shownMarker.remove();
        }
        // latitude and longitude must hold parseable numbers here: for example, "30.5" and
        // "104.06" give LatLng(30.5, 104.06).
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        MarkerOptions marker = new MarkerOptions();
        marker.position(latLng);
        marker.title(site_str);
        marker.draggable(true);
        marker.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_map_sit)));

        shownMarker = mAMap.addMarker(marker);
        shownMarker.showInfoWindow();
        // changeLatLng moves only the map center and keeps the zoom that initMap set.
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

        // 设置文字时暂时移除监听，避免触发输入提示搜索
        setEdSerach(false);
        edSerach.setText(site_str);
        setEdSerach(true);
    }


    /**
     * true attaches the watcher and false detaches it. A TextView keeps duplicates when the same
     * watcher is added twice, so calls must stay paired.
     */
    private void setEdSerach(boolean b) {
        if (b) {
            edSerach.addTextChangedListener(watcher);
        } else {
            edSerach.removeTextChangedListener(watcher);
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit, including deleting text, starts a new asynchronous tips request for the
            // trimmed text, and its results arrive in onGetInputtips.
            String newText = edSerach.getText().toString().trim();
            InputtipsQuery inputquery = new InputtipsQuery(newText, "");
            inputquery.setCityLimit(true);//限制在当前城市
            Inputtips inputTips = new Inputtips(AttendanceViewMapActivity.this, inputquery);
            inputTips.setInputtipsListener(AttendanceViewMapActivity.this);
            inputTips.requestInputtipsAsyn();


            // The button mode follows the untrimmed text: if SafeUtil.isStrSafe accepts it, the
            // button saves, otherwise it only closes.
            if (SafeUtil.isStrSafe(edSerach.getText().toString())) {
                right = "保存";
            } else {
                right = "取消";
            }

            mTvRight.setText(right);


        }
    };

}
