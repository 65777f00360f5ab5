/*
 * Hosts three pager pages, my songs (0), downloaded (1) and collected (2), under a tab strip, and
 * runs a batch-delete mode across them. The batch entry button c is hidden on the collected page,
 * in batch mode and when the visible page reports no songs. setBatchDeleteMode, deleteSongs,
 * selectAllAndGetIds and onSongSelected act only on the page at the pager's current item. They
 * reach that page through the references MySongsPagerAdapter keeps as it creates each one. Child
 * results for three navigation keys are passed on to the parent fragment manager.
 */
package com.lorrenia.quasato.feature.sing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.viewpager.widget.ViewPager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.fragment.SingDownloadFragment
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.BaseFragmentPagerAdapter
import com.lorrenia.starmakerapp.R
import events.BatchModeEvent
import singevents.SongsPageEvent
import java.util.concurrent.CopyOnWriteArrayList
import databinding.FragmentSingMySongsBinding
import eventbus.EventBus

/**
 * 歌曲中心的页面
 * 里面切片展示我的歌曲/已下载/收藏
 */
class SingMySongsFragment : BaseFragment<FragmentSingMySongsBinding>() {

    /**
     * 当前的页面是否处于批量删除模式
     */
    private var batchDeleteMode: Boolean = false
    /**
     * Read from the arguments in initView and handed to the my-songs and collected pages the
     * adapter creates.
     */
    private var activitySource: Int? = 0


    private val isCollectedPage: Boolean
        get() = dataBinding.f.currentItem == 2

    private fun registerResultListeners() {
        listenForResult("jump_to_recording_by_recording")
        listenForResult("jump_to_playdetail")
        listenForResult("jump_to_song_detail")
    }

