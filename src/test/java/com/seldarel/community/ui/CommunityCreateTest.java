/*
 * Walks the whole create flow through real activities built from captured intents. The communities
 * list is opened by the router; the intent its create button starts is resolved to prove it maps
 * to the create page, then that page is built from it. The cover goes through a picker dialog, a
 * gallery result and a crop result fed back with receiveResult. The test then fills the text
 * fields and three choice sheets, submits, and checks for a PUT among the recorded requests and
 * for the fields in the /community/info body. Both activities are held with Hosts.keep and
 * released together by Hosts.endAll. Small helpers find the open sheet, the success dialog, the
 * next result request and the clickable ancestor of a text.
 */
package com.seldarel.community.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melodi.android.melodi.R;
import com.seldarel.community.dialog.CommunityCreateSocialSuccessDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import host.Hosts;
import router.CommunityRouter;
import server.ApiServer;

/**
 * Create on the communities page opens the create page by its link (sm://community/social/create,
 * which the manifest did not take before); the page asks the API replacement whether the user may
 * create and for the rules to choose from. A form filled to the end (a gallery cover, cropped, a name,
 * a type, a description, a reason, a rule of each kind) uploads the cover and sends the community
 * with the cover's storage link to the API replacement, and the success dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityCreateTest {

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        Hosts.endAll();
        ApiServer.stop();
    }

    @Test
    public void aFilledFormCreatesTheCommunity() throws Exception {
        // One entry per list, so each later pick has exactly one row to find; type id 12 is later
        // checked in the body by number, the two rules by their text.
        ApiServer.answer("GET", "/community/reasons", 200,
                "{\"promote_reasons\":[{\"id\":1,\"value\":\"Be kind\"}],\"forbid_reasons\":[{\"id\":3,\"value\":\"No spam\"}],"
                        + "\"type_list\":[{\"id\":12,\"value\":\"Rock duets\"}]}");
        // The page asks for both answers at start, which is why the wait below needs both requests
        // recorded.
        ApiServer.answer("GET", "/community/create/check", 200, "{\"check_create_res\":true}");
        Application app = RuntimeEnvironment.getApplication();
        CommunityRouter.Companion.openCommunityList(app, "recommend", true);
        // The list page is built from the intent the router just started, not constructed on its
        // own.
        Activity list = Hosts.keep(Robolectric.buildActivity(UsersAggregateCommunityPage.class, shadowOf(app).getNextStartedActivity()).setup()).get();
        list.findViewById(R.id.iv_create).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        // Resolving through the package manager proves the manifest maps the create link to this
        // activity before the test builds it.
        assertEquals("Create opens the create page by its link", CommunitySocialCreateActivity.class.getName(),
                create.resolveActivity(app.getPackageManager()).getClassName());
        CommunitySocialCreateActivity page = Hosts.keep(Robolectric.buildActivity(CommunitySocialCreateActivity.class, create).setup()).get();
        View root = page.getWindow().getDecorView();
        waitFor(root, () -> ApiServer.lastTo("/community/reasons") != null && ApiServer.lastTo("/community/create/check") != null);

        // A real 64×64 JPEG at quality 90 in the cache dir gives the gallery and crop results a
        // readable file.
        File picture = new File(app.getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The cover button opens a plain dialog with source choices, so it is read through
        // ShadowDialog rather than the fragment manager.
        page.findViewById(R.id.social_upload_cover).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(picker, () -> findShown(picker, "Gallery") != null);
        clickRow(findShown(picker, "Gallery"));
        ShadowActivity.IntentForResult gallery = nextForResult(page);
        // The gallery's result carries the picture's file Uri as data.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Idling the main looper for 300 ms gives the page time to act on the gallery result
        // before the crop request is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        // The crop request is the next intent the page starts for a result that is not an sm link.
        waitFor(root, () -> (crop[0] = nextForResult(page)) != null);
        // The crop result returns the same file under the extra key the page reads for the cropped
        // Uri.
        shadowOf(page).receiveResult(crop[0].intent, Activity.RESULT_OK,
                new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(picture)));

        ((EditText) page.findViewById(R.id.social_name).findViewById(R.id.name_edit)).setText("Duet Club!");
        ((EditText) page.findViewById(R.id.social_desc).findViewById(R.id.input_edit))
                .setText("A club for singers who like to sing duets together.");
        ((EditText) page.findViewById(R.id.social_apply_reason).findViewById(R.id.input_edit))
                .setText("I run weekly duet sessions and want a home for them.");
        // Each choice opens a sheet; pick waits for it, taps the row and checks that the choice
        // then shows on the page.
        page.findViewById(R.id.social_type).findViewById(R.id.bg_social_container).performClick();
        pick(page, root, "Rock duets");
        page.findViewById(R.id.promote_add_container).performClick();
        pick(page, root, "Be kind");
        page.findViewById(R.id.forbid_add_container).performClick();
        pick(page, root, "No spam");

        // Registered just before submit; the returned community_id 21 is not checked.
        ApiServer.answer("POST", "/community/info", 200, "{\"community_id\":21}");
        page.findViewById(R.id.submit_apply).performClick();
        // Waits for both the request and the success dialog, since the dialog can follow the
        // request.
        waitFor(root, () -> ApiServer.lastTo("/community/info") != null && successOf(page) != null);

        // The cover upload is recognised as the first PUT among all recorded requests; its path
        // must then appear in the info body as the cover link.
        ApiServer.Received stored = ApiServer.INSTANCE.getReceived().stream()
                .filter(r -> r.getMethod().equals("PUT")).findFirst().orElse(null);
        assertNotNull("the cropped cover was uploaded", stored);
        String sent = ApiServer.lastTo("/community/info").getBody();
        // Typed as "Duet Club!", the name must arrive as "DuetClub", with the space and "!"
        // removed.
        assertTrue("the name is sent without its space and special character: " + sent, sent.contains("\"title\":\"DuetClub\"") && sent.contains(stored.getPath()) && sent.contains("12")
                && sent.contains("Be kind") && sent.contains("No spam") && sent.contains("weekly duet sessions"));
        assertNotNull("the success dialog shows", successOf(page));
    }

    /** Picks the shown row of text in the page's open sheet, once the sheet lists it. */
    private static void pick(CommunitySocialCreateActivity page, View root, String text) throws Exception {
        // A one-element array lets the lambda keep the sheet it found.
        DialogFragment[] sheet = new DialogFragment[1];
        waitFor(root, () -> (sheet[0] = openSheet(page)) != null && sheet[0].getDialog() != null
                && findShown(sheet[0].getDialog().getWindow().getDecorView(), text) != null);
        clickRow(findShown(sheet[0].getDialog().getWindow().getDecorView(), text));
        // Waiting for no open sheet keeps the next pick from finding this sheet again.
        waitFor(root, () -> openSheet(page) == null);
        assertNotNull(text + " is on the page", find(root, text));
    }

    /** The next activity the page started for a result, past the create page's own link. */
    private static ShadowActivity.IntentForResult nextForResult(Activity page) {
        // Loops while the next entry has the sm scheme; returns null once the queue runs out.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        while (next != null && "sm".equals(next.intent.getScheme())) next = shadowOf(page).getNextStartedActivityForResult();
        return next;
    }

    /**
     * Climbs from a text to its nearest ancestor with a click listener and clicks it; without such
     * an ancestor the climb past the decor view ends in a ClassCastException.
     */
    private static void clickRow(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Any added DialogFragment except the success dialog counts as the open sheet; returns the
     * first one found, or null.
     */
    private static DialogFragment openSheet(CommunitySocialCreateActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && !(f instanceof CommunityCreateSocialSuccessDialog)) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns the first added success dialog, or null.
     */
    private static CommunityCreateSocialSuccessDialog successOf(CommunitySocialCreateActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityCreateSocialSuccessDialog && f.isAdded()) return (CommunityCreateSocialSuccessDialog) f;
        }
        return null;
    }
}
