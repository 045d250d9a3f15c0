/*
 * Runs the resend countdown for SMS verification code buttons. check keeps a separate end time for
 * each request type in static fields and sets the shared seconds counter. The counter gets either
 * the time still left or, when the wait has run out and isWork is false, a fresh 60 seconds.
 * startCountdown binds one TextView and starts a Timer that posts the counter to a handler once a
 * second. All state is static, and a second Timer is never started while one exists.
 */
package com.sc.qianlian.tumi.business.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.sc.qianlian.tumi.business.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * sms验证码通用逻辑
 **/
public class SMSCodeUtil {
    /**
     * Request types that check uses to choose which end time to read and write.
     */
    public static final int LOGIN = 1;
    public static final int PAYPWD = 2;
    public static final int BINDPHONE_ONE = 3;
    public static final int BINDPHONE_TOW = 4;

    /**
     * End times for each type in epoch milliseconds; they stay zero until first set, and check
     * treats zero as already expired.
     */
    private static long LOGIN_TIME, PAYPWD_TIME, BINDPHONE_ONE_TIME, BINDPHONE_TOW_TIME;

    private static final int COUNT = 60;
    //倒计时通过handler修改按钮状态
    private static int CURR_COUNT;
    private static TextView tvSendCode;
    private static Timer countdownTimer;
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message with what 0 is the last tick: the timer is cancelled and the view
            // reference dropped, so a later startCountdown creates a new Timer.
            if (msg.what == 0) {
                int type = msg.getData().getInt("type");
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }

                tvSendCode.setText("获取验证码");
                tvSendCode.setEnabled(true);
                tvSendCode = null;
            } else {
                tvSendCode.setText(msg.what + "s");
                tvSendCode.setEnabled(false);
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 检查是否返回倒计时
     *
     * @param type   类型 1 登录 2：设置支付密码
     * @param isWork 是否工作中
     * @return 是否需要倒计时
     */
    public static boolean check(int type, boolean isWork) {
        boolean isNeedCountdown = false;
        long endTime = 0L;
        long currentTime = System.currentTimeMillis();
        switch (type) {
            case LOGIN:
                endTime = LOGIN_TIME;
                break;
            case PAYPWD:
                endTime = PAYPWD_TIME;
                break;
            case BINDPHONE_ONE:
                endTime = BINDPHONE_ONE_TIME;
                break;
            case BINDPHONE_TOW:
                endTime = BINDPHONE_TOW_TIME;
                break;
        }
        if (currentTime <= endTime) {
            // 时间差
            long the_difference = endTime - currentTime;
            if (the_difference >= 0) {
                isNeedCountdown = true;
                // Whole seconds left, rounded down: 45,300 ms left gives 45.
                CURR_COUNT = (int) the_difference / 1000;
                NToast.log("the_difference-----" + CURR_COUNT);
            }
        } else {
            // Once the time has expired, a new 60-second window is opened only when isWork is
            // false, and this call still returns false.
            if (!isWork) {
                CURR_COUNT = COUNT;
                currentTime += COUNT * 1000;        //重置时间
                switch (type) {
                    case LOGIN:
                        LOGIN_TIME = currentTime;
                        break;
                    case PAYPWD:
                        PAYPWD_TIME = currentTime;
                        break;
                    case BINDPHONE_ONE:
                        BINDPHONE_ONE_TIME = currentTime;
                        break;
                    case BINDPHONE_TOW:
                        BINDPHONE_TOW_TIME = currentTime;
                        break;
                }
            }
        }
        return isNeedCountdown;
    }


    /**
     * 倒计时
     */
    public static void startCountdown(final TextView tvSendCode, final int type) {
        SMSCodeUtil.tvSendCode = tvSendCode;
        if (type != -1) {
            SMSCodeUtil.tvSendCode.setBackgroundResource(R.drawable.bg_gray_binding_send_yzm);
        }
        //开始倒计时
        if (countdownTimer == null) {
            // Delay 0 and period 1000 ms, so the first tick fires at once on the Timer's own
            // thread and the handler does the view updates.
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    // Posts the current value and then decrements it, so from 60 the view shows
                    // 60s down to 1s, and the 61st tick, with what 0, ends the countdown.
                    msg.what = CURR_COUNT--;
                    if (type == -1) {
                        Bundle data = new Bundle();
                        data.putInt("type", type);
                        msg.setData(data);
                    }
                    handler.sendMessage(msg);
                }
            }, 0, 1000);
        }
    }

}
