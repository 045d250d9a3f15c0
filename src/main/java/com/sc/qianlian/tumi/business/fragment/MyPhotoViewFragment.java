package com.sc.qianlian.tumi.business.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.previewlibrary.view.BasePhotoFragment;
import com.sc.qianlian.tumi.business.bean.PhotourlBean;
import com.sc.qianlian.tumi.business.widget.pop.ImgBottomToTopPop;

public class MyPhotoViewFragment extends BasePhotoFragment {

    private PhotourlBean photourlBean;
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getBeanViewInfo must return a PhotourlBean here, or the cast throws.
        photourlBean= (PhotourlBean) getBeanViewInfo();
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ImgBottomToTopPop popWindow = new ImgBottomToTopPop(getContext(), photourlBean.getPhotourl());
                popWindow.setShowWithView(view);
                // Returning false leaves the long press unconsumed, so other handlers still
                // receive it.
                return false;
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
