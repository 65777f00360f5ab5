package com.lorrenia.ktvlib.multivoice.fragment

import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.lorrenia.ktvlib.bean.GuideTextBean
import host.Hosts
import host.Screens
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The multi-voice room's guide strip, made as the multi-seat room's page makes it (MultiVoiceGuideFragment.newInstance
 * with the room's guide lines; that page is not built yet, so the test adds the strip to a plain screen): it lists the
 * lines' titles, and a tapped line opens its text in a bubble under it.
 */
@RunWith(RobolectricTestRunner::class)
class MultiVoiceGuideFragmentTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aTappedGuideLineShowsItsText() {
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val guide = MultiVoiceGuideFragment.newInstance(mutableListOf(
            GuideTextBean("Sing", "Take a seat, then tap Sing"), GuideTextBean("Gifts", "Send a gift to a seat")))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, guide, "guideFragment").commitNow()
        val root = activity.window.decorView
        Screens.waitFor(root) { Screens.findShown(root, "Gifts") != null }
        assertNotNull("the strip lists the guide lines", Screens.findShown(root, "Sing"))

        Screens.findShown(root, "Gifts")!!.let { (it.parent as android.view.View).performClick() }
        Screens.waitFor(root) { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val bubble: PopupWindow? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertNotNull("the line's text opens", bubble)
        assertNotNull("with the tapped line's text", Screens.find(bubble!!.contentView, "Send a gift to a seat"))
        bubble.dismiss()
        activity.finish()
    }
}
