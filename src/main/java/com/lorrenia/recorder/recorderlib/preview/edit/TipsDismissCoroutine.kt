/*
 * After five seconds, removes the tip image and text, clears the guide view references and hides
 * the template guide.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.delay

@Suppress("NOTHING_TO_INLINE")
private suspend inline fun SongEditPublishPreFragment.dismissTips(
    attachView: ViewGroup?, tipsImg: ImageView, tipsTxt: TextView
) {
    delay(5000)
    // The views are skipped when attachView is null, but the fields are still cleared.
    attachView?.removeView(tipsImg)
    attachView?.removeView(tipsTxt)
    targetGuideView = null
    guideOverlayView = null
    showTemplateGuide(false)
}