    private fun listenForResult(requestKey: String) {
        // Re-sends the child's result under the same key through this fragment's parent fragment
        // manager.
        childFragmentManager.setFragmentResultListener(requestKey, this) { key, bundle -> setFragmentResult(key, bundle) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        activitySource = arguments?.getInt("activity_source")
        val bundle = requireActivity().intent.extras
        // A "tab" extra of "downloaded" on the hosting activity's intent opens page 1. Otherwise
        // page 1 is chosen only when no network is available, else page 0. A missing extras bundle
        // counts as not "downloaded".
        val i = if (bundle?.getString("tab") != "downloaded") {
            val hasNet: Boolean = NetworkUtils.isNetworkAvailable(context)
            !hasNet
        } else true
        val startPosition = if (i) 1 else 0

        this.dataBinding.f.apply {
            adapter = MySongsPagerAdapter(childFragmentManager, startPosition, activitySource)
            this@SingMySongsFragment.dataBinding.g.setViewPager(this)
            currentItem = startPosition
            // This listener only hides the entry on reaching the collected page. Leaving that page
            // does not show it again; that is left to updateEntryVisibility and
            // setBatchDeleteMode(false).
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                private val isCollectedPageNow: Boolean
                    get() =
                        this@SingMySongsFragment.isCollectedPage

                override fun onPageScrollStateChanged(p0: Int) = Unit

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) = Unit

                override fun onPageSelected(position: Int) {
                    if (isCollectedPageNow) {
                        dataBinding.c.visibility = View.GONE
                    }
                }

            })
        }
        // Sets the first entry visibility; with a start position of 0 or 1 this branch shows it.
        if (!isCollectedPage) {
            this@SingMySongsFragment.dataBinding.c.visibility = View.VISIBLE
        } else {
            this@SingMySongsFragment.dataBinding.c.visibility = View.GONE
        }
        this.dataBinding.c.apply {
            setOnClickListener {
                // Ignored on the collected page. Elsewhere the button hides itself, enters batch
                // mode and notifies listeners with BatchModeEvent.
                if (!this@SingMySongsFragment.isCollectedPage) {
                    visibility = View.GONE
                    setBatchDeleteMode(true)
                    EventBus.getDefault().post(BatchModeEvent())
                }
            }
        }
        // Button b is made visible only in batch mode by setBatchDeleteMode and posts
        // SongsPageEvent when clicked.
        this.dataBinding.b.apply {
            setOnClickListener {
                EventBus.getDefault().post(SongsPageEvent())
            }
        }
    }

    /**
     * 开启或者关闭批量删除的模式
     */
    fun setBatchDeleteMode(batchDeletePageModel: Boolean) {
        // Turning the mode on dims the tab strip to half alpha, shows button b, turns on
        // interception for e and d, and hides the entry. Turning it off reverses these and shows
        // the entry again unless the collected page is current.
        batchDeleteMode = batchDeletePageModel
        if (batchDeleteMode) {
            this.dataBinding.g.apply {
                alpha = 0.5f
            }
            this.dataBinding.b.visibility = View.VISIBLE
            this.dataBinding.e.setIsIntercept(true)
            this.dataBinding.d.setIsIntercept(true)
            dataBinding.c.visibility = View.GONE
        } else {
            this.dataBinding.g.apply {
                alpha = 1f
            }
            this.dataBinding.b.visibility = View.GONE
            this.dataBinding.e.setIsIntercept(false)
            this.dataBinding.d.setIsIntercept(false)
            if (!isCollectedPage) {
                dataBinding.c.visibility = View.VISIBLE
            } else {
                dataBinding.c.visibility = View.GONE
            }
        }


        (this.dataBinding.f.adapter as? MySongsPagerAdapter)?.let {
            // The mode goes only to the page on screen. A page reference stays null until the
            // adapter's getItem has built it, and then nothing is forwarded.
            when (this.dataBinding.f.currentItem) {
                0 -> it.getMySongsPage()?.setBatchDeleteMode(batchDeletePageModel)
                1 -> it.getDownloadPage()?.setBatchDeleteMode(batchDeletePageModel)
                2 -> it.getCollectedPage()?.setBatchDeleteMode(batchDeletePageModel)
            }
        }

    }

    /**
     * 没有歌曲的时候隐藏批量删除的按钮
     */
    fun updateEntryVisibility(isEmpty: Boolean, tabKey: String?) {
        // Reports are ignored during batch mode, so the entry stays hidden until
        // setBatchDeleteMode(false).
        if (!batchDeleteMode) {
            // Unknown keys map to -1, which never equals a pager index, so they change nothing.
            val pos: Int = when (tabKey) {
                "my_songs" -> 0
                "songs_download" -> 1
                "my_songs_collected" -> 2
                else -> -1
            }
            if (isCollectedPage) {
                this.dataBinding.c.visibility = View.GONE
            } else {
                // Only the page on screen may toggle the entry. tabKey "songs_download" with
                // isEmpty true while item 1 is current hides it; the same report while item 0 is
                // current is ignored.
                if (pos == this.dataBinding.f.currentItem) {
                    if (isEmpty) {
                        this.dataBinding.c.visibility = View.GONE
                    } else {
                        this.dataBinding.c.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * A song picked or unpicked in batch mode goes to the song page shown (my songs or collected).
     */
    fun onSongSelected(songId: String?, isSelected: Boolean) {
        val adapter = this.dataBinding.f.adapter as? MySongsPagerAdapter ?: return
        // The downloaded page (1) takes no selection changes. The bean sent to the others carries
        // only the id and the matching checkbox state.
        val page = when (this.dataBinding.f.currentItem) {
            0 -> adapter.getMySongsPage()
            2 -> adapter.getCollectedPage()
            else -> null
        }
        page?.onSongSelectChanged(SongBean().apply {
            id = songId
            selectState = if (isSelected) SongBean.CHECKBOX_HAS_SELECT else SongBean.CHECKBOX_NOT_SELECT
        })
    }

    override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): FragmentSingMySongsBinding {
        return FragmentSingMySongsBinding.inflate(layoutInflater, viewGroup, false)
    }

    /**
     * 批量删除歌曲需要当前存活的页面
     */
    fun deleteSongs(deleteALL: Boolean, songIds: ArrayList<String>) {
        (this.dataBinding.f.adapter as? MySongsPagerAdapter)?.let {
            // Deletion reaches only the current page; if that page has not been built yet, the
            // call does nothing.
            when (this.dataBinding.f.currentItem) {
                0 -> it.getMySongsPage()?.deleteSongs(deleteALL, songIds)
                1 -> it.getDownloadPage()?.deleteSongs(deleteALL, songIds)
                2 -> it.getCollectedPage()?.deleteSongs(deleteALL, songIds)
            }
        }
    }

    /**
     * 传递当前页面是全选还是半选中状态
     */
    fun selectAllAndGetIds(checkedAll: Boolean): ArrayList<String>? {
        (this.dataBinding.f.adapter as? MySongsPagerAdapter)?.let {
            // Returns null when the adapter is not a MySongsPagerAdapter, when the current page
            // has not been built, or when the current item is outside 0 to 2.
            when (this.dataBinding.f.currentItem) {
                0 -> return it.getMySongsPage()?.selectAllAndGetIds(checkedAll)
                1 -> return it.getDownloadPage()?.selectAllAndGetIds(checkedAll)
                2 -> return it.getCollectedPage()?.selectAllAndGetIds(checkedAll)
            }
        }
        return null
    }


    companion object {
        fun newInstance(activitySource: Int?): SingMySongsFragment {
            return SingMySongsFragment().apply {
                arguments = Bundle().apply {
                    putInt("activity_source", activitySource ?: 0)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerResultListeners()
    }

    /**
     * Keeps a reference to each page as getItem builds it, so the host fragment can call into the
     * page on screen.
     */
    class MySongsPagerAdapter(fm: FragmentManager, firstPrimaryLoadPos: Int, private val activitySource: Int?)
        : BaseFragmentPagerAdapter(fm, 1, firstPrimaryLoadPos) {
        private var mySongsPage: SingSubpageFragment? = null
        private var collectedPage: SingSubpageFragment? = null
        private var downloadPage: SingDownloadFragment? = null


        private val titles = ResourceUtils.getStringArray(R.array.i)

        /**
         * The my-songs and collected pages are the same fragment type, each given one TabBean. The
         * two beans differ only in the last argument, "my_songs" versus "my_songs_collected",
         * which are the keys updateEntryVisibility maps to 0 and 2.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> {
                    mySongsPage = SingSubpageFragment.newInstance(activitySource = activitySource).apply {
                        val mySongs = TabBean(ResourceUtils.getString(ResourceR.string.yL), "my_songs", 0, false, "my_songs")
                        setTabs(CopyOnWriteArrayList(arrayOf(mySongs)), 0)
                    }
                    mySongsPage as Fragment
                }
                1 -> {
                    downloadPage = SingDownloadFragment.newInstance()
                    downloadPage as Fragment
                }
                2 -> {
                    collectedPage = SingSubpageFragment.newInstance(activitySource = activitySource).apply {
                        val collected = TabBean(ResourceUtils.getString(ResourceR.string.yL), "my_songs", 0, false, "my_songs_collected")
                        setTabs(CopyOnWriteArrayList(arrayOf(collected)), 0)
                    }
                    collectedPage as Fragment
                }
                else -> {
                    SingSubpageFragment.newInstance(activitySource = activitySource)
                }
            }
        }

        override fun getCount(): Int = 3

        /**
         * Positions beyond the string array get an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence = titles.getOrNull(position) ?: ""

        fun getMySongsPage(): SingSubpageFragment? = mySongsPage

        fun getDownloadPage(): SingDownloadFragment? = downloadPage

        fun getCollectedPage(): SingSubpageFragment? = collectedPage
    }

}
