/*
 * Builds one screen directly instead of through sign-in, after starting the local server so that
 * the screen's requests have somewhere to go.
 */
package com.android.develop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.android.develop.ui.account.BankListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A screen on AppActivity (over com.android.zjctools' ZBActivity): its title bar, loading dialog and back. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void titleBarShowsTheTitleLoadingShowsAndBackCloses() throws Exception {
        // Must run before the activity is built, because the app takes its server address from the
        // api.host setting that this call sets.
        TestServer.start();
        BankListActivity screen = Robolectric.buildActivity(BankListActivity.class).setup().get();
        assertEquals("银行卡", ((TextView) screen.findViewById(R.id.z_bar_tv_center_title)).getText().toString());
        screen.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The back icon closes the screen itself; finishing is checked right away, with no idle.
        screen.findViewById(R.id.z_bar_iv_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
