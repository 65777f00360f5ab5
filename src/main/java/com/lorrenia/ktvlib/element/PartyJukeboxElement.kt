/*
 * Inflates the party jukebox layout into this RelativeLayout and exposes small setters for the
 * queue count, singing text and download progress, plus the container that hosts the KTV seats.
 * Its state lives entirely in the binding's views, which the setters write directly. The item
 * touch listener turns a RecyclerView gesture's start and end into onTouchStart and onTouchEnd
 * calls without consuming the gesture.
 */
package com.lorrenia.ktvlib.element

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.LayoutPartyJukeboxBinding

class PartyJukeboxElement(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    companion object

    interface JukeboxListener {

    }

    private var binding: LayoutPartyJukeboxBinding

    init {
        // Passing this as the parent attaches the inflated views directly to this layout.
        binding = LayoutPartyJukeboxBinding.inflate(LayoutInflater.from(context), this)
        binding.btnJukebox.setOnClickListener {

        }
        binding.btnQueue.setOnClickListener {

        }
        binding.singingLayout.setOnDebouncedClick {

        }
        binding.btnMore.setOnClickListener {

        }
        // Starts in the empty-queue state, with the singing song hidden and the Ap tips text
        // shown.
        setQueueCount(0)
    }

    /**
     * Down starts a gesture, and up or cancel ends it. Returning false means the RecyclerView
     * never hands the gesture to this listener.
     */
    private val touchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    onTouchStart()
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    onTouchEnd()
                }
            }
            return false
        }
    }

    fun onTouchStart() {

    }

    private fun onTouchEnd() {

    }

    private fun setSingingTipsText(text: String) {
        binding.tvSingingTips.text = text
    }

    fun getCrtDownloadProgress() = binding.pbDownload.progress

    fun setDownloadProgress(progress: Int) {
        binding.pbDownload.progress = progress
    }

    @SuppressLint("SetTextI18n")
    fun setQueueCount(queueCount: Int) {
        // The count goes through the uw format string with a trailing space appended. Only counts
        // of 0 or below change the singing views; positive counts leave them as they were.
        binding.tvQueueCount.text = ResourceUtils.getFormatString(R.string.uw, queueCount) + " "
        if(queueCount <= 0){
            binding.tvSingingSong.isGone = true
            setSingingTipsText(ResourceUtils.getString(R.string.Ap))
        }
    }

    fun getJukeboxListener(): JukeboxListener? = null

    fun setJukeboxListener(listener: JukeboxListener?) {
    }

    fun setSingingTvText(text: String) {
        binding.tvSinging.text = text
    }

    /**
     * Returns the container that callers fill with seat views.
     */
    fun getKtvSeatContainer(): FrameLayout {
        return binding.vSeatContainer
    }
}
