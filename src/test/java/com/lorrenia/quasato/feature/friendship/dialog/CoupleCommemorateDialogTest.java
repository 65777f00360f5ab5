package com.lorrenia.quasato.feature.friendship.dialog;

import host.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceAdvancedEffectBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The anniversary card: it shows the couple's title and day count, and its main button opens the
 * card's link, closes the card and tells its dismiss listener.
 */
@RunWith(RobolectricTestRunner.class)
public class CoupleCommemorateDialogTest {

    private ActivityController<FragmentActivity> host;

    @After
    public void close() {
        // The field is null when the test failed before building the host.
        if (host != null) host.pause().stop().destroy();
    }

    @Test
    public void theCardShowsTheDaysAndItsButtonOpensTheLink() throws Exception {
        // The card shows once its background has loaded.
        java.io.File background = java.io.File.createTempFile("anniversary", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(background)) {
            // Any decodable image will do here; PNG is lossless, so the quality value of 100 has
            // no effect.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        LoveSpaceAdvancedEffectBean.AnniversaryPopup popup = new LoveSpaceAdvancedEffectBean.AnniversaryPopup(
                "Together", "365", "See our space", background.getPath(), null, "sm://home", null, null, null);
        LoveSpaceAdvancedEffectBean bean = new LoveSpaceAdvancedEffectBean();
        bean.setAnniversary(popup);
        // A one-element array lets the lambda set a flag, since a Java lambda cannot assign a
        // captured local.
        boolean[] dismissed = new boolean[1];
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = host.get();
        CoupleCommemorateDialog dialog = CoupleCommemorateDialog.Companion.create(bean, () -> dismissed[0] = true);
        dialog.show(page.getSupportFragmentManager(), "anniversary");
        // Idling runs the pending fragment transaction, so the card's view exists before waitFor
        // looks at its binding.
        ShadowLooper.idleMainLooper();
        Screens.waitFor(dialog.binding.getRoot(), () -> Screens.find(dialog.binding.getRoot(), "Together") != null);

        assertEquals("Together", Screens.shownText(dialog.binding.getRoot().<TextView>findViewById(com.lorrenia.quasato.shared.resource.R.id.tv_title)));
        // The count 365 is split across digit views: the first shows 3 and the third shows 5.
        assertEquals("3", Screens.shownText(dialog.binding.getRoot().<TextView>findViewById(com.lorrenia.quasato.shared.resource.R.id.tv_number1)));
        assertEquals("5", Screens.shownText(dialog.binding.getRoot().<TextView>findViewById(com.lorrenia.quasato.shared.resource.R.id.tv_number3)));
        assertEquals("See our space", Screens.shownText(dialog.binding.getBtnMain()));

        dialog.binding.getBtnMain().performClick();
        // The click's start and dismissal may be posted to the main looper, so it is idled before
        // checking.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull("the button opens the card's link", opened);
        // String.valueOf turns a null data string into "null", so the check fails with the intent
        // printed instead of throwing; startsWith also accepts added query parameters.
        assertTrue(opened.toString(), String.valueOf(opened.getDataString()).startsWith("sm://home"));
        // A null lookup by tag means the dialog fragment was removed.
        assertNull("the card closed", page.getSupportFragmentManager().findFragmentByTag("anniversary"));
        assertTrue("the dismiss listener ran", dismissed[0]);
    }
}
