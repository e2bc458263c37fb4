/*
 * Drives the resend button for an SMS verification code. While the Android countdown runs, the
 * given TextView is unclickable, grey and shows the seconds left. When it ends, the view becomes
 * clickable again in the theme colour with a retry label, and the optional finish listener is
 * notified.
 */
package com.android.develop.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.android.develop.R;
import com.android.zjctools.utils.ZColor;

/**
 * 短信验证码倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView countView;

    /**
     * Optional; set through the setter and may be null, so onFinish checks it.
     */
    FinshLinsenter finshLinsenter;

    /**
     * @param countView           验证码、手机号  view
     * @param millisInFuture      时间总额
     * @param countDownInterval   渐变时间幅度
     */
    public CountDownTimerUtils(TextView countView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countView = countView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countView.setClickable(false);
        countView.setTextColor(ZColor.byRes(R.color.grayc));
        // Integer division drops the remainder: with 59800 ms left the label shows 59.
        countView.setText(millisUntilFinished / 1000 + "秒后可重发");
    }

    @Override
    public void onFinish() {
        countView.setText("重新获取");
        countView.setTextColor(ZColor.byRes(R.color.app_theme_color));
        countView.setClickable(true);
        if (finshLinsenter != null) {
            finshLinsenter.finish();
        }
    }


    public interface FinshLinsenter {
        void finish();
    }

    public FinshLinsenter getFinshLinsenter() {
        return finshLinsenter;
    }

    public void setFinshLinsenter(FinshLinsenter finshLinsenter) {
        this.finshLinsenter = finshLinsenter;
    }
}
