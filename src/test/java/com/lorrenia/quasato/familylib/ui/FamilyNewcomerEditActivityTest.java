/*
 * Drives the newcomer card from the editor to a published draft. Setup starts the API replacement
 * and binds a SendService created by Robolectric, so the app's bind calls for it connect. The test
 * saves a user, answers the background-template request, fills the editor's fields and follows
 * Next's intent into the preview page. There it picks a background in the dialog list, found with
 * listOf, and presses Publish while an observer on the EventBus collects the TweetPublishedEvent
 * that carries the draft. Both pages are kept in controller fields, so teardown can close the
 * preview first, then the editor, then clear the saved user.
 */
package com.lorrenia.quasato.familylib.ui;

import static host.Screens.find;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.familylib.R;
import com.lorrenia.quasato.familylib.component.FamilyNewcomerBgComponent;
import com.lorrenia.quasato.general.publish.SendService;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.UserModel;
import com.quavarex.lego.LegoAdapter;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.observers.TestObserver;
import bus.EventBus;
import server.ApiServer;
import tweetevent.TweetPublishedEvent;

/**
 * The newcomer card's editor, started from its manifest entry (no file of the first commit opens
 * it): the three required fields filled, Next opens the preview with the user and the fields on the
 * card; the card's backgrounds load from the API replacement, and one picked in the background list
 * becomes the selected one; Publish captures the card and hands the post (its picture and text) to
 * the publish service as a draft. The first commit holds no request that publishes a draft, so the
 * post reaches no server.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyNewcomerEditActivityTest {

    /**
     * The controllers are held in fields, unlike the locals of the test, so tearDown can close
     * whatever pages were built.
     */
    private ActivityController<FamilyNewcomerEditActivity> edit;
    private ActivityController<FamilyNewcomerEditNextActivity> next;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts no services by itself. The service is created here and its binder
        // taken directly.
        android.os.IBinder binder = Robolectric.buildService(SendService.class).create().get().onBind(null);
        // Any later bindService for SendService's component connects with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SendService.class), binder);
    }

    @After
    public void tearDown() {
        // Each controller is checked for null because a test can fail before building it. The
        // preview closes before the editor that started it.
        if (next != null) next.pause().stop().destroy();
        if (edit != null) edit.pause().stop().destroy();
        // Clears the user saved by the test so it does not carry over into later tests.
        UserManager.saveUser(null);
        ApiServer.stop();
    }

    private static void type(View field, String text) {
        ((EditText) field.findViewById(R.id.edit_edit)).setText(text);
    }

    @Test
    public void aFilledCardIsPreviewedAndHandedToThePublishService() throws Exception {
        UserModel me = new UserModel();
        me.userID = "7";
        me.name = "Mia";
        // The saved user's name, Mia, is what the card must show.
        UserManager.saveUser(me);
        // Two background URLs, so the preview's background list waits for exactly 2 items.
        ApiServer.answer("GET", "/family/newcomer-post-tpl", 200,
                "{\"data\":[\"http://localhost/bg1.png\",\"http://localhost/bg2.png\"]}");
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, FamilyNewcomerEditActivity.class);
        // A non-null result means a manifest entry matches the explicit intent.
        assertNotNull("the manifest has the editor", start.resolveActivity(app.getPackageManager()));
        edit = Robolectric.buildActivity(FamilyNewcomerEditActivity.class, start).setup();
        FamilyNewcomerEditActivity page = edit.get();
        View nextButton = page.findViewById(R.id.newcomer_next);
        // Next starts disabled, before any field holds text.
        assertFalse("Next waits for the required fields", nextButton.isEnabled());

        // All four fields are filled. The following assertion shows Next enabled once they hold
        // text.
        type(page.findViewById(R.id.newcomer_first_edit), "Brazil");
        type(page.findViewById(R.id.newcomer_second_edit), "Bahia");
        type(page.findViewById(R.id.newcomer_third_edit), "Duets");
        type(page.findViewById(R.id.newcomer_fourth_edit), "I sing every night");
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        // Next does not open the preview itself. The started intent is taken from the editor's
        // shadow.
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilyNewcomerEditNextActivity.class.getName(), preview.getComponent().getClassName());

        next = Robolectric.buildActivity(FamilyNewcomerEditNextActivity.class, preview).setup();
        FamilyNewcomerEditNextActivity card = next.get();
        View root = card.getWindow().getDecorView();
        RecyclerView backgrounds = card.findViewById(R.id.newcomer_bg_list);
        // The adapter can be null until the template answer arrives, so it is checked before its
        // count.
        waitFor(root, () -> backgrounds.getAdapter() != null && backgrounds.getAdapter().getItemCount() == 2);
        assertEquals("the card's backgrounds load", 2, backgrounds.getAdapter().getItemCount());
        // The name comes from the saved user. The texts below come from the fields typed in the
        // editor.
        assertNotNull("the card shows the user", find(root, "Mia"));
        assertNotNull("and the fields", find(root, "Duets"));
        assertNotNull(find(root, "I sing every night"));

        card.findViewById(R.id.newcomer_bg_choose).performClick();
        // A one-element array, because a lambda may only capture effectively final locals but the
        // wait has to store the fragment it finds.
        FamilyNewcomerBgListDialogFragment[] list = new FamilyNewcomerBgListDialogFragment[1];
        // Waits until the dialog is attached, has its view, and its list has laid out both
        // backgrounds as children.
        waitFor(root, () -> (list[0] = listOf(card)) != null && list[0].getView() != null
                && ((RecyclerView) list[0].getView().findViewById(R.id.bg_list_recycler)).getChildCount() == 2);
        RecyclerView all = list[0].getView().findViewById(R.id.bg_list_recycler);
        // Child 1 is the second background's select button.
        all.getChildAt(1).findViewById(R.id.select_iv).performClick();
        // The selection is read back from the card's own list, not the dialog's, so the pick must
        // reach the card.
        List<?> items = ((LegoAdapter) backgrounds.getAdapter()).u();
        assertTrue("the picked background is the card's", ((FamilyNewcomerBgComponent.Model) items.get(1)).getBgSelected());
        assertFalse(((FamilyNewcomerBgComponent.Model) items.get(0)).getBgSelected());
        // Dismissing while allowing state loss keeps the close from throwing if the activity's
        // state was already saved.
        list[0].dismissAllowingStateLoss();

        // The observer subscribes before Publish is clicked, so the event emitted by the click is
        // recorded.
        TestObserver<TweetPublishedEvent> published = EventBus.getInstance().toObservable(TweetPublishedEvent.class).test();
        card.findViewById(R.id.newcomer_publish).performClick();
        waitFor(root, () -> !published.values().isEmpty());
        assertFalse("the post is handed to the publish service", published.values().isEmpty());
        // The composer of the first published event's draft holds the post's type and images.
        com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer composer = published.values().get(0).getTweetDraft().getComposer();
        assertEquals("image", composer.getType());
        // The captured card picture must exist as a local file.
        assertTrue("the card's picture is in the draft", new File(composer.getImages().get(0).getLocalFilePath()).isFile());
    }

    /**
     * Returns the first background-list dialog among the preview's fragments, or null while none
     * is attached.
     */
    private static FamilyNewcomerBgListDialogFragment listOf(FamilyNewcomerEditNextActivity card) {
        for (Fragment f : card.getSupportFragmentManager().getFragments()) {
            if (f instanceof FamilyNewcomerBgListDialogFragment) return (FamilyNewcomerBgListDialogFragment) f;
        }
        return null;
    }
}
