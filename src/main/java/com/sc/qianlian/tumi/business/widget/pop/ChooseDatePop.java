/*
 * Shows a bottom popup, a third of the screen tall, that wraps a MyDatePickerView and dims the
 * host activity while it is open. The constructor passes the year range and the list of time
 * points to the picker, and initView records today's date, wires close and submit, and sizes the
 * popup. Submit parses the picked date, optionally rejects dates before today, and hands a
 * formatted date to the ReturnTimeStr listener before dismissing. Every dismissal restores the
 * host's brightness.
 */
package com.sc.qianlian.tumi.business.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.bean.MyDateBean;
import com.sc.qianlian.tumi.business.callback.OnMyClickListener;
import com.sc.qianlian.tumi.business.util.NToast;
import com.sc.qianlian.tumi.business.widget.MyDatePickerView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Date picker popup at the bottom of the screen, with an optional column of fixed time points.
 * yearType 1 offers yearCount years from this year on, yearType 2 the yearCount years up to this
 * year.
 */
public class ChooseDatePop extends PopupWindow {

    public interface ReturnTimeStr {
        /**
         * time is the padded date plus two spaces and the picker's time-point text, yearMonthDay
         * is the padded date alone, and when is the picker's time-point value.
         */
        void onSubmit(String time, String yearMonthDay, int when);
    }

    private Context context;
    private View view;
    private MyDatePickerView myDatePickerView;
    private ReturnTimeStr returnTimeStr;
    private boolean canChooseAgo;
    /**
     * Today's date, read once when the popup is built, with the month counted from 1.
     */
    private int toyear, tomonth, today;

    public ChooseDatePop(Context context, ArrayList<MyDateBean> when_list, boolean canChooseAgo, int yearType, int yearCount) {
        super(context);
        this.context = context;
        this.canChooseAgo = canChooseAgo;
        view = LayoutInflater.from(context).inflate(R.layout.pop_richeng_select_date_layout, null);
        myDatePickerView = (MyDatePickerView) view.findViewById(R.id.date_picker);
        myDatePickerView.setYearRange(yearType, yearCount);
        myDatePickerView.setWhen_list(when_list);
        initView();
    }

    public void setListener(ReturnTimeStr returnTimeStr) {
        this.returnTimeStr = returnTimeStr;
    }

    private void initView() {
        Calendar c = Calendar.getInstance();
        toyear = c.get(Calendar.YEAR);
        // Calendar months run from 0, so one is added to give 1 to 12.
        tomonth = c.get(Calendar.MONTH) + 1;
        today = c.get(Calendar.DATE);

        TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        tvClose.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                dismiss();
            }
        });
        tvSubmit.setOnClickListener(new OnMyClickListener() {
            @Override
            public void singleClick(View v) {
                chooseTime();
            }
        });

        setFocusable(true);
        // The context is cast to Activity here and in lightoff, so the popup must be built with an
        // Activity.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() / 3;
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.AnimationPreview2);
        setContentView(view);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });
    }

    private void chooseTime() {
        // Each picker string carries a unit character, which is stripped before parsing; if what
        // remains is not a plain number, parseInt throws.
        int y = Integer.parseInt(myDatePickerView.getYearStr().replace("年", ""));
        int m_ = Integer.parseInt(myDatePickerView.getMonthStr().replace("月", ""));
        int d_ = Integer.parseInt(myDatePickerView.getDayStr().replace("日", ""));
        // y*10000 + m*100 + d turns a date into a number that sorts like the date because months
        // and days stay below 100. For example, month 3 day 5 adds 305, and a later year adds at
        // least 10000.
        if (!canChooseAgo && y * 10000 + m_ * 100 + d_ < toyear * 10000 + tomonth * 100 + today) {
            NToast.show("不能选择过去的日期");
            return;
        }
        // Month and day are padded to two digits, so month 3 and day 5 give -03-05.
        String ymd = y + "-" + (m_ < 10 ? "0" + m_ : "" + m_) + "-" + (d_ < 10 ? "0" + d_ : "" + d_);
        if (returnTimeStr != null) {
            returnTimeStr.onSubmit(ymd + "  " + myDatePickerView.getWhenStr(), ymd, myDatePickerView.getWhen());
        }
        dismiss();
    }

    private void lightoff(boolean f) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // An alpha of 0.3 dims the whole host window behind the popup; 1.0 restores it.
        lp.alpha = f ? 0.3f : 1.0f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void setShowWithView(View v) {
        // The popup is shown at the bottom edge, centred, and then the host is dimmed; the dismiss
        // listener undoes the dimming however the popup closes.
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lightoff(true);
    }
}
