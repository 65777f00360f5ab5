/*
 * Shows a two-tab pager of TrendTopicFragment pages under a toolbar and a title/description
 * header. When ResourceUtils.isRtl() is true, every pager position goes through
 * getMirroredPosition, so titles, the "tab" argument and analytics all use the same logical index
 * (0 recommend, 1 following). Tab taps log clicks, page changes log shows, and fragments fill the
 * header through setTitleAndDescription.
 */
package com.lorrenia.quasato.trend.subpage

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.ActivityTrendTopicBinding
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.StatusBarUtils
import com.lorrenia.quasato.core.view.TabPagerAdapter
import analytics.AnalyticsTracker
import com.flyco.tablayout.listener.OnTabSelectListener

class TrendTopicActivity : SMBaseActivity() {

    private val binding: ActivityTrendTopicBinding by lazy {
        ActivityTrendTopicBinding.inflate(layoutInflater)
    }

    /**
     * The order here fixes the logical index: 0 is recommend and 1 is following, matching the
     * analytics keys and the fragment's tabIndex.
     */
    private var tabTitles: Array<String> = arrayOf(
        ResourceUtils.getString(R.string.recommend),
        ResourceUtils.getString(R.string.following)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarUtils.resetStatusBar(this)
        binding.toolBar.setNavigationOnClickListener { finish() }
        binding.toolBar.title = ""
        val adapter = TrendTopicPagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = adapter
        // The adapter is set on the line above so the tab layout can build its tabs from the
        // pager's adapter.
        binding.tabLayout.setViewPager(binding.viewPager)
        // The safe cast skips the recolor when the background is not a GradientDrawable.
        val drawable = binding.viewAdorn.background as? GradientDrawable
        drawable?.setColor(0xFFF7F7F7.toInt())
        drawable?.invalidateSelf()
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) = Unit

            override fun onTabSelect(position: Int) {
                // The tab position is mapped back to the logical index before it picks the
                // analytics key; with isRtl() true, tab 0 logs "topiclist_following".
                val postion = getMirroredPosition(adapter, position)
                val index = when (postion) {
                    0 -> "topiclist_recommend"
                    1 -> "topiclist_following"
                    else -> null
                }
                index?.run {
                    AnalyticsTracker.getInstance().logClick("topic_list", this, null, null)
                }
            }
        })
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // This listener is added before the jump below, so that jump can also log a show for
            // the page it opens.
            override fun onPageSelected(position: Int) {
                val postion = getMirroredPosition(adapter, position)
                val index = when (postion) {
                    0 -> "topiclist_recommend"
                    1 -> "topiclist_following"
                    else -> null
                }
                index?.run {
                    AnalyticsTracker.getInstance().logShow("topic_list", this, null, null)
                }
            }
        })
        //阿拉伯的页面移动只需要显示在最后一页
        if (ResourceUtils.isRtl()) {
            // With two titles lastIndex is 1, which mirrors to logical 0, so the recommend page
            // opens first.
            binding.viewPager.currentItem = tabTitles.lastIndex
        }
    }

    override fun getPageName(): String {
        return "trend_topic"
    }

    /**
     * Example with count 2 and isRtl() true: position 0 gives 1 and position 1 gives 0. Otherwise
     * the position is returned as is.
     */
    fun getMirroredPosition(adapter: PagerAdapter, position: Int): Int {
        return if (ResourceUtils.isRtl()) {
            (adapter.count) - 1 - position
        } else {
            position
        }
    }

    /**
     * Each fragment calls this from its header observer, so the last value to arrive sets the
     * text.
     */
    fun setTitleAndDescription(title: String, description: String) {
        binding.tvTitle.text = title
        binding.tvDescription.text = description
    }


    private inner class TrendTopicPagerAdapter(
        fm: FragmentManager
    ) : TabPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount() = tabTitles.size

        override fun getPageTitle(position: Int): CharSequence {
            val postion = getMirroredPosition(this, position)
            return tabTitles[postion]
        }

        override fun getItem(position: Int): Fragment {
            val postion = getMirroredPosition(this, position)
            // The "tab" argument holds the logical index, not the pager position;
            // TrendTopicFragment reads it as tabIndex.
            return TrendTopicFragment().apply {
                arguments = bundleOf("tab" to postion)
            }
        }
    }

}
