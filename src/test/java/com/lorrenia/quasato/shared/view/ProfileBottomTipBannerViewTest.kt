/*
 * Binds a ProfileBottomTipBean to a ProfileBottomTipBannerView on screen, reads the built content
 * text and its one colour span, then taps the button. The bean's textMap says what in the desc is
 * replaced and by what. highLightTextColor gives the span's colour, and the button's deeplink
 * becomes the started intent's data.
 */
package com.lorrenia.quasato.shared.view

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.shared.models.bean.ButtonBean
import com.lorrenia.quasato.shared.models.bean.ContentBean
import com.lorrenia.quasato.shared.models.bean.ProfileBottomTipBean
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts

/**
 * The profile's bottom tip banner (no built file shows it yet): the tip's placeholders are replaced
 * by their values in the highlight colour, and its button opens the tip's link and hides the banner.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileBottomTipBannerViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun theTipHighlightsItsValuesAndItsButtonOpensTheLinkAndHides() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val banner = ProfileBottomTipBannerView(activity)
        activity.setContentView(banner)
        // "VIP" in "Get VIP now" is replaced by "Noble", giving "Get Noble now".
        banner.bind(
            ProfileBottomTipBean(
                type = "vip",
                content = ContentBean(highLightTextColor = "#00FF00", desc = "Get VIP now", textMap = mutableMapOf("VIP" to "Noble")),
                button = ButtonBean(btnText = "Open", deeplink = "sm://vip_center?from=profile")
            )
        )

        assertEquals(View.VISIBLE, banner.visibility)
        val content = banner.findViewById<TextView>(R.id.profile_bottom_tip_content).text as Spanned
        assertEquals("Get Noble now", content.toString())
        // Exactly one colour span must be present, since single() fails on none or several.
        val span = content.getSpans(0, content.length, ForegroundColorSpan::class.java).single()
        // "#00FF00" is pure green, equal to Color.GREEN.
        assertEquals(Color.GREEN, span.foregroundColor)
        // "Get " is 4 characters, so the span starts at 4 and ends after the 5 of "Noble", at 9.
        assertEquals(4, content.getSpanStart(span))
        assertEquals(9, content.getSpanEnd(span))

        banner.findViewById<TextView>(R.id.profile_bottom_tip_button).performClick()
        // The started intent carries the deeplink as its data, query included.
        assertEquals(Uri.parse("sm://vip_center?from=profile"), shadowOf(activity).nextStartedActivity.data)
        // The same tap hides the banner.
        assertEquals(View.GONE, banner.visibility)
    }
}
