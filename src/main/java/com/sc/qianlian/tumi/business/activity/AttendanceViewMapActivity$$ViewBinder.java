/*
 * Connects the activity's layout views to its fields. bind looks up each of seven view ids in the
 * source and casts each view to its field's type. unbind nulls the same seven fields so the
 * activity stops holding the views. ButterKnife.bind on the activity runs bind once the content
 * view has been set.
 */
package com.sc.qianlian.tumi.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.sc.qianlian.tumi.business.R;

public class AttendanceViewMapActivity$$ViewBinder<T extends AttendanceViewMapActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails on a missing id instead of returning null, and the quoted field
        // name only appears in that failure message.
        view = finder.findRequiredView(source, R.id.m_ll_bar, "field 'mLlBar'");
        target.mLlBar = (LinearLayout) finder.castView(view, R.id.m_ll_bar, "field 'mLlBar'");
        view = finder.findRequiredView(source, R.id.ed_serach, "field 'edSerach'");
        target.edSerach = (EditText) finder.castView(view, R.id.ed_serach, "field 'edSerach'");
        view = finder.findRequiredView(source, R.id.m_tv_right, "field 'mTvRight'");
        target.mTvRight = (TextView) finder.castView(view, R.id.m_tv_right, "field 'mTvRight'");
        view = finder.findRequiredView(source, R.id.m_bar_line, "field 'mBarLine'");
        // mBarLine is declared as a plain View, so it needs no cast.
        target.mBarLine = view;
        view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
        target.mMapView = (MapView) finder.castView(view, R.id.map_view, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.search_list, "field 'searchListView'");
        target.searchListView = (RecyclerView) finder.castView(view, R.id.search_list, "field 'searchListView'");
        view = finder.findRequiredView(source, R.id.m_iv_back, "field 'mIvBack'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.m_iv_back, "field 'mIvBack'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind fills, so any field added to bind must also be
        // nulled here.
        target.mLlBar = null;
        target.edSerach = null;
        target.mTvRight = null;
        target.mBarLine = null;
        target.mMapView = null;
        target.searchListView = null;
        target.mIvBack = null;
    }
}
