package com.lorrenia.quasato.feature.friendship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;
import com.lorrenia.quasato.feature.friendship.lovespace.LoveSpaceActivity;

/** The friendship link (a profile's friendship row) and the love space link (a profile's intimate icon) open their pages for the users they name. */
@RunWith(RobolectricTestRunner.class)
public class FriendShipLinksTest {

    @Test
    public void theFriendshipAndLoveSpaceLinksOpenTheirPagesForTheirUsers() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(DeeplinkRouter.open(app, DeepLinks.Companion.getFriendshipUrl("7", null, null)));
        Intent friendship = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendShipActivity.class.getName(), friendship.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("7", friendship.getStringExtra("userId"));

        assertTrue(DeeplinkRouter.open(app, DeepLinks.getLoveSpaceUrl("7", "8", "profile_friendship_icon")));
        Intent loveSpace = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoveSpaceActivity.class.getName(), loveSpace.resolveActivity(app.getPackageManager()).getClassName());
        assertEquals("7", loveSpace.getStringExtra("uid1"));
        assertEquals("8", loveSpace.getStringExtra("uid2"));
        assertEquals("profile_friendship_icon", loveSpace.getStringExtra("source"));
    }
}
