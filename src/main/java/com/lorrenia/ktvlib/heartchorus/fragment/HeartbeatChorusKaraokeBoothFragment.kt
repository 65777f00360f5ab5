/*
 * A karaoke booth page for heartbeat chorus rooms whose one tab is an empty extra page, reported
 * under its own page source. The companion create builds the page's arguments and shows it in one
 * step.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.fragment.RoomBaseKaraokeBoothFragment
import com.lorrenia.quasato.core.toolkit.ext.safeShow

class HeartbeatChorusKaraokeBoothFragment : RoomBaseKaraokeBoothFragment() {

    /**
     * Returns a new, empty Fragment on every call.
     */
    fun createExtraFragment(): Fragment = Fragment()

    /** The booth's one tab is its extra page. */
    override fun createQueueFragment(): Fragment = createExtraFragment()

    override fun getPageSource(): String = "ktv_heartbeat_chorus"

    companion object {
        /**
         * Returns the fragment after safeShow has been called on it under a fixed tag; anchor
         * defaults to 4, while tabConfig is always 6.
         */
        fun create(
            fragmentManager: FragmentManager,
            anchor: Int = 4,
            roomId: Long,
            viewType: Int
        ): HeartbeatChorusKaraokeBoothFragment {
            val fragment = HeartbeatChorusKaraokeBoothFragment()
            val bundle = bundleOf(
                "ANCHOR" to anchor,
                "tabConfig" to 6,
                "roomId" to roomId,
                "ktv_view_type" to viewType
            )
            fragment.arguments = bundle
            fragment.safeShow(
                fragmentManager,
                "HeartbeatChorusKaraokeBoothFragment"
            )
            return fragment
        }
    }
}
