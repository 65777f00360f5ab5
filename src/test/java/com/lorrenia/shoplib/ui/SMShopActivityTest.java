/*
 * Builds SMShopActivity from an explicit intent with four string extras, then takes the fragment
 * in R.id.shop_container and compares its arguments with those extras. show_save_avatar_tips goes
 * in as the string "true" but is read back as a boolean, and "mode" is expected to be "shop"
 * although no extra sets it.
 */
package com.lorrenia.shoplib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import host.Hosts;

/** The shop opens its home page with the tab, goods and source it was started with. */
@RunWith(RobolectricTestRunner.class)
public class SMShopActivityTest {

    /**
     * Ends the activity kept through Hosts.keep after each test.
     */
    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void shopOpensHomeWithItsArguments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMShopActivity.class)
                .putExtra("tab1", "frame")
                .putExtra("goods_id", "42")
                .putExtra("source", "profile")
                .putExtra("show_save_avatar_tips", "true");
        // setup() runs create, start and resume, so the home fragment is already in its container
        // when looked up.
        SMShopActivity activity = Hosts.keep(Robolectric.buildActivity(SMShopActivity.class, intent).setup()).get();

        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.shop_container);
        assertTrue(home instanceof ShopHomeFragment);
        Bundle args = home.getArguments();
        assertEquals("frame", args.getString("tab1"));
        assertEquals("42", args.getString("goods_id"));
        assertEquals("profile", args.getString("source"));
        assertEquals("shop", args.getString("mode"));
        // Bundle.getBoolean gives false for a missing key or a value of another type, so this
        // passes only if a real boolean true was stored.
        assertTrue(args.getBoolean("show_save_avatar_tips"));
    }
}
