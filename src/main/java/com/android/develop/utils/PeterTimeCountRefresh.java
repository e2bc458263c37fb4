package com.android.develop.utils;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * 倒计时：每个间隔回调剩余时间（"mm:ss"，超过一小时为"HH:mm:ss"）与剩余毫秒，结束时回调finish
 */
public class PeterTimeCountRefresh extends CountDownTimer {

    private OnTimerProgressListener mProgressListener;
    private OnTimerFinishListener mFinishListener;

    public PeterTimeCountRefresh(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimerProgressListener(OnTimerProgressListener listener) {
        mProgressListener = listener;
    }

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        mFinishListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mProgressListener != null) {
            mProgressListener.onTimerProgress(formatTime(millisUntilFinished), millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mFinishListener != null) {
            mFinishListener.onTimerFinish();
        }
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    public interface OnTimerProgressListener {
        void onTimerProgress(String timeStr, Long millisLeft);
    }

    public interface OnTimerFinishListener {
        void onTimerFinish();
    }
}
