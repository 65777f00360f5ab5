package com.lorrenia.recorder.recorderlib.recordpractice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.general.bean.SMMediaBean

/**
 * The practice room's recording page, as the recorder's provider makes it: it holds the media and
 * the room's border height it is made with. Its recording views have no file in the first commit.
 */
class PracticeRecordInteractionFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        fun newInstance(
            ralviRaMode: String, mediaBean: SMMediaBean?, page: String?, source: String?, captureSource: String?,
            borderHeight: Int, isImmersive: Boolean,
        ) = PracticeRecordInteractionFragment().apply {
            arguments = bundleOf(
                "ralvira_mode" to ralviRaMode, "media" to mediaBean, "page" to page, "source" to source,
                "capture_source" to captureSource, "border_height" to borderHeight, "immersive" to isImmersive,
            )
        }
    }
}
