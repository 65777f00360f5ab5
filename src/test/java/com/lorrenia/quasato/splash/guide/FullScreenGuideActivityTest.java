package com.lorrenia.quasato.splash.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrenia.quasato.growth.DeepLinkStore;
import com.lorrenia.quasato.growth.FirstStartTabHelper;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.prefs.AppPrefs;
import host.Screens;

/**
 * The full-screen guide (manifest entry; no built page starts it: the splash doesn't yet) goes from its first page to
 * the second and, for a user the guide is meant for, to the third; a picked field is kept as the tab the app opens on
 * first, and the guide goes on to the login page for a user not signed in, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenGuideActivityTest {

    private ActivityController<FullScreenGuideActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        FirstStartTabHelper.setTargetTab(null);
    }

    @Test
    public void thePagesLeadToAFieldThatSetsTheFirstTab() throws Exception {
        AppPrefs.betaUser("open_guide", "1");
        controller = Robolectric.buildActivity(FullScreenGuideActivity.class).setup();
        FullScreenGuideActivity guide = controller.get();
        View root = guide.getWindow().getDecorView();
        assertTrue(page(guide) instanceof FullScreenGuideFirstPageFragment);

        guide.findViewById(R.id.the_next_page).performClick();
        Screens.waitFor(root, () -> page(guide) instanceof FullScreenGuideSecondPageFragment);
        assertTrue(page(guide) instanceof FullScreenGuideSecondPageFragment);

        page(guide).requireView().findViewById(R.id.the_next_page).performClick();
        Screens.waitFor(root, () -> Screens.find(root, "Party rooms") != null);
        assertTrue(page(guide) instanceof FullScreenGuideThirdPageFragment);
        TextView party = Screens.find(root, "Party rooms");
        assertNotNull(party);

        ((View) party.getParent()).performClick();
        Screens.waitFor(root, guide::isFinishing);
        assertEquals("party", FirstStartTabHelper.getTargetTab());
        assertEquals("party", DeepLinkStore.getDeepLinkTabKey());
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals("com.lorrenia.quasato.user.login.LoginPageActivity", next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static Fragment page(FullScreenGuideActivity guide) {
        return guide.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
