package com.android.zjctools.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.zjctools.pick.ZPicker;
import com.android.zjctools.utils.ZPictureUtils;

/**
 * Plain base activity: keeps mActivity and registers itself in ZjcApp.activityList.
 */
public class ZActivity extends AppCompatActivity {

    public AppCompatActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        ZjcApp.activityList.add(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's result is stored in ZPicker before subclasses read it there.
        if (requestCode == ZPictureUtils.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ZPicker.getInstance().onResult(this, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        ZjcApp.activityList.remove(this);
        super.onDestroy();
    }
}
