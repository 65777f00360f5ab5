/*
 * Splits one song selection into pages of pageSize entries and shows each page as a child fragment
 * in a horizontally paged ViewPager, with one entry fragment after the song pages. setData must
 * run before the view is created, because onViewCreated sizes the container from pageSize and
 * setupPager reads items. A page transformer shifts pages on one side so that neighbours overlap.
 * A page-change listener and a touch listener share currentPosition and pageOffset: the listener
 * keeps the pager off the entry page, and a release past the last song page opens the recommended
 * song activity for the selection.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.feature.sing.activity.LibraryRecommendSongAc
import com.lorrenia.quasato.sing.bean.LibrarySingRes
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.sing.adapter.FragmentsPagerAdapter as SingPagerAdapter

class NewSingSongListFragment : BaseFragment() {

    companion object

    private val mViewPager: ViewPager by bindView(R.id.hS)
    private val flContainer: FrameLayout by bindView(R.id.ha)
    /**
     * Replaced by a sublist in setupPager when it holds more than six pages' worth of entries.
     */
    private var items: MutableList<Any> = mutableListOf()
    private var selection: LibrarySingRes.LibrarySingSelection? = null
    /**
     * Rows per page, taken from the selection in setData; it must be positive because setupPager
     * divides by it.
     */
    private var pageSize = 5
    /**
     * Both fields stay at -1 until the first onPageScrolled call, so a release before any scroll
     * never passes the 0.15 offset check.
     */
    private var currentPosition = -1
    private var pageOffset = -1f
    fun setData(
        list: List<Any>,
        songList: LibrarySingRes.LibrarySingSelection,
    ) {
        selection = songList
        pageSize = songList.pageSize
        items.clear()
        items.addAll(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.sing_song_list_block, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each row gets 76dp, so pageSize 5 gives a 380dp container; setupPager adds 14dp when an
        // ad is present.
        flContainer.setLayoutHeight(ResourceUtils.dpToPx((76 * pageSize)))
        // There are at most six song pages plus the entry page, so a limit of six keeps every page
        // attached.
        mViewPager.offscreenPageLimit = 6
        mViewPager.setPageTransformer(true) { page, position ->
            transformPage(page, position)
        }
        setupPager()
    }

    private fun transformPage(
        page: View,
        position: Float,
    ) {
        // position is the page's offset from the centre in page widths. Only pages on the trailing
        // side are pulled back, by 22dp per width; for example, position 1 in left-to-right moves
        // the page 22dp left.
        if (ResourceUtils.isRtl()) {
            when {
                position < 0 -> {
                    page.translationX = ResourceUtils.dpToPx(22) * -position
                }
            }
        } else {
            when {
                position > 0 -> {
                    page.translationX = -ResourceUtils.dpToPx(22) * position
                }
            }
        }
    }

    private fun setupPager() {
        items.forEach {
            // Any NativeAdBean in the list raises the height by 14dp; several ads set the same
            // value again.
            if (it is NativeAdBean) {
                flContainer.setLayoutHeight(ResourceUtils.dpToPx((76 * pageSize) + 14))
            }
        }
        val fragments = mutableListOf<Fragment>()
        // Keep at most six pages of songs
        if (items.size > 6 * pageSize) {
            items = items.subList(0, 6 * pageSize)
        }
        // Rounds up: 23 items with pageSize 5 give 4 full pages plus one, so 5 pages.
        val pageCount = items.size.let {
            if (it % pageSize == 0) {
                it / pageSize
            } else {
                it / pageSize + 1
            }
        }
        val totalNum = items.size
        for (i in 0 until pageCount) {
            val subList = mutableListOf<Any>()
            var num = pageSize
            // Only the last page can be short; with 23 items it takes 23 % 5 = 3 entries, indices
            // 20 to 22.
            if (totalNum % pageSize > 0 && i == pageCount - 1) {
                num = totalNum % pageSize
            }
            for (j in 0 until num) {
                if (totalNum > i * pageSize + j) {
                    subList.add(items[i * pageSize + j])
                }
            }
            val newSingSubSongPagerFragment = NewSingSubSongPagerFragment.newInstance()
            newSingSubSongPagerFragment.setPageData(subList, pageSize, i == pageCount - 1)
            newSingSubSongPagerFragment.setPage(i + 1)
            fragments.add(newSingSubSongPagerFragment)
        }
        // The entry page always follows the song pages, so fragments.size is pageCount + 1 and the
        // last song page sits at fragments.size - 2.
        fragments.add(NewSingSubEnterSongListFragment())
        mViewPager.adapter = SingPagerAdapter(childFragmentManager, fragments)
        // Right-to-left starts at the last index, and left-to-right starts at index 0.
        mViewPager.setCurrentItem(if (ResourceUtils.isRtl()) fragments.size - 1 else 0, false)
        mViewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Mirrors the raw index in right-to-left so that the touch check below
                    // compares against the same page numbers in either direction.
                    currentPosition = if (ResourceUtils.isRtl()) fragments.size - position - 1 else position
                    pageOffset = positionOffset
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                // The trailing entry page is never settled on; snap back to the last song page
                override fun onPageSelected(position: Int) {
                    // In right-to-left the code treats index 0 as the entry page and bounces to
                    // index 1; otherwise the last index is the entry page.
                    if (ResourceUtils.isRtl()) {
                        if (position == 0) mViewPager.setCurrentItem(
                            1,
                            false,
                        )
                    } else {
                        if (position == fragments.size - 1) mViewPager.setCurrentItem(
                            position - 1,
                            false,
                        )
                    }
                }
            },
        )
        // Dragging past the last song page opens the recommended song list
        mViewPager.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // On release in left-to-right, the tracked index must be the last song page with
                // more than 0.15 of a swipe toward the entry page. Right-to-left checks the
                // mirrored index fragments.size - 1 instead.
                if (!ResourceUtils.isRtl()) {
                    if (currentPosition == fragments.size - 2 && pageOffset > 0.15f) {
                        LibraryRecommendSongAc.start(context, selection?.url, selection?.selectionName)
                    }
                } else {
                    if (currentPosition == fragments.size - 1 && pageOffset > 0.15f) {
                        LibraryRecommendSongAc.start(context, selection?.url, selection?.selectionName)
                    }
                }
            }
            // Returning false leaves the event to the ViewPager, so normal swiping still happens.
            false
        }
    }
}
