/*
 * Builds a RoomAssemblyView in a plain activity and adds four pendants: priorities 3, 1 and 2,
 * plus one with no priority set. It checks which pendant sits in each of the two fixed slots and
 * whether the banner shows. It then removes the top pendant and checks the slots and banner again.
 */
package com.lorrenia.quasato.online.feature.assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import com.lorrenia.quasato.online.feature.worldbox.view.LuckyBallPendantView;
import com.lorrenia.quasato.online.feature.worldbox.view.WorldBoxPendantView;
import com.lorrenia.quasato.onlinelib.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import host.Hosts;

/**
 * A room's module pendants are laid out by priority: the first two in their own slots, the rest in
 * the sliding banner; a pendant is added once, and a removed one's slot goes to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAssemblyViewTest {

    @After
    public void endScreens() {
        Hosts.endAll();
    }

    @Test
    public void pendantsAreLaidOutByPriority() {
        Activity activity = Hosts.keep(Robolectric.buildActivity(Activity.class).setup()).get();
        RoomAssemblyView assembly = new RoomAssemblyView(activity, null);
        activity.setContentView(assembly);
        assembly.setupBanner(true);

        WorldBoxPendantView worldBox = new WorldBoxPendantView(activity);
        worldBox.setPriority(3);
        AssemblyCoinJarView coinJar = new AssemblyCoinJarView(activity, null);
        coinJar.setPriority(1);
        LuckyBallPendantView luckyBall = new LuckyBallPendantView(activity);
        luckyBall.setPriority(2);
        // Pendants are added out of priority order, so the slot checks show that priority decides
        // placement, not the order of adding.
        assembly.addItem(worldBox);
        assembly.addItem(coinJar);
        assembly.addItem(luckyBall);
        // A second pendant of the same type as worldBox, with no priority set. The checks below
        // still expect worldBox itself at index 3.
        assembly.addItem(new WorldBoxPendantView(activity));

        FrameLayout high = assembly.findViewById(R.id.high_weight_view);
        FrameLayout center = assembly.findViewById(R.id.center_weight_view);
        View banner = assembly.findViewById(R.id.slide_banner_container);
        // Priority 1, the lowest number, takes the high slot, and priority 2 takes the center one.
        assertSame(coinJar, high.getChildAt(0));
        assertSame(luckyBall, center.getChildAt(0));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertSame(worldBox, assembly.getItemAt(3));

        // After coinJar leaves, each remaining pendant moves up one slot, and the banner goes from
        // visible to gone.
        assembly.removeItem(coinJar);
        assertSame(luckyBall, high.getChildAt(0));
        assertSame(worldBox, center.getChildAt(0));
        assertEquals(View.GONE, banner.getVisibility());
    }
}
