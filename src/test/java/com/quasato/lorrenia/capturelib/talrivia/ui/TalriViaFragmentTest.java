/*
 * The picker's round trip is driven with Robolectric's result handling: the fragment goes into a
 * plain FragmentActivity opened with a pick_from extra, its search view is tapped, and the test
 * answers each started-for-result intent itself through ShadowActivity.receiveResult. The search's
 * answer must make the page start the trimmer with the same model. The trimmer's answer must make
 * the activity set RESULT_OK, carry the model and the original pick_from back, and finish. Only
 * the tabs request is answered, with an empty list, so the main page has no rows to load.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel;
import com.quasato.lorrenia.capturelib.recordingtrimmer.TrimmerRecordingActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.melodi.android.melodi.R;

import host.Screens;
import server.ApiServer;

/**
 * The capture module's other music picker (TalriViaFragment; no built page opens it): its main page
 * (BgmMainFragment, which the picker named SynopsisFragment) goes into its frame; the main page's
 * search opens the music search, music found there goes through the trimmer, and the trimmed music
 * goes back to the page's caller with the page's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class TalriViaFragmentTest {
    private ActivityController<FragmentActivity> host;

    @After
    public void tearDown() {
        if (host != null) host.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void searchedMusicGoesThroughTheTrimmerBackToTheCaller() throws Exception {
        ApiServer.start();
        ApiServer.reset();
        ApiServer.answer("GET", "/sm/bgm/tabs", 200, "{\"tabs\":[]}");
        // The pick_from value set here is the one expected back in the result intent at the end.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("pick_from", "capture");
        host = Robolectric.buildActivity(FragmentActivity.class, opened).setup();
        FragmentActivity page = host.get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TalriViaFragment("12")).commitNow();
        View root = page.getWindow().getDecorView();
        // The search view exists only once the main page is inflated inside the fragment, so the
        // test waits for it before clicking.
        Screens.waitFor(root, () -> root.findViewById(R.id.bgm_main_search) != null);

        root.findViewById(R.id.bgm_main_search).performClick();
        ShadowActivity shadow = shadowOf(page);
        // Takes the intent the click started for a result; receiveResult below is given this same
        // intent so the answer reaches the request that made it.
        Intent search = shadow.getNextStartedActivityForResult().intent;
        assertEquals(BgmSearchActivity.class.getName(), search.getComponent().getClassName());
        CaptureAudioModel found = new CaptureAudioModel("/music/501.m4a");
        found.setId(501L);
        // The id 501 is the value followed through: it must reappear in the trimmer's
        // key_bgm_model extra and in the final result.
        shadow.receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("extra_bgm_result", found));

        Intent trimmer = shadow.getNextStartedActivityForResult().intent;
        assertEquals(TrimmerRecordingActivity.class.getName(), trimmer.getComponent().getClassName());
        assertEquals(501L, ((CaptureAudioModel) trimmer.getParcelableExtra("key_bgm_model")).getId());
        shadow.receiveResult(trimmer, Activity.RESULT_OK, new Intent().putExtra("extra_bgm_result", found));

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CaptureAudioModel back = shadow.getResultIntent().getParcelableExtra("extra_bgm_result");
        assertNotNull("the trimmed music went back", back);
        assertEquals(501L, back.getId());
        assertEquals("capture", shadow.getResultIntent().getStringExtra("pick_from"));
        assertTrue(page.isFinishing());
    }
}
