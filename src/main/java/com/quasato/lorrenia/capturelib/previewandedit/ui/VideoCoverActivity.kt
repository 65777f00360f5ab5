package com.quasato.lorrenia.capturelib.previewandedit.ui

import android.app.Activity
import android.content.Intent
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/**
 * The cover picker of a capture, which the capture preview page opens for a result (999, the cover as
 * "key_cover_info"). Plain screen: its cover page (trimmer.VideoCoverFragment) is not in the build yet.
 */
class VideoCoverActivity : SMBaseActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity, captureInfo: CaptureInfo?) {
            val intent = Intent(activity, VideoCoverActivity::class.java)
            intent.putExtra("extra_capture_info", captureInfo)
            activity.startActivityForResult(intent, 999)
        }
    }
}
