package com.lorrenia.recorder.recorderlib.recordsong.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.bean.SMMediaBean

/**
 * The song recording page, as the recorder's provider makes and opens it: it holds what it is
 * opened with (the song, source and join type, or the media and pages of [Starter.newInstance]).
 * The recording engine and the page's views have no file in the first commit and are not rebuilt.
 */
open class RalviRaFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    /** Makes and opens the page: [create] gives the page of the recording UI in use. */
    open class Starter(private val create: () -> RalviRaFragment) {
        /** The page for [mediaBean], shown in a host's container; the player it is handed goes no further. */
        fun newInstance(
            ralviRaMode: String?, mediaBean: SMMediaBean?, avController: PlaybackController?, propsId: Long,
            page: String?, source: String?, captureSource: String?,
        ): RalviRaFragment = create().apply {
            arguments = bundleOf(
                "ralvira_mode" to ralviRaMode, "media" to mediaBean, "props_id" to propsId, "page" to page,
                "source" to source, "capture_source" to captureSource,
            )
        }

        /** Opens the page over the screen in front, to sing [songId] alone (join type 0) or joining (1). */
        fun open(songId: String?, source: String, joinType: Int) {
            val activity = ScreenUtils.getTopActivity() as? FragmentActivity ?: return
            val page = create().apply {
                arguments = bundleOf("song_id" to songId, "source" to source, "join_type" to joinType)
            }
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, page, TAG)
                .addToBackStack(TAG)
                .commitAllowingStateLoss()
        }
    }

    companion object : Starter({ RalviRaFragment() }) {
        const val TAG = "RalviRaFragment"
    }
}
