package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lorrenia.ktvlib.R
import queuehost.KtvQueueListHost

/** The booth's tabs, as its "ANCHOR" and "tabConfig" name them. */
private const val TAB_QUEUE = 1
private const val TAB_LIBRARY = 4

/**
 * A room's song booth: a sheet that holds the booth's tabs (the room's queue page, anchor 1, then the song library,
 * anchor 4, unless the booth's "tabConfig" leaves that bit out) and opens at the tab that "ANCHOR" names (the first
 * for another anchor); each tab without arguments gets the booth's room ("roomId"). The title counts the queued songs
 * and names the room's play type.
 */
abstract class RoomBaseKaraokeBoothFragment : DialogFragment(), KtvQueueListHost {

    protected val mTabFragments = ArrayList<Fragment>()
    private val tabAnchors = ArrayList<Int>()
    private var titleView: TextView? = null
    private var queueCount = -1
    private var playType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateFragment(savedInstanceState)
    }

    protected open fun onCreateFragment(savedInstanceState: Bundle?) {
        val roomId = arguments?.getLong("roomId") ?: 0L
        mTabFragments.add(createQueueFragment())
        tabAnchors.add(TAB_QUEUE)
        if ((arguments?.getInt("tabConfig", TAB_QUEUE or TAB_LIBRARY) ?: TAB_LIBRARY) and TAB_LIBRARY != 0) {
            mTabFragments.add(KtvSearchOrderSongFragment())
            tabAnchors.add(TAB_LIBRARY)
        }
        mTabFragments.forEach { if (it.arguments == null) it.arguments = bundleOf("roomId" to roomId) }
    }

    protected abstract fun createQueueFragment(): Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.room_karaoke_booth, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.booth_title)
        updateTitle()
        if (savedInstanceState == null && mTabFragments.isNotEmpty()) {
            val anchor = tabAnchors.indexOf(arguments?.get("ANCHOR") as? Int).coerceAtLeast(0)
            childFragmentManager.beginTransaction().replace(R.id.booth_container, mTabFragments[anchor]).commitNow()
        }
        initView(savedInstanceState)
        initData()
    }

    /** The booth's own views and data, once its tab shows. */
    protected open fun initView(savedInstanceState: Bundle?) {}

    protected open fun initData() {}

    /** The booth's page name for the logs. */
    open fun getPageSource(): String = "ktv"

    protected fun currentRoomId(): Long = arguments?.getLong("roomId") ?: 0L

    protected fun currentViewType(): Int = arguments?.getInt("ktv_view_type") ?: 0

    /** Shows the booth's next tab (the first after the last). */
    protected fun switchTab() {
        val current = mTabFragments.indexOfFirst { it.isAdded }
        val next = mTabFragments.getOrNull((current + 1) % mTabFragments.size) ?: return
        if (!next.isAdded) childFragmentManager.beginTransaction().replace(R.id.booth_container, next).commit()
    }

    override fun onDestroyView() {
        titleView = null
        super.onDestroyView()
    }

    override fun onQueueCountChanged(count: Int) {
        queueCount = count
        updateTitle()
    }

    /** The empty queue's order action is the room's own. */
    override fun onQueueEmptyActionClick() {}

    protected fun onQueueItemChanged(currentPlayType: Int) {
        playType = currentPlayType
        updateTitle()
    }

    /** The queue is read again: its count shows once it answers. */
    protected fun refreshQueue() {
        queueCount = -1
        updateTitle()
    }

    private fun updateTitle() {
        val mode = getString(if (playType == 1) R.string.booth_mode_video else R.string.booth_mode_audio)
        titleView?.text = if (queueCount < 0) mode else getString(R.string.booth_queue_title, queueCount, mode)
    }
}
