package com.lorrenia.recorder.recorderlib.preview.ui

import android.content.Context
import android.content.Intent
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

/**
 * The edit page of a finished recording (opened by the recorder's provider and the re-record
 * pages). Plain screen: it takes the recording under "extra_capture_info", as the other song edit
 * pages do, and the page it is opened from under "from".
 */
class SongEditActivity : SMBaseActivity() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, ralviRaInfo: RalviRaInfo?, from: Int = 0) {
            context.startActivity(
                Intent(context, SongEditActivity::class.java).putExtra("extra_capture_info", ralviRaInfo).putExtra("from", from)
            )
        }
    }
}
