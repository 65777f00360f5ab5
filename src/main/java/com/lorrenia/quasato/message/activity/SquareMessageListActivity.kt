package com.lorrenia.quasato.message.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import analytics.AnalyticsTracker
import badge.BadgeStats
import binding.ActivitySquareMessageListBinding
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.message.fragment.MessageCommentFragment
import com.lorrenia.quasato.message.fragment.MessageFansFragment
import com.lorrenia.quasato.message.fragment.MessageLikesFragment
import com.lorrenia.quasato.message.fragment.MessageMentionFragment
import tablayout.OnTabSelectListener

/**
 * Square message list with mention, comment, likes and fans tabs.
 */
class SquareMessageListActivity : SMBaseActivity() {

    /**
     * Bound once and reused, so setContentView and every later binding access share one view tree.
     */
    private val binding by lazy { ActivitySquareMessageListBinding.inflate(layoutInflater) }

    /**
     * The order here fixes the logical tab index used across this class: 0 mention, 1 comment, 2
     * likes, 3 fans.
     */
    private val tabTitles by lazy {
        arrayOf(
            ResourceUtils.getString(R.string.message_tab_mention),
            ResourceUtils.getString(R.string.message_tab_comment),
            ResourceUtils.getString(R.string.message_tab_likes),
            ResourceUtils.getString(R.string.message_tab_fans)
        )
    }

    /**
     * Pager positions are physical; every callback maps them to logical indexes through
     * mirrorPosition.
     */
    private val pagerAdapter = object : TabPagerAdapter(supportFragmentManager, 1) {
        override fun getItem(position: Int): Fragment {
            // In RTL the last pager position holds the mention fragment.
            return when (mirrorPosition(position)) {
                0 -> MessageMentionFragment.newInstance(pageName, sourceName)
                1 -> MessageCommentFragment.newInstance(pageName, sourceName)
                2 -> MessageLikesFragment.newInstance(pageName, sourceName)
                else -> MessageFansFragment.newInstance(pageName, sourceName)
            }
        }

        override fun getPageTitle(position: Int): CharSequence? = tabTitles[mirrorPosition(position)]

        // Must equal tabTitles.size, because mirrorPosition mirrors around tabTitles.lastIndex.
        override fun getCount(): Int = 4
    }

    private val badgeCounts = mutableMapOf<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        // Fires on every onCreate, including recreation after a configuration change.
        AnalyticsTracker.instance().trackExpose(pageName, "notification_discover", sourceName, null)
    }

    override fun getSourceName(): String = "square_message"

    override fun getPageName(): String = "notification"

    // Tabs are laid out in reverse order for right-to-left locales
    private fun mirrorPosition(position: Int): Int {
        // Mirroring is its own inverse, so it maps pager position to logical index and back. With
        // four tabs, RTL turns 0 into 3 and 3 into 0.
        return if (ResourceUtils.isRtl()) {
            tabTitles.lastIndex - position
        } else {
            position
        }
    }

    private fun initViews() {
        binding.toolbar.apply {
            title = ResourceUtils.getString(R.string.square_message_title)
            setNavigationOnClickListener { finish() }
        }
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onPageChanged(position)
                // Analytics use the logical index so event names don't depend on layout direction.
                val index = mirrorPosition(position)
                sendTabExposeEvent(index)
            }
        })
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                val index = mirrorPosition(position)
                sendTabClickEvent(index)
            }

            override fun onTabReselect(position: Int) = Unit
        })
        // Posted so it runs only after onCreate returns and setViewPager has built the tabs.
        binding.tabLayout.post { initTabsState() }
    }

    private fun initTabsState() {
        // Counts must be loaded before refreshBadges, which treats a missing key as zero.
        loadBadgeCounts()
        refreshBadges()
        val target = intent.getStringExtra("tab")
        // A missing or unrecognised "tab" extra opens the mention tab.
        val targetPosition = when (target) {
            "mention" -> mirrorPosition(0)
            "comment" -> mirrorPosition(1)
            "likes" -> mirrorPosition(2)
            "fans" -> mirrorPosition(3)
            else -> mirrorPosition(0)
        }
        // Changing the page from here goes through onPageSelected, which clears that tab's badge.
        binding.tabLayout.setCurrentTab(targetPosition, false)
    }

    private fun onPageChanged(position: Int) {
        // The local count is zeroed along with the stored read state, so the badge hides without
        // reloading.
        when (mirrorPosition(position)) {
            0 -> {
                badgeCounts[BADGE_MENTION] = 0
                BadgeStats.instance.get().markMentionRead()
            }

            1 -> {
                badgeCounts[BADGE_COMMENT] = 0
                BadgeStats.instance.get().markCommentRead()
            }

            2 -> {
                badgeCounts[BADGE_LIKES] = 0
                BadgeStats.instance.get().markLikesRead()
            }

            3 -> {
                badgeCounts[BADGE_FANS] = 0
                BadgeStats.instance.get().markFansRead()
            }
        }
        refreshBadges()
    }

    private fun loadBadgeCounts() {
        BadgeStats.instance.get().let { stats ->
            badgeCounts[BADGE_MENTION] = stats.mentionCount()
            badgeCounts[BADGE_COMMENT] = stats.commentCount()
            badgeCounts[BADGE_LIKES] = stats.likeCount()
            badgeCounts[BADGE_FANS] = stats.fansCount()
        }
    }

    private fun refreshBadges() {
        binding.tabLayout.run {
            val mentionCount = badgeCounts[BADGE_MENTION] ?: 0
            // A zero or negative count hides the badge.
            if (mentionCount > 0) {
                showMsg(mirrorPosition(0), mentionCount, ResourceUtils.getColor(R.color.common_base_color), 3, 5)
            } else {
                hideMsg(mirrorPosition(0))
            }
            val commentCount = badgeCounts[BADGE_COMMENT] ?: 0
            if (commentCount > 0) {
                showMsg(mirrorPosition(1), commentCount, ResourceUtils.getColor(R.color.common_base_color), 3, 5)
            } else {
                hideMsg(mirrorPosition(1))
            }
            val likesCount = badgeCounts[BADGE_LIKES] ?: 0
            if (likesCount > 0) {
                showMsg(mirrorPosition(2), likesCount, ResourceUtils.getColor(R.color.common_base_color), 3, 5)
            } else {
                hideMsg(mirrorPosition(2))
            }
            val fansCount = badgeCounts[BADGE_FANS] ?: 0
            if (fansCount > 0) {
                showMsg(mirrorPosition(3), fansCount, ResourceUtils.getColor(R.color.common_base_color), 3, 5)
            } else {
                hideMsg(mirrorPosition(3))
            }
        }
    }

    private fun sendTabClickEvent(index: Int) {
        AnalyticsTracker.instance().trackClick(
            pageName,
            getEventName(index),
            sourceName,
            null
        )
    }

    private fun sendTabExposeEvent(index: Int) {
        AnalyticsTracker.instance().trackExpose(
            pageName,
            getEventName(index),
            sourceName,
            null
        )
    }

    private fun getEventName(index: Int): String {
        return when (index) {
            0 -> "notification_discover_mention"
            1 -> "notification_discover_comments"
            2 -> "notification_discover_like"
            3 -> "notification_discover_fans"
            else -> ""
        }
    }

    companion object {
        private const val BADGE_MENTION = "mention"
        private const val BADGE_COMMENT = "comment"
        private const val BADGE_LIKES = "likes"
        private const val BADGE_FANS = "fans"
    }
}
