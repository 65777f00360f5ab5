package com.lorrenia.recorder.recorderlib.preview.ui

import android.app.Activity
import android.content.Intent
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity

/**
 * The cover page of a recording being edited (the edit page's "open album"). Plain screen: it
 * takes the recording under "extra_capture_info", as the other song edit pages do.
 */
class SongEditCoverActivity : SMBaseActivity() {
    companion object {
        fun start(activity: Activity, recordInfo: RalviRaInfo?) {
            activity.startActivity(
                Intent(activity, SongEditCoverActivity::class.java).putExtra("extra_capture_info", recordInfo)
            )
        }
    }
}
