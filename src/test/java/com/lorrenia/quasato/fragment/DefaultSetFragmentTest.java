package com.lorrenia.quasato.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.LoginAccount;
import com.lorrenia.quasato.activity.SubSettingActivity;
import com.melodi.android.melodi.R;
import host.Hosts;
import server.ApiServer;

/** The general settings link opens the general settings; a profile animation box is sent to the API replacement and kept once it succeeds. */
@RunWith(RobolectricTestRunner.class)
public class DefaultSetFragmentTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        ApiServer.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void profileAnimationSwitchIsSentAndKept() throws Exception {
        // With canSetProfileAnim true the row is expected to be visible; both show flags start
        // false, so the body checked below should carry other_show false.
        LoginAccount.INSTANCE.setCanSetProfileAnim(true);
        LoginAccount.INSTANCE.setSelfShowProfileAnim(false);
        LoginAccount.INSTANCE.setOtherShowProfileAnim(false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sm://setting/general_settings/?"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SubSettingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        SubSettingActivity activity = Hosts.keep(Robolectric.buildActivity(SubSettingActivity.class, intent).setup()).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("General", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_settings_profile_anim_self_show).getVisibility());

        CheckBox self = activity.findViewById(R.id.cb_settings_profile_anim_self_show);
        self.performClick();
        // Both the request and the local flag are awaited, since the flag is expected to turn on
        // only after the server's answer.
        waitFor(() -> ApiServer.lastTo("/app/config/vip-profile-anim/set") != null && LoginAccount.INSTANCE.isSelfShowProfileAnim());
        String body = ApiServer.lastTo("/app/config/vip-profile-anim/set").getBody();
        assertTrue(body, body.contains("\"self_show\":true") && body.contains("\"other_show\":false"));
        assertTrue("the box stays on once the server took it", self.isChecked());
    }
}
