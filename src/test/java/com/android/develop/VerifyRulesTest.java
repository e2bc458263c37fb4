/*
 * Checks the phone and ID-card validators directly, each with one valid value and values that
 * break a single rule.
 */
package com.android.develop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.develop.utils.IDCardUtils;
import com.android.develop.utils.StringVerifyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The input rules that the password-reset (J09) and add-staff (J69) forms rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyRulesTest {

    @Test
    public void mobileNeedsElevenDigitsStartingWithOne() {
        assertTrue(StringVerifyUtils.INSTANCE.isMobile("13800138000"));
        // Ten digits, one short.
        assertFalse(StringVerifyUtils.INSTANCE.isMobile("1380013800"));
        // Eleven digits, but the first is 2.
        assertFalse(StringVerifyUtils.INSTANCE.isMobile("23800138000"));
        assertFalse(StringVerifyUtils.INSTANCE.isMobile(""));
    }

    @Test
    public void idCardIsFifteenOrEighteenWithCheckLetter() {
        assertTrue(IDCardUtils.isIDCard("110105491231002"));
        assertTrue(IDCardUtils.isIDCard("11010519491231002X"));
        // Sixteen digits, neither 15 nor 18.
        assertFalse(IDCardUtils.isIDCard("1101051949123100"));
        // The right length, but Y where the check character must be X.
        assertFalse(IDCardUtils.isIDCard("11010519491231002Y"));
    }
}
