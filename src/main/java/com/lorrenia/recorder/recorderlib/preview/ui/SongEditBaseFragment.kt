package com.lorrenia.recorder.recorderlib.preview.ui

import androidx.core.os.bundleOf
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.mvp.base.BaseFragment

/** The edit page of a finished recording as a fragment (the practice room shows it); it holds the recording and whether it came from a draft. */
open class SongEditBaseFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(info: RalviRaInfo, fromDraft: Boolean): SongEditBaseFragment = SongEditBaseFragment().apply {
            arguments = bundleOf("extra_capture_info" to info, "from_draft" to fromDraft)
        }
    }
}
