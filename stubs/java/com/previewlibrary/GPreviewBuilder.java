// Stand-in for ZoomPreviewPicture (com.previewlibrary), not served by any registry here.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public final class GPreviewBuilder {
    static final String KEY_DATA = "imagePaths";
    static final String KEY_POSITION = "position";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_FRAGMENT = "className";
    static final String KEY_TYPE = "type";

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> list) {
        intent.putParcelableArrayListExtra(KEY_DATA, new ArrayList<Parcelable>(list));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(KEY_POSITION, index);
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setUserFragment(Class<? extends BasePhotoFragment> className) {
        intent.putExtra(KEY_FRAGMENT, className);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type);
        return this;
    }

    /**
     * Opens the pager without the zoom-in transition from each thumbnail's bounds that
     * ZoomPreviewPicture animates.
     */
    public void start() {
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public enum IndicatorType {
        Dot, Number
    }
}
