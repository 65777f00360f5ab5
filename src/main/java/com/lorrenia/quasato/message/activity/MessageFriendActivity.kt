/*
 * Shows the new-friends message screen as a tab layout bound to a pager from MessagePagerAdapter,
 * whose tabs 1 and 2 carry like and other badges. Badge counts are read from MessageBadgeManager
 * once, while the pager is set up. Selecting page 1 or 2 hides that tab's badge, clears the stored
 * count and posts an event on EventBus. The starting tab is chosen from the "tab" extra after
 * onCreate returns.
 */
package com.lorrenia.quasato.message.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import app.message.action.MessagePagerAdapter
import badge.MessageBadgeManager
import bus.EventBus
import com.lorrenia.quasato.message.presenter.LikesSelectedEvent
import com.lorrenia.quasato.message.presenter.OtherTabSelectedEvent

class MessageFriendActivity : SMBaseActivity() {

    val toolbar by bindView<Toolbar>(R.id.toolbar)
    val tabLayout by bindView<SlidingTabLayout>(R.id.tab_layout)
    val viewpager by bindView<ViewPager>(R.id.view_pager)
    private var sourcePlayList: String? = ""
    private lateinit var mPagerAdapter: MessagePagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_friend)
        // Read before setupViewPager, because the adapter takes this value when it is built.
        sourcePlayList = intent?.getStringExtra("source_play_list")

        toolbar.title = getString(R.string.message_new_friends)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        setupViewPager()

        // Posted so the tab is selected on a later main-thread message, after setup finishes and
        // with the page listener already registered.
        toolbar.post {
            selectInitialTab()
        }
    }

    private fun selectInitialTab() {
        val tabStr = intent.getStringExtra("tab")
        // Only "likes" selects tab 1; a missing or other value gives 0. Selecting 1 switches the
        // pager, so the listener hides badge 1, clears the like count and posts
        // LikesSelectedEvent.
        val position = if (tabStr == "likes") 1
        else 0
        tabLayout.setCurrentTab(position, false)
    }

    private fun setupViewPager() {
        mPagerAdapter = MessagePagerAdapter(
            supportFragmentManager,
            0,
            sourcePlayList
        )
        viewpager.adapter = mPagerAdapter
        tabLayout.setViewPager(viewpager)

        val numbersOfLike = MessageBadgeManager.getInstance().getLikeBadgeCount()
        // A zero count leaves the tab without a badge.
        if (numbersOfLike > 0) {
            tabLayout.showMsg(
                1,
                numbersOfLike,
                ResourceUtils.getColor(R.color.common_base_color)
            )
        }
        val followerCount = MessageBadgeManager.getInstance().getOtherBadgeCount()
        if (followerCount > 0) {
            tabLayout.showMsg(
                2,
                followerCount,
                ResourceUtils.getColor(R.color.common_base_color)
            )
        }

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Page 0 has no branch and only hides its own badge.
                tabLayout.hideMsg(position)
                when (position) {
                    1 -> {
                        MessageBadgeManager.getInstance().clearLikeBadge()
                        EventBus.getInstance().post(LikesSelectedEvent())
                    }
                    2 -> {
                        MessageBadgeManager.getInstance().clearOtherBadge()
                        EventBus.getInstance().post(OtherTabSelectedEvent())
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
}
