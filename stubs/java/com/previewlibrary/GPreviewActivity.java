// Stand-in for ZoomPreviewPicture (com.previewlibrary), not served by any registry here.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/** Full-screen pager over the images given to GPreviewBuilder, with an optional "n/total" indicator. */
public class GPreviewActivity extends FragmentActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<IThumbViewInfo> data = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_DATA);
        final List<IThumbViewInfo> items = data == null ? new ArrayList<IThumbViewInfo>() : data;
        final boolean singleFling = getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false);
        Class<? extends BasePhotoFragment> cls = (Class<? extends BasePhotoFragment>) getIntent().getSerializableExtra(GPreviewBuilder.KEY_FRAGMENT);
        final Class<? extends BasePhotoFragment> fragmentClass = cls == null ? BasePhotoFragment.class : cls;

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(ViewCompat.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BasePhotoFragment.getInstance(fragmentClass, items.get(position), singleFling);
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + items.size());
            }
        });
        int position = getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0);
        pager.setCurrentItem(position, false);
        indicator.setText((position + 1) + "/" + items.size());
        // Only Number shows an indicator; the Dot type, which ZoomPreviewPicture draws as dots,
        // leaves it hidden here.
        boolean number = getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE) == GPreviewBuilder.IndicatorType.Number;
        indicator.setVisibility(number && items.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        super.onDestroy();
    }
}
