/*
 * Binds a recommended-content tile. The cover is chosen by tweet type, the like count is shown,
 * and a play icon appears for video and record tweets. Each bind checks whether the tile is at
 * least half on screen and marks the model shown if so. The same check runs again on every
 * ScrollCheckEvent from EventBus. Those subscriptions pile up in one CompositeDisposable until
 * destroy is called. A click on a tile passes the bound model, the recording flag and the adapter
 * position to the listener, but only when the network is available.
 */
package com.lorrenia.quasato.detail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import format.NumberFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NetworkChecker
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.detail.bean.ContentRecommendModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R
import event.ScrollCheckEvent
import bus.EventBus
import reactive.CompositeDisposable

class ContentRecommendComponent : LegoComponent<ContentRecommendComponent.ViewHolder, ContentRecommendModel>() {

    var listener: ContentRecommendListener? = null
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Sets isShowed once and never clears it. The view's window position must be strictly positive
     * on both axes, and its centre must lie above the screen bottom and left of the screen's right
     * edge. For example, on a 1920 px screen, top 1800 and height 300 give 1800 + 150 = 1950,
     * which is not below 1920, so the model is not marked yet.
     */
    private fun checkShow(containerModel: ContentRecommendModel, holder: ViewHolder) {
        if (!containerModel.isShowed) {
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            if (left > 0 && (top > 0) && (top + holder.itemView.measuredHeight / 2 < ScreenUtils2.getScreenHeight()) && (left + holder.itemView.measuredWidth / 2 < ScreenUtils2.getScreenWidth())) {
                containerModel.isShowed = true
            }
        }
    }

    /**
     * Disposes every subscription added by onBindData.
     */
    fun destroy() {
        if (!mCompositeDisposable.isDisposed) {
            mCompositeDisposable.dispose()
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.l7, parent, false), listener)

    override fun onBindData(holder: ViewHolder, containerModel: ContentRecommendModel) {
        // Holders are recycled, so the model, the recording flag and the play icon are reset on
        // each bind. Without the reset, a tile last used for a video would keep its play icon.
        holder.setModel(containerModel)
        holder.setRecording(false)
        holder.imgPlay.visibility = View.INVISIBLE
        // A null like count is formatted as 0.
        holder.txtLike.text = NumberFormatter.formatNumber(containerModel.bean?.likeNum ?: 0)
        // Text and repost tweets use the author's avatar. Image tweets prefer the first image's
        // thumbnail and fall back to its url. Any other type gives an empty string.
        val coverUrl = when (containerModel.bean?.tweetType) {
            "text" -> containerModel.bean?.user?.avatar
            "image" -> {
                val imageItem = containerModel.bean?.images?.getOrNull(0)
                imageItem?.thumbnailUrl ?: imageItem?.url
            }
            "video" -> {
                holder.imgPlay.visibility = View.VISIBLE
                containerModel.bean?.videos?.getOrNull(0)?.coverUrl
            }
            "record" -> {
                holder.setRecording(true)
                holder.imgPlay.visibility = View.VISIBLE
                containerModel.bean?.recoding?.recording?.cover_image
            }
            "repost" -> containerModel.bean?.user?.avatar
            else -> ""
        }
        // If isValidContext is false, the chain stops at null and no image request is made.
        holder.img.context.isValidContext().takeIf { it }?.let { Glide.with(holder.img) }?.load(coverUrl)?.p0(R.drawable.L0)?.p(R.drawable.L0)
                ?.G0(RoundedCorners(2))?.into(holder.img)

        // Checked once right away, because the tile may already be on screen before any scroll
        // event arrives.
        checkShow(containerModel, holder)
        // Each bind adds a new subscription that captures this model and holder; it stays active
        // until destroy.
        mCompositeDisposable.add(EventBus.get().toObservable(ScrollCheckEvent::class.java).subscribe({
            checkShow(containerModel, holder)
        }))
    }

    class ViewHolder(view: View, listener: ContentRecommendListener?) : RecyclerView.ViewHolder(view) {
        private val imgDelegate = bindView<ImageView>(R.id.ad)
        private val imgPlayDelegate = bindView<ImageView>(R.id.Wc)
        private val txtLikeDelegate = bindView<TextView>(R.id.Yu)

        val img by imgDelegate
        val imgPlay by imgPlayDelegate
        val txtLike by txtLikeDelegate

        private var boundModel: ContentRecommendModel? = null
        /**
         * Nullable, but the click handler counts only true as recording.
         */
        private var recording: Boolean? = false

        init {
            // The listener is fixed when the holder is built, while the model is read at click
            // time. Clicks before any bind do nothing, and clicks without a network only show a
            // toast.
            view.setOnClickListener {
                if (NetworkChecker.isNetworkAvailable(AppContextHolder.getContext())) {
                    boundModel?.let {
                        listener?.onRecommendClick(it, recording == true, adapterPosition)
                    }
                } else {
                    ToastUtils.show(SharedR.string.kM)
                }
            }
        }


        fun setModel(model: ContentRecommendModel?) {
            boundModel = model
        }

        fun setRecording(isRecording: Boolean?) {
            recording = isRecording
        }

        fun getModel(): ContentRecommendModel? = boundModel

    }

    interface ContentRecommendListener {
        fun onRecommendClick(model: ContentRecommendModel, isRecording: Boolean, index: Int)
    }
}
