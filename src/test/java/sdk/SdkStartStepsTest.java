package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.AnalyticsTracker;
import errormessage.ErrorMessages;

/** The app's start steps run when the SDKs are first brought up: the language step sets the request error messages. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartStepsTest {

    @Test
    public void firstAnalyticsUseRunsTheStartSteps() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsTracker.getInstance(context);

        assertTrue(SdkInitializer.isInitialized());
        assertEquals(com.melodi.android.melodi.R.string.no_network_tips, ErrorMessages.getNoNetworkMessage());
        assertEquals(com.melodi.android.melodi.R.string.tip_unknown_error, ErrorMessages.getUnknownErrorMessage());
    }
}
