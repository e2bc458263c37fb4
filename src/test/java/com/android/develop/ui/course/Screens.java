package com.android.develop.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.TestServer;
import com.android.develop.app.MyApp;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.UserInfo;
import com.android.develop.common.SPManager;
import com.android.develop.http.HttpUtils;
import com.android.develop.http.MyStringCallBack;
import com.android.develop.utils.AESUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test steps for the course jobs: a signed-in user, the screen the app starts next, waiting for answers. */
final class Screens {
    private Screens() {
    }

    /** Starts the server stand-in and signs in as the sign-in screen does (request, HTTP head, SPManager). */
    static void signIn(String staffNo, String password) throws Exception {
        TestServer.start();
        Map<String, Object> params = new HashMap<>();
        params.put("StaffNo", staffNo);
        params.put("Password", AESUtil.encrypt(password));
        params.put("IsAgree", true);
        UserInfo[] user = new UserInfo[1];
        HttpUtils.getInstance().postMap(RuntimeEnvironment.getApplication(), "api/SysStaff/AppLogin", params,
                new MyStringCallBack<UserInfo>(RuntimeEnvironment.getApplication(), false) {
                    @Override
                    protected void onSuccess(UserInfo t) {
                        user[0] = t;
                    }
                });
        until(() -> user[0] != null);
        MyApp.getInstance().setHttpHead(user[0].getToken(), user[0].STAFF_ID);
        SPManager.getInstance().setSignUser(user[0]);
        // the double-click guard keeps its last click in a static field, measured on the test clock that each test restarts
        ReflectionHelpers.setStaticField(NoDoubleClick.class, "lastClickTime", 0L);
    }

    /** Clicks a view that drops clicks within 500 ms of the last one, after that window. */
    static void tap(View v) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        v.performClick();
    }

    /** Clicks the list row that shows text. */
    static void tapRow(View root, String text) {
        View v = find(root, text);
        assertTrue("no row " + text, v != null);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        tap(v);
    }

    /** The activity the app started last, created and shown. */
    static <T extends Activity> T next(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the condition holds (the HTTP stand-in answers on a background thread). */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int count(View root, int recyclerId) {
        RecyclerView r = root.findViewById(recyclerId);
        return r == null || r.getAdapter() == null ? -1 : r.getAdapter().getItemCount();
    }

    /** Lays out a view tall enough for every row of its lists. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
    }

    /** Lays out a list and taps its row at position. */
    static void clickRow(View root, int recyclerId, int position) {
        RecyclerView r = root.findViewById(recyclerId);
        layout(r);
        tap(r.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Every view under root showing text. */
    static java.util.List<View> all(View root, String text) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }

    /** Lays out root, then finds the first view under it showing text. */
    static View find(View root, String text) {
        layout(root);
        return withText(root, text);
    }

    /** The first view under root showing text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
