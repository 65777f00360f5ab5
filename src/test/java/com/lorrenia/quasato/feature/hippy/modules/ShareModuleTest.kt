/*
 * Calls ShareModule.share with typeName email, a title and some content, idles the main looper,
 * then reads the next activity started from a FragmentActivity kept by Hosts. That start must be a
 * chooser wrapping a message/rfc822 intent whose text is the title and the content, each followed
 * by a newline. Hosts.endAll ends the kept activity after the test.
 */
package com.lorrenia.quasato.feature.hippy.modules

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import host.Hosts
import host.Screens
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.HippyMap
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A Hippy page's share ("ShareModuleT") goes to the channel it names, as the web bridge's share does. */
@RunWith(RobolectricTestRunner::class)
class ShareModuleTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aShareToANamedChannelOpensThatChannel() {
        Screens.followScreens()
        // The chooser is read from this activity's shadow, so the share has to start from this
        // activity.
        val page = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val module = ShareModule(HippyEngineContext { null })

        module.share(HippyMap().apply {
            pushString("typeName", "email")
            pushString("title", "Sing with me")
            pushString("content", "My new cover")
        })
        // Without idling the main looper, the started-activity queue would be read before the
        // share has started anything.
        ShadowLooper.idleMainLooper()

        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        // The expected text is "Sing with me" plus "\n" plus "My new cover" plus "\n".
        assertEquals("Sing with me\nMy new cover\n", mail.getStringExtra(Intent.EXTRA_TEXT))
    }
}
