/*
 * Each test builds SMShopActivity against canned answers, then polls views or toasts through
 * Screens.waitFor. openThePurchaseDialog prepares the tab, list, detail and a purchase answer with
 * the given status and body. It waits for Buy to be enabled and labelled, opens the purchase
 * dialog and returns that dialog's decor view once the "7 days" SKU shows. Three tests reuse it
 * and press tv_buy_now, while the other two break the list or tabs call. appTexts gives the two
 * app strings that are accepted when a call has no usable answer.
 */
package com.lorrenia.shoplib.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.lorrenia.shoplib.dialog.ShopGoodPurchaseDialog;
import com.melodi.android.melodi.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/**
 * The shop home lists a tab's goods from the API replacement; Buy reads the goods picked again and
 * opens the purchase dialog, whose Buy asks the server to buy the SKU with coins; the server's
 * "not enough coins" ends it unpaid with the recharge prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeFragmentTest {

    /**
     * The id 7 and sku_id "3" come back as goods_id 7 and sku_id 3 in the purchase body.
     */
    private static final String GOODS = "{\"id\":7,\"goods_type\":\"frame\",\"name\":\"Gold frame\",\"product_type\":1,"
            + "\"can_buy\":true,\"sku_list\":[{\"sku_id\":\"3\",\"sku_name\":\"7 days\",\"price\":100,\"sell_price\":80}]}";

    private ActivityController<SMShopActivity> controller;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ApiServer.stop();
    }

    @Test
    public void aGoodsPurchaseWithoutCoinsEndsAtTheRechargePrompt() throws Exception {
        // Answered 400 with error code 10006, the answer this test expects to end at the recharge
        // prompt.
        View sheet = openThePurchaseDialog(400, "{\"error\":{\"code\":10006,\"message\":\"coins\"}}");
        SMShopActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        sheet.findViewById(R.id.tv_buy_now).performClick();
        // The prompt is matched by the shared resource string "mo", looked up at run time rather
        // than written out.
        String recharge = activity.getString(com.lorrenia.quasato.shared.resource.R.string.mo);
        // Waits until the newest dialog is showing and its window holds that text.
        waitFor(root, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recharge) != null);
        JSONObject body = new JSONObject(ApiServer.lastTo("/shop/prop/bought").getBody());
        assertEquals(7, body.getInt("goods_id"));
        // JSONObject.getInt takes either a number or a numeric string, so this holds whichever
        // form the body uses for sku_id.
        assertEquals(3, body.getInt("sku_id"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull("the shortage asks to recharge", findShown(prompt.getWindow().getDecorView(), recharge));
    }

    /** The shop at its goods tab, with the purchase dialog opened by Buy; the purchase answered with [status] and [body]. */
    private View openThePurchaseDialog(int status, String body) throws Exception {
        ApiServer.answer("GET", "/shop/prop/tabs", 200, "{\"default_tab\":\"frame\",\"tabs\":[{\"tab_id\":\"frame\","
                + "\"tab_name\":\"Frames\",\"api_url\":\"/shop/prop/list-frame\",\"cooldown\":60}]}");
        ApiServer.answer("GET", "/shop/prop/list-frame", 200,
                "{\"tab_list\":[{\"name\":\"Frames\",\"type\":\"frame\",\"list\":[" + GOODS + "]}]}");
        ApiServer.answer("GET", "/shop/prop/detail", 200, "{\"product\":" + GOODS + "}");
        // The purchase answer is the only part that differs between the tests that use this
        // helper.
        ApiServer.answer("POST", "/shop/prop/bought", status, body);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMShopActivity.class);
        controller = Robolectric.buildActivity(SMShopActivity.class, intent).setup();
        SMShopActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        waitFor(root, () -> findShown(root, "Gold frame") != null);
        assertNotNull("the tab's goods page lists its goods", findShown(root, "Gold frame"));

        ShopHomeFragment home = (ShopHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.shop_container);
        View buy = root.findViewById(R.id.tv_buy_btn);
        // Waits until Buy is enabled and labelled with shop_buy; contentEquals compares
        // characters, so a styled label still matches.
        waitFor(root, () -> buy.isEnabled() && activity.getString(com.lorrenia.quasato.shared.resource.R.string.shop_buy)
                .contentEquals(((android.widget.TextView) buy).getText()));
        buy.performClick();
        DialogFragment[] purchase = new DialogFragment[1];
        // The purchase dialog is looked up in the home fragment's child fragment manager, and its
        // Dialog must exist as well.
        waitFor(root, () -> (purchase[0] = (DialogFragment) home.getChildFragmentManager()
                .findFragmentByTag("ShopGoodPurchaseDialog")) != null && purchase[0].getDialog() != null);
        assertTrue("Buy opens the purchase dialog", purchase[0] instanceof ShopGoodPurchaseDialog);
        View sheet = purchase[0].getDialog().getWindow().getDecorView();
        // The SKU row fills in after the dialog opens, so its name is polled before the sheet is
        // returned.
        waitFor(sheet, () -> find(sheet, "7 days") != null);
        assertNotNull("the dialog offers the goods' SKU", find(sheet, "7 days"));
        return sheet;
    }

    @Test
    public void aTabWhoseGoodsTheServerRefusesShowsTheServersMessageAndTheLoadFailedView() throws Exception {
        ApiServer.answer("GET", "/shop/prop/tabs", 200, "{\"default_tab\":\"frame\",\"tabs\":[{\"tab_id\":\"frame\","
                + "\"tab_name\":\"Frames\",\"api_url\":\"/shop/prop/list-frame\",\"cooldown\":60}]}");
        // The tab list is refused with 403 and a message, while the tabs call itself succeeds.
        ApiServer.answer("GET", "/shop/prop/list-frame", 403, "{\"error\":{\"code\":403,\"message\":\"The shop is closed\"}}");
        controller = Robolectric.buildActivity(SMShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMShopActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        // The tab page's load_failed string differs from common_load_failed, which the home shows
        // when the tabs themselves fail.
        String failed = controller.get().getString(com.lorrenia.quasato.shared.resource.R.string.load_failed);
        waitFor(root, () -> findShown(root, failed) != null);
        assertNotNull("the tab's page shows its load-failed view", findShown(root, failed));
        // The toast must carry the server's message word for word.
        assertEquals("the refusal shows the server's message", "The shop is closed", ShadowToast.getTextOfLatestToast());
    }

    /** Tabs whose answer can't be had (no network, an answer that isn't one) show the app's failure text and the home's load-failed view. */
    @Test
    public void tabsWithNoAnswerShowTheAppsFailureText() throws Exception {
        // A 200 whose body is not JSON, so the tabs cannot be read at all.
        ApiServer.answer("GET", "/shop/prop/tabs", 200, "not an answer");
        controller = Robolectric.buildActivity(SMShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMShopActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        String failed = controller.get().getString(com.lorrenia.quasato.shared.resource.R.string.common_load_failed);
        waitFor(root, () -> findShown(root, failed) != null);
        assertNotNull("the home shows its load-failed view", findShown(root, failed));
        // The toast text doubles as the failure message, so a failing run shows what was toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), appTexts().contains(ShadowToast.getTextOfLatestToast()));
    }

    /** A purchase whose answer can't be had (no network, an answer that isn't one) shows the app's failure text (failed request, or no network), not the error's own. */
    @Test
    public void aPurchaseWithNoAnswerShowsTheFailedRequestText() throws Exception {
        // A 200 with a body that is not JSON, unlike the refusals, which send a parsed error.
        View sheet = openThePurchaseDialog(200, "not an answer");
        sheet.findViewById(R.id.tv_buy_now).performClick();
        // Any toast ends the wait; which text it carries is checked next.
        waitFor(sheet, () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), appTexts().contains(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPurchaseTheServerRefusesAsGoneToastsItsMessage() throws Exception {
        // Error code 20010 with "Sold out" must reach the user as that message alone.
        View sheet = openThePurchaseDialog(400, "{\"error\":{\"code\":20010,\"message\":\"Sold out\"}}");
        sheet.findViewById(R.id.tv_buy_now).performClick();
        waitFor(sheet, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sold out", ShadowToast.getTextOfLatestToast());
    }

    /** The app's own texts for a call with no answer: the failed request's, or no network's. */
    private java.util.List<String> appTexts() {
        // StringResConfig is reached through INSTANCE, and its two resource ids are turned into
        // the texts a toast may carry.
        return java.util.Arrays.asList(
                controller.get().getString(net.StringResConfig.INSTANCE.getNetDataFailedRes()),
                controller.get().getString(net.StringResConfig.INSTANCE.getLackOfNetworkRes()));
    }
}
