package com.lorrenia.recorder.recorderlib.preview.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import binder.SongRecordBinder
import com.lorrenia.baserecord.model.RalviRaInfo

/**
 * The publish page's voice page (its first tab): written from the page's call only. The page hands it the take, whether the
 * take came from a draft and its segment re-record status; the effect, AI voice and tips helpers in this package
 * (`*Coroutine`, `AiVoice*`, `VocalDetectCallback`, `TipsLayoutRunnable`, ...) name its other members and stay out.
 */
class SongEditPublishPreVoiceFragment : Fragment() {

    val recordInfo: RalviRaInfo?
        get() = (arguments?.getBinder(KEY_SONG_RECORD_BINDER) as? SongRecordBinder)?.getRecordInfo()

    val isFromDraft: Boolean
        get() = arguments?.getBoolean(EXTRA_IS_FROM_DRAFT) ?: false

    val segmentReRecordStatus: Int
        get() = arguments?.getInt(SEGMENT_RE_RECORD_STATUS) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    companion object {
        private const val KEY_SONG_RECORD_BINDER = "key_song_record_binder"
        private const val EXTRA_IS_FROM_DRAFT = "extra_is_from_draft"
        private const val SEGMENT_RE_RECORD_STATUS = "segment_re_record_status"

        fun newInstance(info: RalviRaInfo?, isFromDraft: Boolean, segmentReRecordStatus: Int) =
            SongEditPublishPreVoiceFragment().apply {
                arguments = Bundle().apply {
                    info?.let { putBinder(KEY_SONG_RECORD_BINDER, SongRecordBinder(it)) }
                    putBoolean(EXTRA_IS_FROM_DRAFT, isFromDraft)
                    putInt(SEGMENT_RE_RECORD_STATUS, segmentReRecordStatus)
                }
            }
    }
}
