/*
 * Checks that MixFeedItemNativeAdFragment, bound to a FeedItemAdViewModel that wraps a TopOn
 * NativeAdBean, draws that ad inside its native_ad_container. A fake ATNativeMaterial supplies the
 * title that the assertions look for. The card is nested under
 * MixFeedLiveCardFragmentTest.FeedPage so that it has that page as its parent. The page is
 * committed first, because its requireView id is the card's container. bindBean runs before the
 * card is committed.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.NativeAd;
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean;
import com.lorrenia.quasato.ad.R;
import com.lorrenia.quasato.shared.ad.nativead.view.normal.NormalAdItemView;
import com.lorrenia.quasato.shared.ad.nativead.view.normal.TopOnFullCardAdItemView;
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemAdViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adtype.NativeAdType;
import host.Hosts;

/**
 * The mix feed's ad card (type 80000), handed the feed's item for a TopOn ad as the feed's pager
 * hands it: it shows the ad in its ad frame as a full card, with the ad's title.
 */
@RunWith(RobolectricTestRunner.class)
public class MixFeedItemNativeAdFragmentTest {

    /**
     * Fake ad content: only the title and call-to-action text are set, and the description and
     * both image URLs are null, so the card must render with no images.
     */
    private static final class Material implements ATNativeMaterial {
        @Override public String getTitle() { return "Sing with Melodi Pro"; }
        @Override public String getDescriptionText() { return null; }
        @Override public String getIconImageUrl() { return null; }
        @Override public String getMainImageUrl() { return null; }
        @Override public String getCallToActionText() { return "Open"; }
    }

    /**
     * Runs after each test so the activity that Hosts.start opened does not carry into the next
     * test.
     */
    @After
    public void end() {
        Hosts.endAll();
    }

    @Test
    public void showsTheAdOfItsItemInItsAdFrame() {
        FragmentActivity activity = Hosts.start();
        MixFeedLiveCardFragmentTest.FeedPage page = new MixFeedLiveCardFragmentTest.FeedPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        NativeAdBean ad = new NativeAdBean(NativeAdType.TOPON, "feed_native");
        // The NativeAd wraps the fake material, so the title the card shows comes from
        // Material.getTitle.
        ad.setTopOnAdEnity(new NativeAd(new Material(), new ATAdInfo(1, null), false));
        MixFeedItemNativeAdFragment item = new MixFeedItemNativeAdFragment();
        // Only the type 80000 and the wrapped ad matter to the assertions; the 7L and 4 are not
        // checked.
        item.bindBean(new FeedItemAdViewModel(7L, 80000, 4, ad));
        page.getChildFragmentManager().beginTransaction().add(page.requireView().getId(), item).commitNow();

        // Container ids come from the app's R class, while ad_title below comes from the ad
        // module's R.
        ViewGroup frame = item.requireView().findViewById(com.melodi.android.melodi.R.id.native_ad_container);
        // Exactly one child means the ad view was added once, not stacked.
        assertEquals(1, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof NormalAdItemView);
        // findViewById searches descendants, so it reaches the title inside the nested ad views.
        assertEquals("Sing with Melodi Pro", ((TextView) frame.findViewById(R.id.ad_title)).getText().toString());
        // The expected nesting is frame, then NormalAdItemView, then a TopOnFullCardAdItemView as
        // that view's first child.
        assertTrue(((ViewGroup) frame.getChildAt(0)).getChildAt(0) instanceof TopOnFullCardAdItemView);
        assertEquals(View.GONE, item.requireView().findViewById(com.melodi.android.melodi.R.id.debug_native_ad_desc).getVisibility());
    }
}
