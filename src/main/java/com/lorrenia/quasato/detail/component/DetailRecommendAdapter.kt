/*
 * Binds recommended-post cards at the bottom of a detail page and logs a one-time show event for
 * each card. On bind, the holder gets its model, and a cover image URL is chosen by post type and
 * loaded into the card. The show event is tried at bind time and again on every
 * DetailExposureEvent from the EventBus. Those subscriptions are kept in disposables until
 * clearDisposables is called. Clicks go through the holder to the listener that was set when the
 * holder was created.
 */
package com.lorrenia.quasato.detail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder
import app.core.MelodiApplication as MainApplication
import com.bumptech.glide.load.resource.bitmap.y_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.detail.bean.ContentRecommendModel
import com.lorrenia.quasato.user.model.BaseUserModel
import bus.EventBus
import formatter.SizeFormatter
import analytics.AnalyticsTracker
import event.DetailExposureEvent
import image.ImageLoader
import zl0.a_2
import account.AccountManager2

/**
 * 详情页底部推荐帖
 */
class DetailRecommendAdapter :
    ViewHolderDelegate<DetailRecommendAdapter.DetailRecommendViewHolder, ContentRecommendModel>() {

    /**
     * The listener is handed to each holder in createViewHolder, so setListener must be called
     * before holders are created; holders made earlier keep the listener they were given.
     */
    private var listener: DetailRecommendListener? = null

    /**
     * Holds every EventBus subscription made in onBindViewHolder, until clearDisposables disposes
     * them.
     */
    private val disposables = a_2()

    override fun createViewHolder(parent: ViewGroup): DetailRecommendViewHolder {
        return DetailRecommendViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_detail_recommend, parent, false),
            listener
        )
    }

    override fun onBindViewHolder(
        holder: DetailRecommendViewHolder,
        containerModel: ContentRecommendModel
    ) {
        holder.model = containerModel
        // Reset on every bind because holders are recycled; only the "record" branch below sets it
        // to true.
        holder.liked = false
        // Hidden by default; only the "video" and "record" branches show the play icon, so a
        // recycled holder does not keep a stale icon.
        holder.imgPlay.visibility = View.INVISIBLE
        // A missing bean or likeNum is shown as the formatted value of 0.
        holder.txtLike.text = SizeFormatter.formatLength(holder.model?.bean?.likeNum ?: 0)
        // Text and repost posts use the author avatar, video uses the first video's cover, image
        // prefers the first image's thumbnail over its full URL, and record uses the recording
        // cover. Any other type passes an empty URL.
        val url = when (holder.model?.bean?.tweetType) {
            "text" -> holder.model?.bean?.user?.avatar

            "video" -> {
                holder.imgPlay.visibility = View.VISIBLE
                holder.model?.bean?.videos?.getOrNull(0)?.coverUrl
            }

            "image" -> {
                val imgItem = holder.model?.bean?.images?.getOrNull(0)
                if (imgItem?.thumbnailUrl != null) {
                    imgItem?.thumbnailUrl
                } else
                    imgItem?.url
            }

            "repost" -> holder.model?.bean?.user?.avatar

            "record" -> {
                holder.liked = true
                holder.imgPlay.visibility = View.VISIBLE
                holder.model?.bean?.recoding?.recording?.cover_image
            }

            else -> ""
        }
        ImageLoader.with(holder.img)
            .q(url)
            .k0(R.drawable.bg_trend_image_place_holder)
            .n(R.drawable.bg_trend_image_place_holder)
            .y0(y_2(2))
            .Z0(holder.img)
        trackExposure(containerModel, holder)
        // Each bind adds another subscription. Later exposure events re-check this card, but the
        // isShowed flag stops it from being logged twice.
        disposables.a(
            EventBus.getInstance().toObservable(DetailExposureEvent::class.java).F0 {
                trackExposure(containerModel, holder)
            }
        )
    }

    /**
     * Logs a show event at most once per model, and only when the card's centre lies inside the
     * screen. For example, a card at window position (24, 1500) with height 400 has its centre at
     * y = 1700, which is logged on a 1920-pixel-high screen.
     */
    private fun trackExposure(
        model: ContentRecommendModel,
        holder: DetailRecommendViewHolder
    ) {
        if (model.isShowed) {
            return
        }
        val position = IntArray(2)
        holder.itemView.getLocationInWindow(position)
        // A zero or negative coordinate, such as from a view that is not laid out or is placed off
        // the top or left edge, skips logging without setting isShowed, so a later exposure event
        // can try again.
        if (position[0] <= 0 || position[1] <= 0) {
            return
        }
        val y = position[1] + holder.itemView.measuredHeight / 2
        val x = position[0] + holder.itemView.measuredWidth / 2
        if (y < ScreenUtils2.getScreenHeight() && x < ScreenUtils2.getScreenWidth()) {
            model.isShowed = true
            val params = hashMapOf<String, Any>()
            params["sm_id"] = model.bean?.tweetId ?: ""
            // A missing tweetType is logged as "sm".
            params["container_type"] = model.bean?.tweetType ?: "sm"
            params["index"] = holder.adapterPosition
            params["data_source"] = "detail_related_card"
            params["adult_content"] =
                BaseUserModel.getAdultContentLogType(model.bean?.grade)
            AnalyticsTracker.getInstance().logShow(
                AccountManager2.getInstance().getCurrentPageName(),
                "detail_related_card",
                AccountManager2.getInstance().getSourceName(),
                params
            )
        }
    }

    fun setListener(listener: DetailRecommendListener?) {
        this.listener = listener
    }

    fun clearDisposables() {
        // Guarded so that a repeated call does not dispose an already disposed container.
        if (!disposables.isDisposed) disposables.dispose()
    }

    interface DetailRecommendListener {
        fun onItemClick(recommendModel: ContentRecommendModel, liked: Boolean, position: Int)
    }

    class DetailRecommendViewHolder(
        view: View,
        listener: DetailRecommendListener?
    ) : RecyclerViewHolder(view) {
        val img: ImageView by bindView(R.id.img_recommend)
        val imgPlay: ImageView by bindView(R.id.img_play)
        val txtLike: TextView by bindView(R.id.recommend_detail_play_nums)
        var model: ContentRecommendModel? = null
        /**
         * Nullable, so the click handler compares it with == true and passes false for null.
         */
        var liked: Boolean? = false

        init {
            view.setOnClickListener {
                // When there is no network, the user gets a toast and the listener is not called.
                if (!NetworkUtils2.isNetworkAvailable(MainApplication.getApplicationComponent())) {
                    showShortRes(R.string.no_network_toast)
                    return@setOnClickListener
                }
                model?.let {
                    listener?.onItemClick(it, liked == true, adapterPosition)
                }
            }
        }
    }
}
