/*
 * Checks the shop activity's hot tab end to end against a local ApiServer. Each test registers
 * fixed answers for the tab list and hot-recommend routes before the activity is built, because
 * building it starts those fetches. The first test follows one goods from its cell in the hot
 * list, through the home fragment's Buy button, to the content of the purchase dialog. The second
 * makes the hot route answer 403 and checks both the page's warning text and the toast that
 * carries the server's message.
 */
package com.lorrenia.shoplib.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.melodi.android.melodi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The shop's hot recommendations tab (its default here) lists the hot goods the API replacement
 * gives; a tapped goods is the one the home's Buy offers in the purchase dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopHotGoodsFragmentTest {

    /**
     * Kept in a field so stopServer can end the activity; it stays null when a test fails before
     * building it, hence the null check.
     */
    private ActivityController<SMShopActivity> controller;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        if (controller != null) {
            // The activity is ended before the server stops.
            controller.pause().stop().destroy();
        }
        ApiServer.stop();
    }

    @Test
    public void aTappedHotGoodsIsTheOneBuyOffers() throws Exception {
        // One goods record feeds both the hot list and the detail answer, so "Star frame" and the
        // SKU "30 days" found later in the dialog both come from this record.
        String goods = "{\"id\":9,\"goods_type\":\"frame\",\"name\":\"Star frame\",\"product_type\":1,\"can_buy\":true,"
                + "\"sku_list\":[{\"sku_id\":\"4\",\"sku_name\":\"30 days\",\"price\":300,\"sell_price\":250}]}";
        // hot_recommend is both the default and the only tab, so the activity opens on the hot
        // page without a tab tap.
        ApiServer.answer("GET", "/shop/prop/tabs", 200, "{\"default_tab\":\"hot_recommend\",\"tabs\":["
                + "{\"tab_id\":\"hot_recommend\",\"tab_name\":\"Hot\"}]}");
        ApiServer.answer("GET", "/shop/prop/hot-recommend", 200,
                "{\"hot_recommend\":{\"name\":\"Hot now\",\"list\":[" + goods + "]}}");
        ApiServer.answer("GET", "/shop/prop/detail", 200, "{\"product\":" + goods + "}");
        // setup() runs create, start and resume, so the fetches begin here and every route must
        // already be registered.
        controller = Robolectric.buildActivity(SMShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMShopActivity.class)).setup();
        SMShopActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Star frame") != null);
        assertNotNull("the hot page lists its hot goods", findShown(root, "Star frame"));

        View cell = findShown(root, "Star frame");
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();
        // The home fragment is needed because the purchase dialog is looked up in its child
        // fragment manager.
        ShopHomeFragment home = (ShopHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.shop_container);
        View buy = root.findViewById(R.id.tv_buy_btn);
        // Waiting for Buy to become enabled ties the click to the tap having taken effect.
        waitFor(root, buy::isEnabled);
        buy.performClick();
        // A one-element array lets the lambda store the dialog it finds, since a lambda can
        // capture only effectively final locals.
        DialogFragment[] purchase = new DialogFragment[1];
        // The dialog's views live in the dialog's own window, not under root, so the search runs
        // on that window's decor once the Dialog exists.
        waitFor(root, () -> (purchase[0] = (DialogFragment) home.getChildFragmentManager()
                .findFragmentByTag("ShopGoodPurchaseDialog")) != null && purchase[0].getDialog() != null
                && find(purchase[0].getDialog().getWindow().getDecorView(), "Star frame") != null);
        assertNotNull("Buy offers the tapped goods", purchase[0].getDialog());
        assertNotNull(find(purchase[0].getDialog().getWindow().getDecorView(), "30 days"));
    }

    @Test
    public void aHotPageTheServerRefusesShowsTheServersMessageAndItsWarning() throws Exception {
        ApiServer.answer("GET", "/shop/prop/tabs", 200, "{\"default_tab\":\"hot_recommend\",\"tabs\":["
                + "{\"tab_id\":\"hot_recommend\",\"tab_name\":\"Hot\"}]}");
        // Only the hot route fails; its error body's message is what the toast must show.
        ApiServer.answer("GET", "/shop/prop/hot-recommend", 403, "{\"error\":{\"code\":403,\"message\":\"The shop is closed\"}}");
        controller = Robolectric.buildActivity(SMShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMShopActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        String failed = controller.get().getString(com.lorrenia.quasato.shared.resource.R.string.ML);
        waitFor(root, () -> findShown(root, failed) != null);
        assertNotNull("the hot page shows its warning", findShown(root, failed));
        // getTextOfLatestToast gives only the most recent toast, so any later toast would replace
        // the server's message.
        assertEquals("the refusal shows the server's message", "The shop is closed", ShadowToast.getTextOfLatestToast());
    }
}
