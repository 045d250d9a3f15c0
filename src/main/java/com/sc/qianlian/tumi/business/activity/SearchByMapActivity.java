/*
 * Lets the user pick a place on an AMap 2D map and return it to the caller. A draggable marker is
 * placed at coordinates taken from the intent. Typing in the search box requests input tips
 * asynchronously, and the results replace the map with a list. Tapping a row stores that place's
 * coordinates and name and redraws the marker through createMap. The fields latitude, longitude,
 * site_str, isGet and right are shared by the text watcher, the location listener, the list rows
 * and the right-hand button. That button returns the current choice with RESULT_OK when it reads
 * 保存.
 */
package com.sc.qianlian.tumi.business.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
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
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.base.BaseActivity;
import com.sc.qianlian.tumi.business.base.adapter.BaseAdapter;
import com.sc.qianlian.tumi.business.base.adapter.BaseViewHolder;
import com.sc.qianlian.tumi.business.base.adapter.CreateHolderDelegate;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.SafeUtil;
import com.sc.qianlian.tumi.business.util.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索地址
 */

public class SearchByMapActivity extends BaseActivity implements Inputtips.InputtipsListener {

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
     * Taken from mMapView once in onActivityCreate; initView relies on it already being set.
     */
    private AMap aMap;//地图控制器对象
    private BaseAdapter baseAdapter;
    /**
     * Gates tip queries. createMap sets it to true, and a list tap sets it to false just before
     * writing the chosen name into the box.
     */
    private boolean isGet = false;
    private String site_str;
    /**
     * Coordinates are kept as decimal strings; createMap parses them, so both must hold numeric
     * text whenever it runs.
     */
    private String latitude;
    private String longitude;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_map);
        ButterKnife.bind(this);
        // The MapView must receive onCreate with the saved state before its map is used. The
        // lifecycle overrides below forward resume, pause, save and destroy in the same way.
        mMapView.onCreate(savedInstanceState);
        // aMap is still null on the first call, so the 12.5 zoom is applied once and later camera
        // moves keep it.
        if (aMap == null) {
            aMap = mMapView.getMap();
            CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(12.5f);//设置缩放比例
            aMap.moveCamera(mCameraUpdate);
        }
    }

    @Override
    protected void initView() {
        // The starting point and label come in as string extras. createMap runs at the end of this
        // method, so a missing or non-numeric coordinate makes Double.parseDouble throw there.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        site_str = getIntent().getStringExtra("site_str");
        // This text is set before the TextWatcher is attached, so it starts neither a tip query
        // nor a button label change.
        edSerach.setText(site_str);
        WindowUtil.addStatusBarHeight(this, mLlBar);
        title_bar.setVisibility(View.GONE);
        // right starts as 保存, so the button can return the intent's point before any edit.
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
                // right is 取消 only when afterTextChanged rejected the box text. Otherwise the
                // current text becomes site_str and is returned with the last coordinates set by
                // the intent, the location listener or a list tap. The text may have been edited
                // after the coordinates were chosen.
                if (!right.equals("取消")) {
                    site_str = edSerach.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("site_str", site_str);
                    SearchByMapActivity.this.setResult(RESULT_OK, intent);
                    finish();

                } else {
                    finish();
                }
            }
        });
        //输入框
        edSerach.setFocusable(true);
        edSerach.setFocusableInTouchMode(true);//触碰之后有焦点
        edSerach.requestFocus();
        // Toggles the soft keyboard so that, if it is hidden, it opens for the focused box.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        edSerach.performClick();
        edSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped until createMap has run once, and also while a list tap writes the
                // chosen name. The query uses an empty city with setCityLimit(true). The answer
                // arrives later in onGetInputtips, and each text change sends its own request.
                if (isGet) {
                    String newText = s.toString().trim();
                    InputtipsQuery inputTquery = new InputtipsQuery(newText, "");
                    inputTquery.setCityLimit(true);
                    Inputtips inputTips = new Inputtips(SearchByMapActivity.this, inputTquery);
                    inputTips.setInputtipsListener(SearchByMapActivity.this);
                    inputTips.requestInputtipsAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When SafeUtil.isStrSafe accepts the text the button switches to 保存; otherwise it
                // becomes 取消, which closes without a result.
                if (SafeUtil.isStrSafe(edSerach.getText().toString())) {
                    right = "保存";
                    InputtipsQuery query = new InputtipsQuery(edSerach.getText().toString(), "");
                    query.setCityLimit(true);
                } else {
                    right = "取消";
                }
                mTvRight.setText(right);
            }
        });

        // The adapter has a single delegate, itemDel. onGetInputtips fills it with one HashMap row
        // per locatable tip.
        baseAdapter = com.sc.qianlian.tumi.business.base.adapter.BaseAdapter.createBaseAdapter();
        baseAdapter.injectHolderDelegate(itemDel);
        baseAdapter.setLayoutManager(searchListView);
        searchListView.setAdapter(baseAdapter);
