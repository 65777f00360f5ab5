/*
 * Shows one static sticker in a container with an optional close button, passing taps on either to
 * a StickerCallback along with the sticker data currently held. showSticker replaces any previous
 * sticker view, while removeSticker and updateSticker act only when the held data's stickerId
 * matches, and clearSticker drops it unconditionally. The callback is dropped on detach, so it has
 * to be set again if the view is reattached.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.livelib.bean.StickerData
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import databinding.LiveStickerStaticBinding
import sticker.StickerView

class LiveStickerStaticView(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    interface StickerCallback {
        fun onStickerClick(stickerData: StickerData?)

        fun onStickerClose(stickerData: StickerData?)
    }

    /**
     * Set through setStickerStaticCallback and cleared in onDetachedFromWindow.
     */
    private var callback: StickerCallback? = null

    /**
     * The sticker currently shown; null after a clear or a matching remove, which makes
     * removeSticker and updateSticker return early.
     */
    private var stickerData: StickerData? = null

    private var stickerView: StickerView? = null

    private val binding = LiveStickerStaticBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Clicks pass the current stickerData, which is null once the sticker has been cleared.
        binding.stickerContainer.setOnDebouncedClick {
            callback?.onStickerClick(stickerData)
        }
        binding.ivClose.setOnDebouncedClick {
            callback?.onStickerClose(stickerData)
        }
    }


    /**
     * Builds a fresh StickerView on each call and drops any existing child first. The close button
     * is only made visible here, never hidden, so a later non-editable call leaves it as it was
     * until clearSticker or removeSticker hides it.
     */
    fun showSticker(data: StickerData, isEditable: Boolean) {
        this.stickerData = data
        val stickerView = StickerView(context)
        stickerView.setSticker(data)
        if (binding.stickerContainer.childCount > 0) {
            binding.stickerContainer.removeAllViews()
        }
        binding.stickerContainer.addView(stickerView)
        binding.stickerContainer.visibility = View.VISIBLE
        stickerView.show()
        this.stickerView = stickerView
        if (isEditable) {
            binding.ivClose.visibility = View.VISIBLE
        }
    }

    /**
     * Clears without checking the id; stickerView keeps its reference, but updateSticker returns
     * early while stickerData is null.
     */
    fun clearSticker() {
        stickerData = null
        if (binding.stickerContainer.childCount > 0) {
            binding.stickerContainer.removeAllViews()
        }
        binding.stickerContainer.visibility = View.GONE
        binding.ivClose.visibility = View.GONE
    }

    fun removeSticker(data: StickerData) {
        val value = stickerData ?: return
        if (value.stickerId == data.stickerId) {
            stickerData = null
            if (binding.stickerContainer.childCount > 0) {
                binding.stickerContainer.removeAllViews()
            }
            binding.stickerContainer.visibility = View.GONE
            binding.ivClose.visibility = View.GONE
        }
    }

    fun getStickerStaticCallback(): StickerCallback? {
        return callback
    }

    fun setStickerStaticCallback(StickerStaticCallback: StickerCallback?) {
        this.callback = StickerStaticCallback
    }

    /**
     * Updates the existing view in place only when the ids match; a different sticker needs
     * showSticker.
     */
    fun updateSticker(data: StickerData) {
        val value = stickerData ?: return
        if (value.stickerId == data.stickerId) {
            stickerView?.updateSticker(data)
        }
    }

    /**
     * Dropped before the superclass call, so no callback is kept once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        callback = null
        super.onDetachedFromWindow()
    }

}
