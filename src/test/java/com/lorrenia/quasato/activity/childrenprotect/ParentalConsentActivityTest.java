/*
 * Tests ParentalConsentActivity, built without extras. It must load its text from GET
 * /users/teenager/description with the query type=email and fill the %s there with app_name. An
 * address that is not an e-mail shows the error tip and sends nothing; typing a valid one hides
 * the tip. Pressing send with the valid address posts it and shows an EmailSentDialog.
 */
package com.lorrenia.quasato.activity.childrenprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrenia.common.view.dialog.EmailSentDialog;
import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.Screens;
import server.ApiServer;

/**
 * The parental consent page (manifest entry; no first-commit page starts it: the age check goes on to the link the
 * server gives) shows the server's text with the app's name, refuses an address that is no e-mail, and sends a
 * parent's address to the API replacement, then says the e-mail went out.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalConsentActivityTest {

    /**
     * Kept so tearDown can end the page; it stays null if the test never built one.
     */
    private ActivityController<ParentalConsentActivity> controller;

    @Before
    public void setUp() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        ApiServer.stop();
    }

    @Test
    public void aParentsAddressIsSentAndTheSentNoticeShows() throws Exception {
        // The answered text holds %s, which the page must replace with the app's name, for example
        // giving "<app_name> needs your parent's consent".
        ApiServer.answer("GET", "/users/teenager/description", 200,
                "{\"text\":\"%s needs your parent's consent\",\"deeplink\":\"sm://settings\"}");
        ApiServer.answer("POST", "/users/teenager/parent_email", 200, "{}");
        controller = Robolectric.buildActivity(ParentalConsentActivity.class).setup();
        ParentalConsentActivity page = controller.get();
        View root = page.getWindow().getDecorView();
        String expected = page.getString(R.string.app_name) + " needs your parent's consent";
        TextView notice = page.findViewById(R.id.parental_consent_notice);
        // contentEquals compares the expected String with the CharSequence from getText, waiting
        // until the formatted text appears.
        Screens.waitFor(root, () -> expected.contentEquals(notice.getText()));
        assertEquals(expected, Screens.shownText(notice));
        assertEquals("type=email", ApiServer.lastTo("/users/teenager/description").getQuery());

        EditText email = page.findViewById(R.id.parental_consent_email);
        email.setText("not an address");
        page.findViewById(R.id.parental_consent_send).performClick();
        // The tip shows at once on the click, and no request reaches the server.
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_email_address_tips).getVisibility());
        assertNull(ApiServer.lastTo("/users/teenager/parent_email"));

        email.setText("parent@example.com");
        // setText alone hides the tip, before any click, so editing the address clears the error.
        assertEquals(View.GONE, page.findViewById(R.id.error_email_address_tips).getVisibility());
        page.findViewById(R.id.parental_consent_send).performClick();
        // Waits until the latest dialog is an EmailSentDialog, which follows the server's answer;
        // the request's body is checked after that.
        Screens.waitFor(root, () -> ShadowDialog.getLatestDialog() instanceof EmailSentDialog);
        assertTrue(ApiServer.lastTo("/users/teenager/parent_email").getBody().contains("\"email\":\"parent@example.com\""));
        Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(sent instanceof EmailSentDialog && sent.isShowing());
    }
}
