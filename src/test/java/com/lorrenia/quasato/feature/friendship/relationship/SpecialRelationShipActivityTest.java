/*
 * Follows the add-intimacy link from a header view built on the application context into the
 * special relationship page. User 7 is saved as the current user and set as the header's user,
 * with user 8 as the special friend. The click's started intent must resolve to the page. The test
 * waits for the Flutter fragment and checks its route name and userId argument. It then posts a
 * GiftEventUser for user 9 on the bus and waits for the relationship fragment to take that user as
 * the gift receiver.
 */
package com.lorrenia.quasato.feature.friendship.relationship;

import static host.Screens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean;
import com.lorrenia.quasato.feature.friendship.view.FriendShipHeaderView;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bus.EventBus;
import md0.GiftEventUser;

/**
 * The friendship header's add-intimacy link opens the special relationship page for the special friend; a receiver that
 * the page's Flutter view picks (a GiftEventUser on the bus) becomes the receiver of the page's gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialRelationShipActivityTest {

    @Test
    public void theAddIntimacyLinkOpensThePageAndAPickedUserReceivesItsGifts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserModel me = new UserModel();
        me.userID = "7";
        UserManager.saveUser(me);
        // Declared outside try so finally can tear the page down only when it was built.
        ActivityController<SpecialRelationShipActivity> page = null;
        try {
            UserModel friend = new UserModel();
            friend.userID = "8";
            FriendShipHeaderBean header = new FriendShipHeaderBean();
            header.setUserInfo(me);
            header.setSpecialFriend(friend);
            FriendShipHeaderView headerView = new FriendShipHeaderView(app);
            headerView.bindData(header, "friendship");
            headerView.findViewById(R.id.tv_add_familiarity).performClick();

            // The header view has no activity, so its start goes through the application and is
            // read from the application's shadow.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(SpecialRelationShipActivity.class.getName(), opened.resolveActivity(app.getPackageManager()).getClassName());
            page = Robolectric.buildActivity(SpecialRelationShipActivity.class, opened).setup();
            SpecialRelationShipActivity activity = page.get();
            // This fragment is present right after setup, while the Flutter fragment is added
            // later and must be waited for.
            SpecialRelationshipFragment fragment =
                    (SpecialRelationshipFragment) activity.getSupportFragmentManager().findFragmentById(R.id.E2);
            idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.A0) != null);
            Fragment flutter = activity.getSupportFragmentManager().findFragmentById(R.id.A0);
            assertTrue(flutter instanceof SpecialRelationshipFlutterFragment);
            Bundle args = flutter.getArguments();
            assertEquals("special_relation", args.getString("url"));
            // url_param is a serialized map; its userId is the special friend's id, 8, not the
            // current user's.
            assertEquals("8", ((Map<?, ?>) args.getSerializable("url_param")).get("userId"));
            // Before any pick, the receiver id is 0.
            assertEquals(0L, fragment.getToUid());

            // The event names user 9, Mia, and carries 8 last; after it the fragment's receiver is
            // 9, while its intimacy uid is 8.
            EventBus.getInstance().post(new GiftEventUser("9", "Mia", "https://a/9.png", "8"));
            // The fragment does not take the receiver at once, so the receiver id is polled.
            idleUntil(() -> fragment.getToUid() == 9L);
            assertEquals(9L, fragment.getToUid());
            assertEquals("Mia", fragment.getToUserInfo().stageName);
            assertEquals("8", fragment.getIntimacyUid());
            // sendGiftWorkId gives the receiver's id, 9, as a string.
            assertEquals("9", fragment.sendGiftWorkId());

            // A back press on its own finishes the page.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            // Clearing the saved user keeps user 7 from carrying into later tests.
            UserManager.saveUser(null);
        }
    }
}
