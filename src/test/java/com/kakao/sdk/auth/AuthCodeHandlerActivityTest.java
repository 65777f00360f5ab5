/*
 * Drives AuthCodeHandlerActivity twice under Robolectric and checks that the code in the redirect
 * reaches the receiver the login passed in. The first instance is opened with the authorize
 * address and a ResultReceiver, the way the login starts it. The second is opened by the
 * ACTION_VIEW redirect that the package manager resolves. The test requires that the second
 * instance finishes, and that the receiver got RESULT_OK with the code from the redirect. Each
 * built activity is kept through Hosts, so the @After method can end all of them.
 */
package com.kakao.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import host.Hosts;

/** The Kakao login's redirect reaches AuthCodeHandlerActivity, which hands the code back. */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeHandlerActivityTest {

    @After
    public void endScreens() {
        // Ends every activity kept through Hosts, so that no screen from one test is still running
        // when the next test starts.
        Hosts.endAll();
    }

    /**
     * Records the last result sent to it. The code starts at Integer.MIN_VALUE, so a receiver that
     * was never called can't match RESULT_OK, which is -1.
     */
    static class Result extends ResultReceiver {
        int code = Integer.MIN_VALUE;
        Bundle data;

        Result() {
            // With a main-looper handler, delivery is posted to that looper. The fields are set
            // only once the looper runs, and login lets it run at idleMainLooper.
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            code = resultCode;
            data = resultData;
        }
    }

    private static Result login(String redirect) {
        Result result = new Result();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthCodeHandlerActivity.class)
                .putExtra(CustomTabLauncherActivity.KEY_FULL_URI, "https://kauth.example/oauth/authorize?client_id=1")
                .putExtra(CustomTabLauncherActivity.KEY_RESULT_RECEIVER, result);
        Hosts.keep(Robolectric.buildActivity(AuthCodeHandlerActivity.class, open).setup());

        // The redirect is resolved through the package manager rather than aimed at the class.
        // This way the assertion below also checks that the manifest's filter accepts the
        // redirect's scheme and host.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect));
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(back, 0);
        assertEquals(AuthCodeHandlerActivity.class.getName(), found.get(0).activityInfo.name);
        // setClassName makes the resolved intent explicit, so buildActivity starts that activity
        // with the redirect's data still on the intent.
        ActivityController<AuthCodeHandlerActivity> handler =
                Hosts.keep(Robolectric.buildActivity(AuthCodeHandlerActivity.class, back.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name)).setup());
        // Runs the posted work, including the receiver's delivery, before checking that the
        // handler finished itself.
        ShadowLooper.idleMainLooper();
        assertTrue(handler.get().isFinishing());
        return result;
    }

    @Test
    public void theRedirectsCodeGoesBackToTheLogin() {
        Result result = login("kakaomelodi://oauth?code=abc123");
        assertEquals(Activity.RESULT_OK, result.code);
        assertEquals("abc123", result.data.getString(CustomTabLauncherActivity.KEY_CODE));
    }
}
