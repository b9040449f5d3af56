/*
 * Checks that InternalActivity finishes itself during onCreate and leaves the application in
 * CoreUtil. It also checks that a toast appears only when CS.DEBUG_LOG is on.
 */
package com.android.tms.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.transsion.common.log.CS;
import com.transsion.core.CoreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InternalActivityTest {

    @After
    public void tearDown() {
        // DEBUG_LOG is static and outlives a test, so it is reset here to keep the toast out of
        // later tests.
        CS.DEBUG_LOG = false;
    }

    @Test
    public void finishesInOnCreateAndInitsCoreUtil() {
        // Clears the context first so the assertSame below proves the activity set it, not an
        // earlier test.
        CoreUtil.init(null);
        InternalActivity activity = Robolectric.buildActivity(InternalActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertSame(RuntimeEnvironment.getApplication(), CoreUtil.getContext());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void showsAwakedToastWithDebugLog() {
        CS.DEBUG_LOG = true;
        InternalActivity activity = Robolectric.buildActivity(InternalActivity.class).create().get();
        // The expected text is the package name, two spaces, then "AWAKED !!!".
        assertEquals(activity.getPackageName() + "  AWAKED !!!", ShadowToast.getTextOfLatestToast());
    }
}
