/*
 * Click listener that drops the clicks NoFastClickUtils.isFastClick reports as fast and passes
 * every other click to the subclass's singleClick.
 */
package com.sc.qianlian.tumi.business.callback;

import android.view.View;

import com.sc.qianlian.tumi.business.util.NoFastClickUtils;

public abstract class OnMyClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (NoFastClickUtils.isFastClick()) return;
        singleClick(v);
    }

    public abstract void singleClick(View view);
}
