/*
 * Reacts to the lyric trimmer's callbacks but acts only when a trim finishes, showing a toast
 * about the minimum clip length. Whether the toast has been shown is read from and written to
 * PublishViewModel.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.trimmer.view.LrcTrimmerView
import publish.PublishViewModel

internal class TrimmerCallback : LrcTrimmerView.OnTrimListener {

    override fun onSelectionChanged() {
    }

    override fun onLinesLoaded() {
    }

    override fun onTouchStateChanged(touch: Int, start: Boolean): Boolean {
        // Returns true for every touch state.
        return true
    }

    override fun onTrimFinished() {
        // 最短截取时间提示只显示一次
        if (!PublishViewModel.isMinTimeTipShown()) {
            ToastUtils.showToast(
                ResourceUtils.formatString(
                    R.string.lrc_trimmer_min_time_tip,
                    30L
                )
            )
            PublishViewModel.setMinTimeTipShown(true)
        }
    }

    override fun onError2(err: Throwable) {
    }
}
