/*
 * Builds a wrap-content popup from the guide_play_recording_share layout and sets it focusable and
 * outside-touchable, with a transparent background drawable; the guide_content text gets a
 * different background when isFullScreenTweet is true.
 */
package com.lorrenia.quasato.newdetail.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.melodi.android.melodi.R
import popup.BasePopupWindow

class RecordingShareGuidePopup
constructor(
    context: Context,
    isFullScreenTweet: Boolean = false
) : BasePopupWindow(context) {

    private val guideText: TextView

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.guide_play_recording_share, null)
        setContentView(contentView)
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        guideText = contentView.findViewById(R.id.guide_content)
        // Only the full-screen variant swaps the text background; otherwise the layout's own
        // background stays.
        if (isFullScreenTweet) {
            guideText.setBackgroundResource(R.drawable.bg_custom_effect)
        }
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
    }

    companion object

}
