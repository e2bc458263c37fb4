package com.android.develop;

import static org.junit.Assert.assertEquals;

import com.android.develop.ui.sign.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01: the app starts through its manifest (MyApp, LoadingActivity); with no stored user it signs in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withoutStoredUserLoadingLeadsToSignIn() throws Exception {
        assertEquals(SignInActivity.class, Start.launch().getClass());
    }
}
