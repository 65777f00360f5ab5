package com.lorrenia.quasato.detail.ui.social;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lorrenia.quasato.newdetail.ContentActivity;
import com.lorrenia.quasato.newdetail.fragments.ImageContentFragment;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import events.CommentUpdateEvent;
import host.Hosts;
import io.reactivex.disposables.Disposable;
import server.ApiServer;

/**
 * The post page's comment input (`InputCommentFragment` with `SocialCommentPresenter`): a comment the
 * API replacement refuses is marked failed with the server's reason for the comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class InputCommentFragmentTest {

    private Disposable watch;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        UserModel user = new UserModel();
        user.userID = "5";
        UserManager.saveUser(user);
    }

    @After
    public void tearDown() {
        if (watch != null) watch.dispose();
        Hosts.endAll();
        UserManager.logout();
        ApiServer.stop();
    }

    @Test
    public void aRefusedCommentIsMarkedFailedWithTheServersReason() throws Exception {
        ApiServer.answer("GET", "/sm/detail", 200,
                "{\"container_id\":\"c1\",\"container_type\":\"sm\",\"sm\":{\"sm_id\":\"t1\",\"type\":\"image\","
                        + "\"text\":\"Sunset\",\"images\":[{\"url\":\"http://localhost/c.jpg\",\"width\":1000,\"height\":500}]}}");
        ApiServer.answer("POST", "/comment/add", 403, "{\"error\":{\"code\":403,\"message\":\"Comments are closed on this post\"}}");
        CommentUpdateEvent[] failed = new CommentUpdateEvent[1];
        watch = bus.EventBus.getDefault().toObservable(CommentUpdateEvent.class).subscribe(event -> {
            if (event.getType() == 1) failed[0] = event;
        });
        Activity feed = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        ContentActivity.Companion.launchTweet(feed, "t1", null, false, null);
        ContentActivity activity = Hosts.keep(Robolectric.buildActivity(ContentActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup()).get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ImageContentFragment));

        root.findViewById(R.id.tv_detail).performClick();
        InputCommentFragment[] input = new InputCommentFragment[1];
        waitFor(root, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(InputCommentFragment.class.getName());
            input[0] = f instanceof InputCommentFragment && ((InputCommentFragment) f).getDialog() != null ? (InputCommentFragment) f : null;
            return input[0] != null;
        });
        View dialog = input[0].getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.r_edit_text)).setText("Lovely");
        dialog.findViewById(R.id.iv_send).performClick();
        waitFor(root, () -> failed[0] != null);

        assertNotNull("the refused comment is marked failed", failed[0]);
        assertEquals("Lovely", failed[0].getComment().getComment());
        assertEquals("the failure shows the server's reason", "Comments are closed on this post",
                failed[0].getComment().getErrorMessage());
    }
}
