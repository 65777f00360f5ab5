/*
 * Checks the post prompt on the trend page. Setup selects the moment variant, rebuilds the main
 * tabs so the moment tab exists, and saves a user with an id and an avatar. The test opens
 * MainActivity on that tab and waits for the prompt fragment by its tag. It then checks the
 * request's source, the panel's texts, and the process-wide DisposableHub flag while the prompt is
 * open and after its button closes it. Teardown undoes every global change in reverse, so later
 * tests see the default variant and tabs.
 */
package com.lorrenia.quasato.publish.dialog;

import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorrenia.quasato.activity.MainActivity;
import com.lorrenia.quasato.manager.MainTabsManager;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.melodi.android.melodi.R;
import appinfo.AppInfo;
import ei0.DisposableHub;
import host.Hosts;
import server.ApiServer;

/**
 * A signed-in user with an avatar opens the trend page (the moment tab of the moment variant): the
 * page asks the API replacement whether to prompt a post for the square, and the server's prompt
 * shows over the main screen (PublishGuidanceDialogFragment) with its text and button, holding
 * back other prompts until its button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishGuidanceDialogFragmentTest {

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        AppInfo.setVariant(AppInfo.MOMENT);
        // The tabs are built from the current variant, so they must be rebuilt after the variant
        // is set. Teardown rebuilds them again after clearing it.
        MainTabsManager.INSTANCE.reBuildMainTabs();
        UserModel me = new UserModel();
        me.userID = "7";
        me.avatar = "http://localhost/a.jpg";
        // The saved user has both an id and an avatar, which the trend page needs before it asks
        // for a prompt.
        UserManager.saveUser(me);
    }

    @After
    public void tearDown() {
        Hosts.endAll();
        DisposableHub.INSTANCE.setDialogShowing(false); // process-wide: the next screen may prompt again
        // Logging out removes the user saved in setup, so the next test does not start signed in.
        UserManager.logout();
        AppInfo.setVariant("");
        MainTabsManager.INSTANCE.reBuildMainTabs();
        ApiServer.stop();
    }

    @Test
    public void theServersPromptToPostShowsOverTheTrendPage() throws Exception {
        // is_show is true, so the prompt shows. Its text and button label are checked against the
        // panel below.
        ApiServer.answer("GET", "/sm/publish/unpublished/guide", 200,
                "{\"is_show\":true,\"scene\":\"square\",\"text\":\"Say hello to the square\",\"button_text\":\"Post now\"}");
        // The "tab" extra makes the main screen open on the moment tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "moment");
        MainActivity main = Hosts.keep(Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        waitFor(main.getWindow().getDecorView(),
                () -> main.getSupportFragmentManager().findFragmentByTag("PublishGuidanceDialogFragment") != null);

        PublishGuidanceDialogFragment prompt = (PublishGuidanceDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("PublishGuidanceDialogFragment");
        assertNotNull("the prompt shows", prompt);
        // The square scene comes back in the query as source=square.
        assertTrue("asked for the square's prompt", ApiServer.lastTo("/sm/publish/unpublished/guide").getQuery().contains("source=square"));
        View panel = prompt.requireView();
        assertEquals("Say hello to the square", ((TextView) panel.findViewById(R.id.tips_text)).getText().toString());
        assertEquals("Post now", ((TextView) panel.findViewById(R.id.btn_action)).getText().toString());
        // The flag stays set while this prompt is open, which keeps other prompts from coming over
        // it.
        assertTrue("no other prompt comes over it", DisposableHub.INSTANCE.isDialogShowing());

        panel.findViewById(R.id.btn_action).performClick();
        // Dismissal is posted to the main looper. Idling runs it before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("closed, the next prompt may show", DisposableHub.INSTANCE.isDialogShowing());
    }
}
