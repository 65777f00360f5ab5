/*
 * Binds one small recording card in the trend feed from a TrendTweetMusicViewModel. bind runs the
 * user, title, recording and label steps in that order, and each step reads the model and writes
 * into views that are looked up by id on first use. The recording step sets the cover frame's
 * ratio from the cover dimensions. It then starts a cover bitmap request whose size callback and
 * listener add and remove an entry in the shared CoverPreloadFlow, keyed by cover URL and adapter
 * position. coverUrl lasts across binds, so rebinding the same cover starts no new request.
 */
package com.lorrenia.quasato.trend.viewholder

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import logging.ErrorLogger
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.starmakerapp.R
import imaging.ImageSizing
import imageloader.ImageLoader
import android.webkit.URLUtil as UrlUtils
import disposables.Disposable
import com.lorrenia.quasato.trend.preload.CoverPreloadFlow
import com.lorrenia.quasato.trend.preload.ImageSizeTarget
import com.bumptech.glide.load.model.GlideUrl as h_2

open class TrendBaseSmallRecordingCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val imgUserIcon: AvatarView by bindView(R.id.od)
    val txtUserName: TextView by lazy { itemView.findViewById<TextView>(R.id.fP) }

    /**
     * Close button. setRecordingVisibility shows or hides it together with the cover.
     */
    val ivCloseForYou: View by bindView(R.id.s4)

    //发布人背景 图
    val ivBackground: ImageView by lazy { itemView.findViewById<ImageView>(R.id.nd) }

    //  原帖分组
    val originParent: View by bindView(R.id.Zm)

    //  歌曲分组
    val musicParent: View by bindView(R.id.rm)
    //    歌名
    val txtSongName: TextView by bindView(R.id.JO)

    //    图片
    val ivRecordingCover: ImageView by bindView(R.id.bd)
    val ivRecordingPlay: ImageView by bindView(R.id.dd)
    val heartView: ImageView by bindView(R.id.qb)
    val txtLikeNum: TextView by bindView(R.id.JH)

    //    视频标志
    val ivVideoLabel: View by bindView(R.id.Fk)

    //    封面 container
    val mLytCoverInner: AspectFrameLayout by bindView(R.id.Jq)
    val mLytLabels: LinearLayout by bindView(R.id.Dq)

    // The card's tap areas under the names the small recording card component reads them by:
    // the song row, the reposted post, the like heart, the cover and the play icon, the user.
    val songView: View get() = musicParent
    val repostView: View get() = originParent
    val likeView: View get() = heartView
    val commentView: View get() = mLytCoverInner
    val shareView: View get() = ivRecordingPlay
    val userView: View? get() = txtUserName
    val avatarView: View? get() = imgUserIcon

    /** The card's label row (its tags) and its close button, as the popular cards' holders hide or show them. */
    fun getTagView(): View = mLytLabels
    fun getCloseView(): View = ivCloseForYou

    var disposable: Disposable? = null

    /**
     * Receives the cover bitmap. Before each request, loadCover gives it the recording's declared
     * cover width and height.
     */
    private val target = ImageSizeTarget(ivRecordingCover)

    /**
     * URL of the last cover request. It is set before loading and compared on the next bind to
     * skip a repeat request.
     */
    var coverUrl: String = ""
        private set


    open fun bind(model: TrendTweetMusicViewModel) {
        bindUser(this, model)
        bindTitle(this, model)
        bindRecording(this, model)
        bindLabels(this, model)
        // The same fixed description is set for every card, whatever the model holds.
        itemView.contentDescription = "popular_content_item"

    }

    /**
     * The avatar is loaded twice: animated into the avatar view, and through Glide into the
     * background image. The Glide load runs only when the holder's context passes isValid. With no
     * user, nothing is written, so the previous binding's avatar and name stay.
     */
    private fun bindUser(holder: TrendBaseSmallRecordingCardViewHolder?, model: TrendTweetMusicViewModel?) {
        model?.user?.apply {
            holder?.imgUserIcon?.loadAnimatedAvatar(avatar)
            txtUserName.text = stageName
            val glide: RequestManager? = holder?.itemView?.context?.takeIf { it.isValid() }?.let { Glide.with(it) }
            glide?.apply {
                load(avatar)
                        ?.into(ivBackground)
            }
        }
    }

    /**
     * A null or empty title makes the song name INVISIBLE rather than GONE, so its space in the
     * layout is kept.
     */
    private fun bindTitle(holder: TrendBaseSmallRecordingCardViewHolder?, model: TrendTweetMusicViewModel?) {
        if (holder == null) return
        if (model == null) return
        var title = model.getTheMusic()?.song?.title
        if (!title.isNullOrEmpty()) {
            holder.txtSongName.visibility = View.VISIBLE
            holder.txtSongName.text = title
        } else {
            holder.txtSongName.visibility = View.INVISIBLE
        }
    }

    private fun loadCover(holder: TrendBaseSmallRecordingCardViewHolder?, recordingBean: RecordingBean?) {
        if (recordingBean == null) return
        // Skips the request when the same non-empty URL is already bound, e.g. when a holder is
        // rebound to the same recording. An empty URL is always requested again.
        if (coverUrl == recordingBean.cover_image && !coverUrl.isEmpty()) return
        val width = recordingBean.recordingCoverWidth
        val height = recordingBean.recordingCoverHeight
        // A null cover becomes an empty string. It is recorded before the request so the check
        // above applies on the next bind.
        coverUrl = recordingBean.cover_image ?: ""
        val context = ivRecordingCover.context
        if (context.isValid()) {
            try {
                val targetHeight = ImageSizing.targetHeight(ivRecordingCover.context, 2)
                // Set in onResourceReady. The size callback reads it so that no preload entry is
                // registered for a cover that has already arrived.
                var loaded = false
                val urlModel = h_2(coverUrl)
                // The target gets the recording's declared size, while the request itself is
                // overridden to ImageSizing's target width and the height computed above.
                target.setSizeWidth(width)
                target.setSizeHeight(height)
                val builder = ImageLoader.with(context).asBitmap()
                // GlideUrl is used only when URLUtil.isNetworkUrl accepts the URL (http or https).
                // Any other value is loaded as a plain string.
                val request = (if (UrlUtils.isNetworkUrl(coverUrl)) builder.load(urlModel) else builder.load(coverUrl))
                    .priority(Priority.IMMEDIATE)
                    .override(ImageSizing.targetWidth(), targetHeight)
                    .transition(GenericTransitionOptions.with(com.lorrenia.quasato.shared.view.R.anim.h))
                    .placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    .error(com.lorrenia.quasato.shared.resource.R.drawable.M)
                    .listener(object : RequestListener<Bitmap> {

                        // On failure the root cause is logged with the URL, and the preload entry
                        // for this URL and position is removed. Returning false lets Glide show
                        // the error drawable as usual.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            ErrorLogger.log(coverUrl, e?.rootCauses?.firstOrNull(), "show")
                            CoverPreloadFlow.getInstance().removeLoadingTask(coverUrl, adapterPosition)
                            return false
                        }

                        // Returning false lets Glide hand the bitmap to the target as usual, after
                        // the preload entry is removed.
                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            loaded = true
                            CoverPreloadFlow.getInstance().removeLoadingTask(coverUrl, adapterPosition)
                            return false
                        }
                    })
                    .into(this.target)
                // Once the target reports a non-zero size and the bitmap has not yet arrived, the
                // load is registered in CoverPreloadFlow as in flight. If onResourceReady ran
                // first, no entry is added.
                request.getSize { w, h ->
                    if (w != 0 && h != 0 && !loaded) {
                        CoverPreloadFlow.getInstance().addLoadingTask(coverUrl, adapterPosition)
                    }
                }

            } catch (e: Exception) {
                // coverUrl is already updated at this point, so the same URL is skipped on the
                // next bind even though this request was never built.
                e.printStackTrace()
            }
        }
    }


    private fun bindLabels(holder: TrendBaseSmallRecordingCardViewHolder?, model: TrendTweetMusicViewModel?) {
        // Hidden first so that a model without labels leaves no stale row. The row is shown again
        // only when hashLabels is non-null.
        holder?.mLytLabels?.visibility = View.GONE
        //        空内容
        if (holder == null) return
        if (model == null || model.hashLabels == null) return
        holder.mLytLabels.visibility = View.VISIBLE
        //        视图重用时清理画面
        if (holder.mLytLabels.childCount > 0) holder.mLytLabels.removeAllViews()

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Tags alternate between two backgrounds by index (0, 2, … against 1, 3, …). The return on
        // an empty tag leaves bindLabels entirely, so tags after the first empty one are not
        // added.
        model.hashLabels?.forEachIndexed { index, tag ->
            if (tag.isEmpty()) return

            val view = LayoutInflater.from(holder.mLytLabels.context).inflate(R.layout.h9, holder.mLytLabels, false)
            view.findViewById<TextView>(R.id.gO).text = ResourceUtils.toDisplayText(tag)
            val bgId: Int = if (index % 2 == 0) R.drawable.W else R.drawable.X
            view.background = ResourceUtils.getDrawable(bgId)
            // All labels share one LayoutParams object, and each gets a 7dp start margin.
            params.marginStart = ResourceUtils.dpToPx(7f)

            holder.mLytLabels.addView(view, params)
        }
    }

    private fun bindRecording(holder: TrendBaseSmallRecordingCardViewHolder?, model: TrendTweetMusicViewModel?) {
        //        空内容
        if (holder == null) return
        if (model == null) return
        // The ratio is set on every bind, even when the recording is absent.
        bindCoverRatio(model)
        val recordingBean = model.getTheMusic()?.recording

        if (recordingBean != null) {
            holder.originParent.visibility = View.VISIBLE
            setRecordingVisibility(holder, View.VISIBLE)
            loadCover(holder, model.getTheMusic()?.recording)

            // The video label follows isVideo only when media_type is non-null. Otherwise it keeps
            // its visibility from the last binding.
            recordingBean?.media_type?.apply {
                holder?.ivVideoLabel?.visibility = if (recordingBean.isVideo) View.VISIBLE else View.GONE
            }
            bindLikes(model, recordingBean, holder)

        } else {
            setRecordingVisibility(holder, View.GONE)
            holder.originParent.visibility = View.GONE
        }
    }

    /**
     * Height over width of the cover: e.g. 720 wide by 1280 high gives 1280/720 ≈ 1.78. A missing
     * recording or a non-positive side gives 1.0. The bean comes from tweetBean, not from
     * getTheMusic.
     */
    open fun bindCoverRatio(model: TrendTweetMusicViewModel) {
        val recordingBean = model.tweetBean?.recoding?.recording
        val ratio = if ((recordingBean != null && recordingBean.recordingCoverWidth > 0 && recordingBean.recordingCoverHeight > 0)) recordingBean.recordingCoverHeight.toFloat() / recordingBean.recordingCoverWidth
        else 1.0f
        mLytCoverInner.setAspectRatio(ratio)
    }

    /**
     * Shows or hides the cover, play icon, song name, avatar and close button together, with one
     * visibility value.
     */
    open fun setRecordingVisibility(holder: TrendBaseSmallRecordingCardViewHolder?, visibility: Int) {
        if (holder == null) return
        holder.ivRecordingCover.visibility = visibility
        holder.ivRecordingPlay.visibility = visibility
        holder.txtSongName.visibility = visibility
        holder.imgUserIcon.visibility = visibility
        holder.ivCloseForYou.visibility = visibility
    }

    /**
     * The heart image depends on isLiked, and null counts as not liked. A null likeNum leaves the
     * count text empty.
     */
    open fun bindLikes(model: TrendTweetMusicViewModel, recordingBean: RecordingBean?, holder: TrendBaseSmallRecordingCardViewHolder) {
        txtLikeNum.visibility = View.VISIBLE
        if (model.isLiked == true) {
            heartView.setImageResource(R.drawable.D4)
        } else {
            heartView.setImageResource(R.drawable.C4)
        }
        txtLikeNum.text = model.likeNum?.formatCount() ?: ""
    }

}
