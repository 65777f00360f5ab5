package com.quasato.lorrenia.capturelib.capture.ui

import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import com.lorrenia.quasato.controller.PlaybackController
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import prop.PropItem

/**
 * The capture page that CaptureActivity hosts: it takes the capture's mode, album entrance, result
 * flag, background song, props and sources as arguments, and the prop to load first. The camera
 * and the video engine are devices, not rebuilt: the page records nothing, and back leaves it
 * ("record_exit").
 */
class PreCaptureMediaFragment : BaseFragment() {

    private var autoLoadProp: PropItem? = null

    fun setAutoLoadProp(prop: PropItem?) {
        autoLoadProp = prop
    }

    /** Nothing is being recorded, so back exits the capture page at once. */
    fun handleBackPressed() {
        setFragmentResult("record_exit", Bundle())
    }

    companion object {
        /** The argument keys are those of the capture pages (CaptureNoBgmFragment). */
        fun newInstance(
            mode: Int,
            enableAlbum: Boolean,
            isStartForResult: Boolean,
            bgmModel: CaptureAudioModel?,
            groupModel: CaptureGroupModel?,
            propsId: Long,
            page: String?,
            source: String?,
            avController: PlaybackController?,
            captureSource: String?,
            promotionId: String? = null
        ): PreCaptureMediaFragment {
            val fragment = PreCaptureMediaFragment()
            val bundle = Bundle()
            bundle.putInt("extra_capture_record_mode", mode)
            bundle.putBoolean("extra_capture_album_entrance", enableAlbum)
            bundle.putBoolean("extra_is_start_for_result", isStartForResult)
            bundle.putParcelable("extra_capture_bgm_model", bgmModel)
            bundle.putParcelable("extra_capture_group_model", groupModel)
            bundle.putLong("extra_capture_props_id", propsId)
            bundle.putString("PAGE", page)
            bundle.putString("SOURCE", source)
            bundle.putString("capture_source", captureSource)
            bundle.putString("promotion_id", promotionId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
