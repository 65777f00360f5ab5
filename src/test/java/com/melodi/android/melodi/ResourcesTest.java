/*
 * Checks under Robolectric that the app's resources load: app_name resolves to "Melodi" through
 * the application context, and firstString keeps a fixed numeric id that resolves both to its text
 * and to its entry name.
 */
package com.melodi.android.melodi;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's manifest and linked resources load, and the ids that the first commit fixes keep their values. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appStringResolvesThroughContext() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Melodi", context.getString(R.string.app_name));
    }

    @Test
    public void fixedIdKeepsItsValueAndResolves() {
        Context context = RuntimeEnvironment.getApplication();
        // The literal is compared with the generated constant and then used on its own, so the
        // lookup does not depend on R.
        assertEquals(2131958893, R.string.firstString);
        assertEquals("firstString", context.getString(2131958893));
        assertEquals("firstString", context.getResources().getResourceEntryName(R.string.firstString));
    }
}
