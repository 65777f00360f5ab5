/*
 * Checks MixFeedItemVideoFragment through a real activity lifecycle. The card is bound to a
 * FeedItemVideoViewModel for one video post and nested under a FeedPage. The page is then marked
 * selected and the activity paused and resumed so the card resumes in view. A tap on the play hot
 * area, followed by idling the main looper, must make the clip's URL the current entry of the
 * VirtualPlayerPool singleton. Teardown destroys the activity and then releases every pooled
 * player, so no player carries into the next test.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.bean.tweet.VideoRespBean
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.VirtualPlayerPool
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemVideoViewModel
import com.melodi.android.melodi.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The mix feed's video card (type 10005), handed the feed's item as the feed's pager hands it: its recording's
 * video area is in the card's player frame, and a tap on the play area plays the post's video on the feed's
 * player pool.
 */
@RunWith(RobolectricTestRunner::class)
class MixFeedItemVideoFragmentTest {
    /**
     * Nullable so that teardown still works when the test fails before the activity is built.
     */
    private var controller: ActivityController<FragmentActivity>? = null

    @After
    fun closeFeedPage() {
        // The safe calls skip the lifecycle steps when no controller was stored.
        controller?.pause()?.stop()?.destroy()
        VirtualPlayerPool.getInstance().releaseAll()
    }

    @Test
    fun aTapOnThePlayAreaPlaysThePostsVideo() {
        // also stores the controller in the field for teardown while keeping a non-null local for
        // the test body.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { controller = it }
        val page = MixFeedLiveCardFragmentTest.FeedPage()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The post holds a single video whose mediaUrl is the same string used for the MediaEntity
        // below.
        val post = TrendTweetVideoViewModel().apply {
            tweetBean = TweetBean(tweetId = "7", tweetType = "video",
                videos = listOf(VideoRespBean(mediaUrl = "file:///feed/clip.mp4", width = 720, height = 1280, duration = 15)))
        }
        val card = MixFeedItemVideoFragment()
        card.bindBean(FeedItemVideoViewModel(1L, 10005, 0, post))
        page.childFragmentManager.beginTransaction().add(page.requireView().id, card).commitNow()
        // The page is selected before the pause and resume, so the card sees a selected page when
        // it resumes.
        page.selected = true
        controller.pause().resume()

        val playerFrame = card.requireView().findViewById<android.view.ViewGroup>(R.id.player_container)
        assertTrue(playerFrame.getChildAt(0) is com.lorrenia.quasato.trend.mixfeed.view.MixFeedRecordingVideoPlayerAreaView)
        val clip = MediaEntity("file:///feed/clip.mp4")
        // The clip is not current before the tap, so the later assertion shows that the tap itself
        // started playback.
        assertFalse(VirtualPlayerPool.getInstance().currentPlayer().isCurrent(clip))

        card.requireView().findViewById<View>(R.id.v_play_btn_hot_area).performClick()
        // Advances Robolectric's main-thread clock by one second, running tasks posted or delayed
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(VirtualPlayerPool.getInstance().currentPlayer().isCurrent(clip))
    }
}
