package com.lorrenia.quasato.feature.friendship.dialog;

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
        if (host != null) host.pause().stop().destroy();
    }

    @Test
    public void theCardShowsTheDaysAndItsButtonOpensTheLink() {
        LoveSpaceAdvancedEffectBean.AnniversaryPopup popup = new LoveSpaceAdvancedEffectBean.AnniversaryPopup(
                "Together", "365", "See our space", null, null, "sm://home", null, null, null);
        LoveSpaceAdvancedEffectBean bean = new LoveSpaceAdvancedEffectBean();
        bean.setAnniversary(popup);
        boolean[] dismissed = new boolean[1];
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = host.get();
        CoupleCommemorateDialog dialog = CoupleCommemorateDialog.Companion.create(bean, () -> dismissed[0] = true);
        dialog.show(page.getSupportFragmentManager(), "anniversary");
        ShadowLooper.idleMainLooper();

        assertEquals("Together", dialog.binding.getRoot().<TextView>findViewById(com.lorrenia.quasato.shared.resource.R.id.tv_title).getText().toString());
        assertEquals("3", dialog.binding.getRoot().<TextView>findViewById(com.lorrenia.quasato.shared.resource.R.id.tv_number1).getText().toString());
        assertEquals("5", dialog.binding.getRoot().<TextView>findViewById(com.lorrenia.quasato.shared.resource.R.id.tv_number3).getText().toString());
        assertEquals("See our space", dialog.binding.getBtnMain().getText().toString());

        dialog.binding.getBtnMain().performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull("the button opens the card's link", opened);
        assertTrue(opened.toString(), String.valueOf(opened.getDataString()).startsWith("sm://home"));
        assertNull("the card closed", page.getSupportFragmentManager().findFragmentByTag("anniversary"));
        assertTrue("the dismiss listener ran", dismissed[0]);
    }
}
