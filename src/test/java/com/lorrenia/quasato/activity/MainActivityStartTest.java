/*
 * Starts the program as the platform would and checks the result. The application object is the
 * app's own class with its component built, the launcher intent resolves to MainActivity, whose
 * main fragment shows a tab bar with one tab selected, and a home link opens the same activity at
 * the "me" tab. A third test makes sure an RxJava error with no handler ends up in the CrashReport
 * log, which shows that the application set up a global error handler at startup.
 */
package com.lorrenia.quasato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;
import app.core.MelodiApplication;
import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.fragment.MainFragment;
import com.melodi.android.melodi.R;
import io.reactivex.Observable;
import host.Hosts;
import router.CommunityRouter;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The program starts as Android starts it: the application's own start (its loader's steps too), then the launcher with its tabs; the home link opens the main screen too. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void launcherOpensMainActivityWithItsTabs() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MelodiApplication);
        // A non-null component shows the application's own startup ran before the test got it.
        assertNotNull(MelodiApplication.getApplicationComponent());

        // Restricted to the app's own package, so only its launcher entries are returned; the
        // first must be MainActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        // Robolectric builds by class, so the launcher intent gets MainActivity's class name
        // added.
        MainActivity activity = Hosts.keep(Robolectric.buildActivity(MainActivity.class, launcher.setClassName(app, MainActivity.class.getName()))
                .setup()).get();
        // Runs queued main-looper work so the main fragment and its tabs are in place before they
        // are read.
        ShadowLooper.idleMainLooper();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        LinearLayout bar = main.requireView().findViewById(R.id.main_tab_bar);
        assertTrue(bar.getChildCount() > 0);
        assertTrue(main.getSelectPosition() >= 0);
        // The tab at the selected position is the one marked selected in the bar.
        assertTrue(bar.getChildAt(main.getSelectPosition()).isSelected());
        assertNotNull(main.getCurrentFragment());
    }

    @Test
    public void homeLinkOpensTheMainScreenAtTheTabItNames() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the home link with "me" as its tab parameter.
        String link = CommunityRouter.buildUrl(null, Collections.singletonMap("tab", "me"));
        assertTrue(DeeplinkRouter.open(app, link));
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        // The started intent is resolved through the manifest, so the link reaches MainActivity
        // through its declared entry.
        ResolveInfo page = app.getPackageManager().resolveActivity(opened, 0);
        assertEquals(MainActivity.class.getName(), page.activityInfo.name);

        MainActivity activity = Hosts.keep(Robolectric.buildActivity(MainActivity.class, opened.setClassName(app, page.activityInfo.name))
                .setup()).get();
        ShadowLooper.idleMainLooper();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        assertEquals("me", main.getCurrentTabBean().getTabKey());
    }

    @Test
    public void theApplicationsLoaderRunsItsStepsAndTakesRxErrors() {
        RuntimeEnvironment.getApplication();

        // Subscribing with no error callback passes the error to RxJava's global handler instead
        // of to a subscriber.
        Observable.error(new IllegalStateException("lost request")).subscribe();

        // Takes the newest CrashReport entry, so entries logged during startup do not matter; its
        // throwable carries the original message.
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("CrashReport").get(ShadowLog.getLogsForTag("CrashReport").size() - 1);
        assertEquals("lost request", report.throwable.getMessage());
    }
}