//获取地址
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
                createMap();
            }
        });
        // Draws the marker at the intent's point and turns on tip queries.
        createMap();
    }

    /**
     * Swaps the list out for the map, removes the markers the map reports on screen, and adds one
     * marker at latitude/longitude titled site_str with its info window open. It then centres the
     * camera there and sets isGet so typing queries again. For example, "39.9" and "116.4" become
     * LatLng(39.9, 116.4).
     */
    private void createMap() {
        mMapView.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        if (mMapView.getMap().getMapScreenMarkers() != null && mMapView.getMap().getMapScreenMarkers().size() > 0) {
            for (Marker marker : mMapView.getMap().getMapScreenMarkers()) {
                marker.remove();
            }
        }

        LatLng point = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.title(site_str);
        markerOptions.draggable(true);
        Bitmap bitmap = BitmapFactory.
                decodeResource(getResources(),
                        R.mipmap.icon_map_sit);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        aMap.addMarker(markerOptions).showInfoWindow();
        // changeLatLng moves only the centre, so the zoom set in onActivityCreate is kept.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
        isGet = true;
    }

    /**
     * Both the button's label and its mode: 取消 just closes, and any other value returns the
     * selection.
     */
    private String right = "保存";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Each row shows the tip's name and district.
     */
    private CreateHolderDelegate<HashMap<String, String>> itemDel = new CreateHolderDelegate<HashMap<String, String>>() {
        @Override
        protected BaseViewHolder onCreateHolder(View itemView) {
            return new BaseViewHolder<HashMap<String, String>>(itemView) {
                @Override
                protected void bindView(final HashMap<String, String> data) {
                    TextView title = itemView.findViewById(R.id.search_item_title);
                    TextView text = itemView.findViewById(R.id.search_item_text);
                    title.setText(data.get("name"));
                    text.setText(data.get("address"));
                    itemView.setOnClickListener(new OnMyClickListener() {
                        @Override
                        public void singleClick(View v) {
                            // Clearing isGet first stops the setText below from sending a new tip
                            // query. createMap then sets it back to true.
                            isGet = false;
                            latitude = data.get("latitude");
                            longitude = data.get("longitude");
                            site_str = data.get("name");
                            edSerach.setText(data.get("name"));
                            createMap();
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
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        mMapView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
        if (rCode == 1000) {// 正确返回
            List<HashMap<String, String>> list = new ArrayList<>();// 提示列表
            for (int i = 0; i < tipList.size(); i++) {
                // 没有坐标的提示（如公交线路）无法定位，跳过
                if (tipList.get(i).getPoint() == null) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("name", tipList.get(i).getName());
                map.put("address", tipList.get(i).getDistrict());
                map.put("latitude", tipList.get(i).getPoint().getLatitude() + "");
                map.put("longitude", tipList.get(i).getPoint().getLongitude() + "");
                list.add(map);
            }
            itemDel.cleanAfterAddAllData(list);
        } else {
            itemDel.clearAll();
        }
        baseAdapter.notifyDataSetChanged();
    }
}
