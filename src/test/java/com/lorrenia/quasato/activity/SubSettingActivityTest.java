package com.lorrenia.quasato.activity;

import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.push.recommend.RecommendNotificationService;
import com.lorrenia.quasato.trend.mixfeed.view.FeedMuteGuideView;
import com.lorrenia.quasato.user.UserStore;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The settings page's switches, each page opened by its link as the settings open it: the
 * notification settings load from the API replacement and a changed switch is saved there when the
 * page closes; the notification bar's switch starts the recommendation's service while the server's
 * switch (the app's config store) is on, and stops it when turned off; the mix feed's mute guide
 * opens the auto play page, whose rows keep the general settings' auto play choice.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the bar's case runs after another application's: the config store is this one's
public class SubSettingActivityTest {

    /**
     * Set by open and by the mute guide test, so teardown can end whichever page the test built;
     * null when a test built none.
     */
    private ActivityController<SubSettingActivity> page;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        // The page goes through pause, stop and destroy before the preference is reset, so the bar
        // test's toggling does not carry into the next test.
        if (page != null) page.pause().stop().destroy();
        UserStore.setUserPreference201(false);
        ApiServer.stop();
    }

    /**
     * Resolving the ACTION_VIEW intent, with the package set, checks that the manifest routes the
     * link to SubSettingActivity; the activity is then built directly with that same intent.
     */
    private SubSettingActivity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        assertEquals(SubSettingActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        page = Robolectric.buildActivity(SubSettingActivity.class, intent).setup();
        return page.get();
    }

    /** Whether the recommendation's service is among the services that next hands on. */
    private static boolean recommendation(java.util.function.Supplier<Intent> next) {
        // Each call to next takes one intent off Robolectric's queue and returns null once the
        // queue is empty. Intents without a component are skipped, and the first one naming
        // RecommendNotificationService ends the search.
        for (Intent i = next.get(); i != null; i = next.get()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(RecommendNotificationService.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void aChangedNotificationSwitchIsSavedOnClose() throws Exception {
        ApiServer.answer("GET", "/push/control-panel", 200,
                "{\"push\":true,\"record\":true,\"live_notice\":false,\"interactive\":true,\"boutique_push\":false,"
                        + "\"no_disturb_nightly\":false}");
        SubSettingActivity activity = open("sm://setting/notification/?");
        View root = activity.getWindow().getDecorView();
        CheckBox record = activity.findViewById(R.id.cb_settings_cover_moments);
        // The answer arrives asynchronously, so the test waits until the record box shows the
        // server's true.
        waitFor(root, record::isChecked);
        assertTrue("the switches show the server's settings", record.isChecked());

        // Flips record to false, then presses back; closing the page is when the change is sent.
        record.performClick();
        activity.findViewById(R.id.back_iv).performClick();
        waitFor(root, () -> ApiServer.lastTo("/push/control-panel/update") != null);
        String saved = ApiServer.lastTo("/push/control-panel/update").getBody();
        // The body itself is the failure message, so a failed check prints what was sent.
        assertTrue(saved, saved.contains("\"record\":false") && saved.contains("\"push\":true"));
    }

    @Test
    public void theMuteGuidesSettingsOpenTheAutoPlayPageWhoseRowsKeepTheAutoPlayChoice() throws Exception {
        // A plain FragmentActivity hosts the guide view, and the intent its settings button starts
        // is what opens the page.
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedMuteGuideView guide = new FeedMuteGuideView(feed, Robolectric.buildAttributeSet().build());
        guide.findViewById(R.id.open_settings).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        page = Robolectric.buildActivity(SubSettingActivity.class, next).setup();
        View root = page.get().getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "wm") != null);
        findShown(root, "Auto play videos");
        // Each row is found through its label's parent, and its CheckBox is looked up by id within
        // that row.
        CheckBox wifi = ((View) findShown(root, "xm").getParent()).findViewById(R.id.w3);
        CheckBox mobile = ((View) findShown(root, "wm").getParent()).findViewById(R.id.w3);
        assertTrue("auto play on Wi-Fi, the default", wifi.isChecked());
        assertFalse(mobile.isChecked());

        mobile.performClick();
        // A freshly built AutoPlayControlActivity reads the stored choice, so its checked radio
        // shows what the mobile click saved.
        RadioGroup choice = Robolectric.buildActivity(AutoPlayControlActivity.class).setup().get().findViewById(R.id.rg_auto_play);
        assertEquals("on mobile data too: always", R.id.rb_auto_play_always, choice.getCheckedRadioButtonId());
    }

    @Test
    public void theNotificationBarSwitchStartsAndStopsTheRecommendation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is on before the page opens and the bar is
        // clicked.
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
                .putBoolean("recommend_notification_enabled", true).commit();
        SubSettingActivity activity = open("sm://setting/notification_bar/?");
        View root = activity.getWindow().getDecorView();
        CheckBox bar = activity.findViewById(R.id.cb_settings_notification_bar);
        waitFor(root, () -> bar != null);
        assertFalse(bar.isChecked());

        // Each click toggles the box, and UserPreference201 must follow it: true after the first
        // click, false after the second.
        bar.performClick();
        assertTrue("turned on, the recommendation's service starts", recommendation(shadowOf(app)::getNextStartedService));
        assertTrue(UserStore.getUserPreference201());

        bar.performClick();
        assertTrue("turned off, it stops", recommendation(shadowOf(app)::getNextStoppedService));
        assertFalse(UserStore.getUserPreference201());
    }
}
