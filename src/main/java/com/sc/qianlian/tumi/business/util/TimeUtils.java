package com.sc.qianlian.tumi.business.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

public class TimeUtils {

    /**
     * Counts down from seconds, writing "剩余[d天]HH:mm:ss" into the view every second and
     * clearing it at zero. Stop it with removeCallbacksAndMessages(null) on the returned handler.
     */
    public static Handler getReturnTime(final int seconds, final TextView textView) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            int left = seconds;

            @Override
            public void run() {
                if (left <= 0) {
                    textView.setText("");
                    return;
                }
                int d = left / 86400;
                String time = String.format(Locale.CHINA, "%02d:%02d:%02d", left % 86400 / 3600, left % 3600 / 60, left % 60);
                textView.setText("剩余" + (d > 0 ? d + "天" : "") + time);
                left--;
                handler.postDelayed(this, 1000);
            }
        });
        return handler;
    }
}
