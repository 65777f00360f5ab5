package com.lorrenia.quasato.general.view

import host.Screens
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.widget.FrameLayout
import com.lorrenia.quasato.shared.models.bean.CarouselListBean
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts

/**
 * The activity carousel (no built file shows it yet): its pages follow the list set (a null list keeps
 * them, an empty one clears them), a page shows its text in its colour, and a tap opens its link.
 */
@RunWith(RobolectricTestRunner::class)
class NovaActivityBannerViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    private fun bean(text: String, color: String, href: String) =
        CarouselListBean(null, null, null, text, color, href)

    @Test
    fun thePagesFollowTheListAndATapOpensThePageLink() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val banner = NovaActivityBannerView(activity)
        val adapter = (banner as Banner<*, *>).adapter as NovaActivityBannerView.NovaActivityBannerAdapter

        banner.setData(listOf(bean("Spring cup", "#FF0000", "sm://activity?id=1"), bean("Summer cup", "#00FF00", "sm://activity?id=2")))
        assertEquals(2, adapter.realCount)
        banner.setData(null)
        assertEquals(2, adapter.realCount)

        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        activity.setContentView(holder.itemView)
        adapter.onBindViewHolder(holder, 2)
        assertEquals("Summer cup", Screens.shownText(holder.binding.tvContent))
        assertEquals(Color.GREEN, holder.binding.tvContent.currentTextColor)
        holder.binding.root.performClick()
        assertEquals(Uri.parse("sm://activity?id=2"), shadowOf(activity).nextStartedActivity.data)

        banner.setData(emptyList())
        assertEquals(0, adapter.realCount)
    }
}
