/*
 * A horizontal row of four NumberPicker wheels built in code. Whenever the year or month changes,
 * the day wheel's range is recomputed so that it matches the month's length, and a day past the
 * new end is pulled back to the last valid day. The fourth wheel shows labels from a MyDateBean
 * list, and its value is an index used to map back to the bean for text and id. Callers read each
 * wheel as a suffixed string.
 */
package com.sc.qianlian.tumi.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.sc.qianlian.tumi.business.bean.MyDateBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Wheels for year, month, day and an optional fixed time point ("when") column. Starts on today.
 */
public class MyDatePickerView extends LinearLayout {

    private NumberPicker npYear, npMonth, npDay, npWhen;
    /**
     * This list backs npWhen, and the value of that wheel is an index into it.
     */
    private ArrayList<MyDateBean> when_list;

    public MyDatePickerView(Context context) {
        this(context, null);
    }

    public MyDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        npYear = addPicker();
        npMonth = addPicker();
        npDay = addPicker();
        npWhen = addPicker();
        npWhen.setVisibility(GONE);
        // Today's month and day come from this Calendar; the year wheel is set by setYearRange.
        Calendar c = Calendar.getInstance();
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npMonth.setValue(c.get(Calendar.MONTH) + 1);
        // The default range is twenty years starting with the current one; the call also gives the
        // day wheel its first range.
        setYearRange(1, 20);
        NumberPicker.OnValueChangeListener l = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        npYear.setOnValueChangedListener(l);
        npMonth.setOnValueChangedListener(l);
        // The day is set only after setYearRange has run updateDays, so the wheel already spans
        // the current month when today's date goes in.
        npDay.setValue(c.get(Calendar.DATE));
    }

    private NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(getContext());
        // Blocking descendant focus keeps the wheel's text field from taking focus and opening the
        // keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // A width of zero with weight 1 gives every visible wheel an equal share of the row.
        addView(picker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * type 1: count years from this year on; type 2: the count years up to this year (birthdays).
     */
    public void setYearRange(int type, int count) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The count is at least 1. In year Y, type 1 with count 20 gives Y to Y+19, and type 2
        // with count 100 gives Y-99 to Y. Any type other than 2 acts as type 1.
        count = Math.max(count, 1);
        npYear.setMinValue(type == 2 ? year - count + 1 : year);
        npYear.setMaxValue(type == 2 ? year : year + count - 1);
        npYear.setValue(year);
        npYear.setWrapSelectorWheel(false);
        updateDays();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() removes today's fields so that only the chosen year and month count, and day 1
        // keeps the date from rolling into the next month.
        c.clear();
        c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The clamp keeps the day within range: 31 stays 31 in March but becomes 30 after
        // switching to April, and the initial value 0 becomes 1.
        int day = Math.min(Math.max(npDay.getValue(), 1), max);
        npDay.setMinValue(1);
        npDay.setMaxValue(max);
        npDay.setValue(day);
    }

    /**
     * A null or empty list hides the when column.
     */
    public void setWhen_list(ArrayList<MyDateBean> when_list) {
        this.when_list = when_list;
        if (when_list == null || when_list.isEmpty()) {
            npWhen.setVisibility(GONE);
            return;
        }
        String[] names = new String[when_list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = when_list.get(i).getDate();
        }
        // The labels are cleared before the range changes, because NumberPicker refuses a range
        // larger than the current label array.
        npWhen.setDisplayedValues(null);
        npWhen.setMinValue(0);
        npWhen.setMaxValue(names.length - 1);
        npWhen.setDisplayedValues(names);
        npWhen.setValue(0);
        npWhen.setVisibility(VISIBLE);
    }

    public void setOnlyWhen() {
        npYear.setVisibility(GONE);
        npMonth.setVisibility(GONE);
        npDay.setVisibility(GONE);
    }

    public String getYearStr() {
        return npYear.getValue() + "年";
    }

    public String getMonthStr() {
        return npMonth.getValue() + "月";
    }

    public String getDayStr() {
        return npDay.getValue() + "日";
    }

    /**
     * Text of the chosen time point, or "" without a when list.
     */
    public String getWhenStr() {
        return hasWhen() ? when_list.get(npWhen.getValue()).getDate() : "";
    }

    /**
     * Id of the chosen time point, or -1 without a when list.
     */
    public int getWhen() {
        // With no list, -1 stands for no time point.
        return hasWhen() ? when_list.get(npWhen.getValue()).getId() : -1;
    }

    private boolean hasWhen() {
        return when_list != null && !when_list.isEmpty();
    }
}
