package com.android.develop;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.develop.base.NoDoubleClick;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Steps of the course jobs: a signed-in user, taps on lists and rows, what a screen shows. */
final class CourseSteps {
    private CourseSteps() {
    }

    /** Fresh server data and a user signed in earlier. */
    static void signIn() throws Exception {
        AccountSteps.storedUser("100001");
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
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

    /** Taps a view that drops taps within 500 real ms of the last one, as if that window had passed. */
    static void tap(View v) {
        ReflectionHelpers.setStaticField(NoDoubleClick.class, "lastClickTime", 0L);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        v.performClick();
    }

    /** Taps the list row that shows text. */
    static void tapRow(View root, String text) {
        View v = find(root, text);
        assertTrue("no row " + text, v != null);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        tap(v);
    }

    /** Taps the view showing text, or the nearest one around it that takes taps. */
    static void tapText(View root, String text) {
        View v = find(root, text);
        assertTrue("no view " + text, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** Lays out a list and taps its row at position. */
    static void tapRow(View root, int recyclerId, int position) {
        RecyclerView r = root.findViewById(recyclerId);
        layout(r);
        tap(r.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Lays out root, then finds the first view under it showing text. */
    static View find(View root, String text) {
        layout(root);
        List<View> found = all(root, text);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Lays out root, then finds the first view under it that is shown and whose text contains text. */
    static View withText(View root, String text) {
        layout(root);
        return shown(root, text);
    }

    static boolean has(View root, String text) {
        return withText(root, text) != null;
    }

    private static View shown(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every view under root showing text. */
    static List<View> all(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }
}
