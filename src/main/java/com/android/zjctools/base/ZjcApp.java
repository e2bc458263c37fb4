package com.android.zjctools.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Library application. activityList holds every live ZActivity (added in onCreate, removed in
 * onDestroy), so a screen can finish all the others.
 */
public class ZjcApp extends Application {
    public static List<Activity> activityList = new ArrayList<>();
}
