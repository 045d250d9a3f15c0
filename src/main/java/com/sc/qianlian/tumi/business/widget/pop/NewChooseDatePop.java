/*
 * Shows a bottom popup with a date picker and close and submit buttons, for choosing a date plus
 * the picker's when entry, or the when entry alone. initView records today's year, month and day,
 * wires the buttons, and sizes the popup to the full width and a third of the display height.
 * Submit runs chooseTime, which parses the picker's labelled year, month and day, can reject dates
 * before today, and sends formatted strings plus the when value to the listener before dismissing.
 * Showing the popup dims the Activity, and dismissing it restores the window.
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

public class NewChooseDatePop extends PopupWindow {
    private Context context;
    private View view;
    private MyDatePickerView myDatePickerView;
    /**
     * The listener uses ChooseDatePop's interface type. It must be set before submit is tapped,
     * because chooseTime calls it directly.
     */
    private ChooseDatePop.ReturnTimeStr returnTimeStr;
    private TextView tvClose, tvSubmit;

    public interface ReturnTimeStr {
        void onSubmit(String time, String yearMonthDay, int when);
    }

    public void setListener(ChooseDatePop.ReturnTimeStr returnTimeStr) {
        this.returnTimeStr = returnTimeStr;
    }

    private ArrayList<MyDateBean> when_list = new ArrayList<>();
    private String chooseTimeStr = null;

    /**
     * Today's date, filled in by initView. The month is 1-based so it compares directly with the
     * month parsed from the picker.
     */
    int tomonth = 0;
    int toyear = 0;
    int today = 0;

    private boolean canChooseAgo;
    /**
     * This constructor leaves only_when_list false. when_list reaches the picker only through the
     * four-argument constructor.
     */
    public NewChooseDatePop(Context context, ArrayList<MyDateBean> when_list, boolean canChooseAgo) {
        super(context);
        this.when_list = when_list;
        this.context = context;
        this.canChooseAgo = canChooseAgo;
        view = LayoutInflater.from(context).inflate(R.layout.pop_richeng_select_date_layout, null);
        initView();
    }

    private boolean only_when_list; //只选择晚间下午等
    /**
     * With only_when_list true, initView passes when_list to the picker and calls setOnlyWhen on
     * it.
     */
    public NewChooseDatePop(Context context, ArrayList<MyDateBean> when_list, boolean canChooseAgo,boolean only_when_list) {
        super(context);
        this.when_list = when_list;
        this.context = context;
        this.canChooseAgo = canChooseAgo;
        this.only_when_list = only_when_list;
        view = LayoutInflater.from(context).inflate(R.layout.pop_richeng_select_date_layout, null);
        initView();
    }

    private void initView() {
        Calendar c = Calendar.getInstance();
        toyear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so January becomes 1.
        tomonth = c.get(Calendar.MONTH) + 1;
        today = c.get(Calendar.DATE);

        tvClose = view.findViewById(R.id.tv_close);
        tvSubmit = view.findViewById(R.id.tv_submit);
        myDatePickerView = view.findViewById(R.id.date_picker);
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

        if(only_when_list){
            myDatePickerView.setWhen_list(when_list);
            myDatePickerView.setOnlyWhen();
        }

        setFocusable(true);
        // These casts require context to be an Activity. The height is a third of the display; for
        // example, a 1920 px display gives 640.
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() / 3;
        setWidth(width);
        setHeight(height);
        ColorDrawable cd = new ColorDrawable(Color.RED);
        setBackgroundDrawable(cd);
        setAnimationStyle(R.style.AnimationPreview2);
        setContentView(view);
        update();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                lightoff(false);
            }
        });
    }

    private void chooseTime() {
        // Each label has its unit character removed before parsing, so "12月" becomes 12. Any other
        // text left in a label makes valueOf throw NumberFormatException.
        int y = Integer.valueOf(myDatePickerView.getYearStr().replace("年", "")).intValue();
        int m_ = Integer.valueOf(myDatePickerView.getMonthStr().replace("月", "")).intValue();
        int d_ = Integer.valueOf(myDatePickerView.getDayStr().replace("日", "")).intValue();

        // Pads to two digits, so 3 becomes "03" and 12 stays "12".
        String m = m_ < 10 ? "0" + m_ : "" + m_;
        String d = d_ < 10 ? "0" + d_ : "" + d_;

        // y2, m2 and d2 re-read the same values as y, m_ and d_.
        if (!canChooseAgo) {
            int y2 = Integer.valueOf(myDatePickerView.getYearStr().replace("年", "")).intValue();
            int m2 = Integer.valueOf(myDatePickerView.getMonthStr().replace("月", "")).intValue();
            int d2 = Integer.valueOf(myDatePickerView.getDayStr().replace("日", "")).intValue();
            // Checks year, then month, then day. An earlier year is always rejected. An earlier
            // month is rejected only within the current year, and an earlier day only when both
            // the year and the month equal today's. For example, if today is the 20th of month 5,
            // then the 1st of month 6 passes because m2 > tomonth, while the 19th of month 5 is
            // rejected.
            if (y2 < toyear) {
                NToast.show("不能选择过去的日期");
                return;
            }
            if (m2 < tomonth) {
                if(y2>toyear) {

                }else {
                    NToast.show("不能选择过去的日期");
                    return;
                }
            }
            if (d2 < today) {
                if(m2>tomonth||y2>toyear){

                }else {
                    NToast.show("不能选择过去的日期");
                    return;
                }
            }
        }

        // In only-when mode, both strings are the when text. Otherwise the first string is
        // year-MM-dd, two spaces and the when text, and the second is year-MM-dd alone.
        if (only_when_list) {
            chooseTimeStr = myDatePickerView.getWhenStr();
            returnTimeStr.onSubmit(chooseTimeStr, chooseTimeStr, myDatePickerView.getWhen());

        } else {
            chooseTimeStr = y + "-" + m + "-" + d + "  " + myDatePickerView.getWhenStr();
            returnTimeStr.onSubmit(chooseTimeStr, y + "-" + m + "-" + d, myDatePickerView.getWhen());
        }
        dismiss();
    }

    /**
     * Passing true sets the Activity window alpha to 0.3 and false sets it back to 1.0. The method
     * is public, so callers can also dim or restore the window directly.
     */
    public void lightoff(boolean f) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        if (f) {
            lp.alpha = 0.3f;
        } else {
            lp.alpha = 1.0f;
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Dims after showing. The dismiss listener set in initView undoes it.
     */
    public void setShowWithView(View v) {
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lightoff(true);
    }
}
