/*
 * An AppCompatRadioButton subclass with no behaviour of its own; its three constructors pass
 * straight to the parent, so it can be built in code or inflated from XML.
 */
package com.sc.qianlian.tumi.business.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * Bottom tab button of the main screen.
 */
public class CusRadioButton extends AppCompatRadioButton {

    public CusRadioButton(Context context) {
        super(context);
    }

    public CusRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
