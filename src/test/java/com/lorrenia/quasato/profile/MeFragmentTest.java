/*
 * Saves a draft through DraftManager, opens MainActivity on the me tab with no user saved, and
 * waits for the draft's title. It then finds MeFragment anywhere in the fragment tree. It checks
 * that MeFragment's root_container holds UserAnonymousFragment and that tv_empty_message is gone.
 */
package com.lorrenia.quasato.profile;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.Recording;
import com.lorrenia.quasato.activity.MainActivity;
import draft.DraftManager;
import host.Hosts;

/** A guest's "me" tab shows the signed-out profile, which lists the drafts kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void guestMeTabListsTheDeviceDrafts() throws Exception {
        Recording draft = new Recording();
        draft.setTitle("My draft");
        // The draft is stored before the activity starts, so the list can show it on its first
        // load.
        DraftManager.getInstance().update(draft);

        // Nothing in this test signs a user in, which is what makes this the guest case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "me");
        MainActivity activity = Hosts.keep(Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> find(root, "My draft") != null);

        assertNotNull("the draft is listed", find(root, "My draft"));
        MeFragment me = findMe(activity.getSupportFragmentManager().getFragments());
        assertNotNull("the me tab is shown", me);
        Fragment child = me.getChildFragmentManager().findFragmentById(com.melodi.android.melodi.R.id.root_container);
        assertEquals(UserAnonymousFragment.class, child.getClass());
        // tv_empty_message stays gone because a draft is listed.
        assertEquals(View.GONE, root.findViewById(com.melodi.android.melodi.R.id.tv_empty_message).getVisibility());
    }

    /**
     * Searches depth-first over the given fragments and their children, returning the first
     * MeFragment or null.
     */
    private static MeFragment findMe(java.util.List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof MeFragment) return (MeFragment) fragment;
            MeFragment found = findMe(fragment.getChildFragmentManager().getFragments());
            if (found != null) return found;
        }
        return null;
    }
}
