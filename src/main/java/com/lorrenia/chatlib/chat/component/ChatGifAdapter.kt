/*
 * Binds chat gif thumbnails in a list and turns each touch on an item into either a click or a
 * held preview. onBindViewHolder loads a still bitmap, stores the full url in the item view's tag
 * and installs the adapter itself as the touch listener. onTouch is shared by every item and keeps
 * one timer and a longPressed flag. The timer's background task sets the flag and posts the
 * preview to TaskExecutor, which reads the url back from the tag. Because onTouch consumes events,
 * the click listener runs only through performClick on a short touch.
 */
package com.lorrenia.chatlib.chat.component

import adapter.ViewHolderDelegate
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorrenia.chatlib.R
import com.lorrenia.photoalbum.R.color
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import java.util.Timer
import java.util.TimerTask
import gif.GifTouchTracker
import image.ImageLoader

class ChatGifAdapter(private val listener: GifClickListener) : ViewHolderDelegate<ChatGifAdapter.GifViewHolder, ChatGifAdapter.GifItem>(),
    View.OnTouchListener {
    /**
     * Shared by every item's touch: reset on each DOWN, set by the timer task, cleared on UP and
     * CANCEL.
     */
    private var longPressed = false
    /**
     * Only the latest DOWN's timer is kept; a new DOWN cancels the previous one before scheduling.
     */
    private var timer: Timer? = null
    override fun createViewHolder(parent: ViewGroup): GifViewHolder =
        GifViewHolder(parent)

    override fun onBindViewHolder(holder: GifViewHolder, model: GifItem) {
        ImageLoader.with(holder.ivGif)
            .asBitmap()
            .placeholder(ColorDrawable(ResourceUtils.getColor(color.b)))
            .load(if (model.gifBean.defaultUrl.isNullOrEmpty()) model.gifBean.url else model.gifBean.defaultUrl)
            .into(holder.ivGif)
        holder.itemView.setOnTouchListener(this)
        holder.itemView.setOnClickListener { listener.onGifClick(model.gifBean, model.watermarkUrl) }
        // The tag holds url, not defaultUrl; onTouch casts it to String to open the preview.
        holder.itemView.tag = model.gifBean.url
    }

    class GifViewHolder(parent: ViewGroup) : androidx.recyclerview.widget.RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.r0, parent, false)
    ) {
        val ivGif: ImageView by bindView(R.id.t2)

    }

    class GifItem constructor(val gifBean: ChatGifBean, val watermarkUrl: String)

    interface GifClickListener {
        fun onGifClick(gifDetail: ChatGifBean, watermarkUrl: String)
    }

    // Holding for 300 ms shows a preview of the gif; a shorter touch is treated as a click.
    override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            longPressed = false
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                // run executes on the Timer's own thread, so the view work is posted through
                // TaskExecutor instead of done here.
                override fun run() {
                    longPressed = true
                    TaskExecutor.post(Runnable {
                        // Rechecked when the post runs: if UP or CANCEL cleared the flag after the
                        // timer fired, the preview is skipped.
                        if (!longPressed) return@Runnable
                        GifTouchTracker.showPreview(v, v.tag as String)
                    })
                }
            }, 300)
        }
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            timer?.cancel()
            timer = null
            if (!longPressed) {
                // A short touch fires the click listener set in onBindViewHolder.
                v.performClick()
            } else {
                GifTouchTracker.dismissPreview()
            }
            longPressed = false
        }
        if (motionEvent.action == MotionEvent.ACTION_CANCEL) {
            timer?.cancel()
            timer = null
            if (longPressed) {
                GifTouchTracker.dismissPreview()
            }
            longPressed = false
        }
        // Consuming every event keeps the following MOVE, UP and CANCEL events coming to this
        // listener.
        return true
    }
}
