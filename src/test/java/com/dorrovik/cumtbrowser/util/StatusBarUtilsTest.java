/*
 * Robolectric has none of the vendor classes these two methods depend on, so both must answer
 * false rather than throw.
 */
package com.dorrovik.cumtbrowser.util;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilsTest {
    @Test
    public void answersFalseWhereTheMiuiAndMeizuClassesAreAbsent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(StatusBarUtils.setMiuiStatusBarDarkMode(activity, true));
        assertFalse(StatusBarUtils.setMeizuStatusBarDarkMode(activity, true));
    }
}
