package com.lorrenia.quasato.feature.develop.test

import android.view.View
import android.widget.EditText
import com.lorrenia.live.module.gift.manager.GiftResourceManager
import com.lorrenia.live.module.gift.view.GiftBigPlayView
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import host.Hosts

/**
 * The other version's gift test page (the developer screen opens `quasato.test`'s): a gift whose file is already in
 * the gift directory, named by the URL's last segment, plays at once without a download.
 */
@RunWith(RobolectricTestRunner::class)
class TestPlayGiftActivityTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aGiftAlreadyInTheGiftDirectoryPlaysAtOnce() {
        File(GiftResourceManager.getInstance().giftDirectory).mkdirs()
        File(GiftResourceManager.getInstance().giftDirectory + "rose.pag").writeBytes(byteArrayOf(1, 2, 3))
        val page = Hosts.keep(Robolectric.buildActivity(TestPlayGiftActivity::class.java).setup()).get()

        page.findViewById<EditText>(R.id.g1).setText("https://cdn.example/gifts/rose.pag")
        page.findViewById<View>(R.id.E).performClick()

        // Asked before the main looper runs on: a file this short ends its animation on the next turn.
        assertEquals(View.VISIBLE, page.findViewById<GiftBigPlayView>(R.id.n).visibility)
    }
}
