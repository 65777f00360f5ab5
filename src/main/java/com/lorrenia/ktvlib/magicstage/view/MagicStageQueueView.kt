package com.lorrenia.ktvlib.magicstage.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.ktvlib.R

/**
 * The magic stage's song-queue button (the interact page's queueView): the queued songs' count, or the picked song's
 * download percent while it comes down. No file holds it: written from the interact page's calls.
 */
class MagicStageQueueView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var count = 0

    init {
        setQueueCount(0)
    }

    fun setQueueCount(count: Int) {
        this.count = count
        text = context.getString(R.string.magic_stage_queue_count, count)
    }

    /** A percent under 100 shows the download; done (100 or more) shows the count again. */
    fun setDownloadState(progress: Int?) {
        text = if (progress != null && progress in 0..99) context.getString(R.string.magic_stage_queue_download, progress)
        else context.getString(R.string.magic_stage_queue_count, count)
    }
}
