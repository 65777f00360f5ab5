/*
 * Binds one popular-content card in a RecyclerView: the user's avatar and name, the song title,
 * the recording cover with its aspect ratio, the video label, the like state and count, and a row
 * of hashtag chips. bind() is the entry point and calls the private binders in a fixed order;
 * bindRecording also resizes the cover frame and starts the cover load. The cover load reports to
 * the shared CoverPreloadFlow. It registers a task once the target size is known and removes it
 * when the bitmap arrives or fails. coverUrl is the only state kept across binds, and it lets a
 * reused holder skip reloading the same cover.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Bitmap
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.preload.ImageSizeTarget
import imaging.ImageSizing
import logging.ImageLoadLogger

/**
 * Open so subclasses can override applyCoverRatio, setPartsVisibility, bindLikes and bind.
 */
open class PopularContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imgUserIcon: AvatarView by viewBinding(R.id.img_user_icon)
    val ivCloseForYou: View by viewBinding(R.id.close_for_you)

    val originParent: View by viewBinding(R.id.layout_tweet_origin)
    val musicParent: View by viewBinding(R.id.layout_music_parent)

    val txtSongName: TextView by viewBinding(R.id.txt_song_name)
    val txtUserName: TextView by viewBinding(R.id.txt_user_name)

    val ivRecordingCover: ImageView by viewBinding(R.id.img_recording_cover)
    val ivRecordingPlay: ImageView by viewBinding(R.id.img_recording_play)
    val heartView: ImageView by viewBinding(R.id.heart_view)
    val txtLikeNum: TextView by viewBinding(R.id.tv_like_num)
    val ivVideoLabel: View by viewBinding(R.id.iv_video)

    val mLytCoverInner: AspectFrameLayout by viewBinding(R.id.lyt_inner)
    val mLytLabels: LinearLayout by viewBinding(R.id.lyt_hash_tags)

    /**
     * URL of the cover last requested by loadCover. A null cover_image is stored as an empty
     * string, which never counts as a match for skipping.
     */
    var coverUrl: String = ""
        private set
    var listener: zl0.b_2? = null
    /**
     * Target that receives the cover bitmap. Its width and height are set from the recording
     * before each load, and its getSize callback drives notifyCoverSize.
     */
    private val preloader = ImageSizeTarget(ivRecordingCover)

    /**
     * Starts an immediate-priority bitmap load of the recording cover into preloader, with a
     * placeholder shown while loading and on error. It returns without loading if bean is null, if
     * the URL equals the last requested non-empty one, or if the image view's context is not
     * valid. Any exception while building the request is printed and swallowed, so binding
     * continues.
     */
    private fun loadCover(h: PopularContentViewHolder, bean: RecordingBean?) {
        bean ?: return
        if (coverUrl == bean.cover_image && coverUrl.isNotEmpty()) {
            return
        }
        val width = bean.recordingCoverWidth
        val height = bean.recordingCoverHeight
        coverUrl = bean.cover_image ?: ""
        val context = ivRecordingCover.context
        if (!context.isContextValid()) {
            return
        }
        try {
            val pxSize = ImageSizing.getImageWidth(ivRecordingCover.context, 2)
            // Set once the bitmap is ready, so a size callback that arrives later does not
            // register a task for a load that has already finished.
            var alreadyFinished = false
            val placeHolder = R.drawable.trend_song_cover_place_holder
            // Reports the resolved target size unless the load has already completed
            fun notifyCoverSize(w: Int, h: Int) {
                // A zero dimension means the size is not resolved yet, so nothing is reported.
                if (w == 0 || h == 0) {
                    return
                }
                if (!alreadyFinished) {
                    CoverPreloadFlow.getInstance()
                        .addLoadingTask(coverUrl, adapterPosition)
                }
            }
            val normalizedURL = l2.g_2(coverUrl)
            preloader.setTargetWidth(width)
            preloader.setTargetHeight(height)
            yl.ImageLoader.with(context)
                .asBitmap()
                .run {
                    // Only strings that StringUtils2 accepts as URLs go through the normalized
                    // form; anything else is loaded exactly as stored.
                    if (StringUtils2.isUrl(coverUrl)) {
                        load(normalizedURL)
                    } else {
                        load(coverUrl)
                    }
                }
                .priority(Priority.IMMEDIATE)
                .set(ImageSizing.widthOption(), pxSize)
                .also {
                    // The fade-in transition is added only on API 23 and above.
                    if (Build.VERSION.SDK_INT > 22) {
                        it.transition(GenericTransitionOptions.with(R.anim.feed_fade_in))
                    }
                }
                .placeholder(placeHolder)
                .error(placeHolder)
                .addListener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        val url = coverUrl
                        val throwable = e?.rootCauses?.firstOrNull()
                        ImageLoadLogger.logFailure(url, throwable, "show")
                        // A failure also clears the preload task, so CoverPreloadFlow stops
                        // tracking this URL and position.
                        CoverPreloadFlow.getInstance()
                            .removeLoadingTask(coverUrl, adapterPosition)
                        // Returning false lets Glide continue with its default handling, which
                        // shows the error drawable.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        alreadyFinished = true
                        CoverPreloadFlow.getInstance()
                            .removeLoadingTask(coverUrl, adapterPosition)
                        // False lets Glide still set the bitmap on the target.
                        return false
                    }
                })
                .into(preloader)
                .getSize { w, h -> notifyCoverSize(w, h) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the hashtag chips from model.hashLabels. The row is hidden first and shown again
     * only when labels exist, so a reused holder never keeps chips from a previous item.
     */
    private fun bindHashLabels(h: PopularContentViewHolder?, model: TrendTweetMusicViewModel?) {
        h?.mLytLabels?.isVisible = false
        h ?: return
        if (model == null || model.hashLabels == null) {
            return
        }
        h.mLytLabels.isVisible = true
        if (h.mLytLabels.childCount > 0) {
            h.mLytLabels.removeAllViews()
        }
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        for ((index, item) in (model.hashLabels as List<String>).withIndex()) {
            // An empty label ends the row, dropping it and every label after it; for example,
            // [pop, "", rock] shows only pop.
            if (item.isEmpty()) {
                break
            }
            val view = LayoutInflater.from(h.mLytLabels.context).inflate(R.layout.item_popular_hash_tag, h.mLytLabels, false)
            val txtHashTag = view.findViewById<TextView>(R.id.txt_hashtag)
            txtHashTag.text = ResourceUtils.toDisplayText(item)
            // Chip backgrounds alternate by position: indexes 0, 2 and 4 get gradient one, while
            // indexes 1 and 3 get gradient two.
            view.background = ResourceUtils.getDrawable(if (index % 2 == 0) R.drawable.bg_hash_tag_popular_gradient_one else R.drawable.bg_hash_tag_popular_gradient_two)
            // Every chip, including the first, gets a 7dp start margin.
            lp.marginStart = ResourceUtils.dpToPx(7F)
            h.mLytLabels.addView(view, lp)
        }
    }

    private fun bindPlayIcon(holder: PopularContentViewHolder, recordingId: String?, isPublic: Boolean?) {
        holder.ivRecordingPlay.setImageResource(R.drawable.recorderlib_icon_trimer_play_big)
    }

    /**
     * Shows the cover area only when the music has a recording; otherwise it hides that area along
     * with the parts setPartsVisibility controls. It runs after bindUser and bindSongName, so its
     * visibility settings take effect last for the song name and avatar.
     */
    private fun bindRecording(h: PopularContentViewHolder?, model: TrendTweetMusicViewModel?) {
        h ?: return
        model ?: return
        applyCoverRatio(model)
        val rec = model.getTheMusic()?.recording
        if (rec != null) {
            h.originParent.visibility = View.VISIBLE
            setPartsVisibility(h, View.VISIBLE)
            val theRec = model.getTheMusic()?.recording
            loadCover(h, theRec)
            if (theRec != null) {
                val mediaType = theRec.media_type
                if (mediaType != null) {
                    // The label is changed only when media_type is non-null, and isVideo() then
                    // decides whether it shows.
                    h.ivVideoLabel.isVisible = theRec.isVideo()
                }
            }
            bindLikes(model, theRec, h)
            bindPlayIcon(h, theRec?.id, theRec?.is_public)
        } else {
            setPartsVisibility(h, View.GONE)
            h.originParent.visibility = View.GONE
        }
    }

    /**
     * Uses INVISIBLE rather than GONE for a null or empty title, so the view keeps its space in
     * the layout.
     */
    private fun bindSongName(h: PopularContentViewHolder?, model: TrendTweetMusicViewModel?) {
        h ?: return
        model ?: return
        val songName = model.getTheMusic()?.song?.title
        if (songName.isNullOrEmpty()) {
            h.txtSongName.visibility = View.INVISIBLE
        } else {
            h.txtSongName.visibility = View.VISIBLE
            h.txtSongName.text = songName
        }
    }

    /**
     * The avatar and stage name are set only when the model has a user; otherwise both keep their
     * current content.
     */
    private fun bindUser(h: PopularContentViewHolder?, model: TrendTweetMusicViewModel?) {
        val user = model?.user
        if (user != null) {
            h?.imgUserIcon?.loadAvatar(user.avatar)

            txtUserName.text = user.stageName
        }
    }

    /**
     * Sets the cover frame's height-to-width ratio from the recording's cover size. It falls back
     * to 1 when there is no recording or when either side is not positive; for example, a 720x960
     * cover gives 960/720 = 1.33. It reads the recording through tweetBean rather than
     * getTheMusic().
     */
    open fun applyCoverRatio(model: TrendTweetMusicViewModel) {
        val rec = model.tweetBean?.recoding?.recording
        var ratio = 1f
        if (rec != null) {
            val w = rec.recordingCoverWidth
            val h = rec.recordingCoverHeight
            if (w > 0 && h > 0) {
                ratio = h.toFloat() / w.toFloat()
            }
        }
        mLytCoverInner.setRatio(ratio, true)
    }

    /**
     * Shows or hides the cover, play icon, song name, avatar and close button together; the user
     * name and like count are left as they are.
     */
    open fun setPartsVisibility(h: PopularContentViewHolder?, visibility: Int) {
        h ?: return
        h.ivRecordingCover.visibility = visibility
        h.ivRecordingPlay.visibility = visibility
        h.txtSongName.visibility = visibility
        h.imgUserIcon.visibility = visibility
        h.ivCloseForYou.visibility = visibility
    }

    /**
     * Draws the heart red only when isLiked is true, and false or null give the gray heart. A null
     * likeNum leaves the count text empty.
     */
    open fun bindLikes(
        model: TrendTweetMusicViewModel,
        bean: RecordingBean?,
        holder: PopularContentViewHolder
    ) {
        txtLikeNum.visibility = View.VISIBLE
        if (model.isLiked == true) {
            heartView.setImageResource(R.drawable.icon_trend_like_small_red)
        } else {
            heartView.setImageResource(R.drawable.icon_trend_like_small_gray)
        }
        txtLikeNum.text = model.likeNum?.formatCount() ?: ""
    }

    open fun bind(model: TrendTweetMusicViewModel) {
        bindUser(this, model)
        bindSongName(this, model)
        bindRecording(this, model)
        bindHashLabels(this, model)
        // A fixed description that is the same for every card, whatever its content.
        itemView.contentDescription = "popular_content_item"
    }
}
