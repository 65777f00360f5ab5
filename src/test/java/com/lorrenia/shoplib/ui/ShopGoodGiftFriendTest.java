/*
 * Canned answers give one tab, its goods list holding one goods, that goods' detail and one mutual
 * follower. The activity is then driven through three dialog fragments: the purchase dialog in the
 * home's child fragment manager, then the friend picker and the gift confirmation, both in the
 * purchase dialog's child fragment manager. The one-slot array lets each waitFor lambda keep the
 * fragment it found, since a Java lambda can only capture effectively final locals. At the end the
 * body of the POST to /shop/prop/bought is parsed and checked.
 */
package com.lorrenia.shoplib.ui;

import static host.Screens.find;
import static host.Screens.findShown;
import static host.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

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

import server.ApiServer;

/**
 * A shop goods sent as a gift: the purchase dialog's send opens the friend picker, which lists the
 * mutual followers the API replacement gives; the friend picked and confirmed is the one the
 * purchase is made for.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodGiftFriendTest {

    /**
     * The goods' id 7 is what the purchase body must carry as goods_id.
     */
    private static final String GOODS = "{\"id\":7,\"goods_type\":\"frame\",\"name\":\"Gold frame\",\"product_type\":1,"
            + "\"can_buy\":true,\"can_given\":true,\"sku_list\":[{\"sku_id\":\"3\",\"sku_name\":\"7 days\",\"sell_price\":80}]}";

    private ActivityController<SMShopActivity> controller;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
    }

    @After
    public void stopServer() {
        if (controller != null) {
            // Ends the activity in lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        ApiServer.stop();
    }

    @Test
    public void aPickedFriendGetsTheGoods() throws Exception {
        ApiServer.answer("GET", "/shop/prop/tabs", 200, "{\"tabs\":[{\"tab_id\":\"frame\",\"tab_name\":\"Frames\","
                + "\"api_url\":\"/shop/prop/list-frame\"}]}");
        ApiServer.answer("GET", "/shop/prop/list-frame", 200,
                "{\"tab_list\":[{\"name\":\"Frames\",\"type\":\"frame\",\"list\":[" + GOODS + "]}]}");
        ApiServer.answer("GET", "/shop/prop/detail", 200, "{\"product\":" + GOODS + "}");
        // The follower id "55" is the to_user_id the purchase is expected to name.
        ApiServer.answer("GET", "/users/mutual-followers-v2", 200, "{\"items\":[{\"id\":\"55\",\"stage_name\":\"Mia\"}]}");
        controller = Robolectric.buildActivity(SMShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMShopActivity.class)).setup();
        SMShopActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        ShopHomeFragment home = (ShopHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.shop_container);
        DialogFragment[] open = new DialogFragment[1];
        waitFor(root, () -> findShown(root, "Gold frame") != null);
        root.findViewById(R.id.tv_buy_btn).performClick();
        // Both the tagged fragment and its Dialog are required, since getDialog() stays null until
        // the dialog has been created.
        waitFor(root, () -> (open[0] = (DialogFragment) home.getChildFragmentManager()
                .findFragmentByTag("ShopGoodPurchaseDialog")) != null && open[0].getDialog() != null);
        DialogFragment purchase = open[0];
        purchase.getDialog().findViewById(R.id.tv_send_to_friends).performClick();

        waitFor(root, () -> (open[0] = (DialogFragment) purchase.getChildFragmentManager()
                .findFragmentByTag("ShareSelectFriendsDialog")) != null && open[0].getDialog() != null);
        // The picker draws in its own window, so it is searched from that window's decor view, not
        // the activity's.
        View picker = open[0].getDialog().getWindow().getDecorView();
        waitFor(picker, () -> find(picker, "Mia") != null);
        View friend = find(picker, "Mia");
        while (!friend.hasOnClickListeners()) friend = (View) friend.getParent();
        friend.performClick();

        waitFor(root, () -> (open[0] = (DialogFragment) purchase.getChildFragmentManager()
                .findFragmentByTag("ShopGoodGiftFriendConfirmDialog")) != null && open[0].getDialog() != null);
        View confirm = open[0].getDialog().getWindow().getDecorView();
        // The confirmation must show the picked friend's name before it is confirmed.
        waitFor(confirm, () -> findShown(confirm, "Mia") != null);
        confirm.findViewById(R.id.tv_positive).performClick();
        // The purchase call runs off the click, so the test waits until the request has reached
        // the server.
        waitFor(root, () -> ApiServer.lastTo("/shop/prop/bought") != null);
        JSONObject body = new JSONObject(ApiServer.lastTo("/shop/prop/bought").getBody());
        assertEquals(7, body.getInt("goods_id"));
        // to_user_id is read as a string, matching the string id the follower list gave.
        assertEquals("55", body.getString("to_user_id"));
    }
}
