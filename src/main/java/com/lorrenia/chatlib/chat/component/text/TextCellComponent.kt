/*
 * Binds a text chat message into a recycled cell: it shows hashtag-formatted, link-clickable text,
 * loads inline HTML images, applies a per-sender skin or a default bubble, sizes the text view by
 * its alignment spans, plays a one-time highlight animation and shows a referred or album feed
 * preview. TextModel.update picks the message text from extra content, HTML or plain content,
 * makes matching URLs clickable and records each sized inline image in two index-aligned lists.
 * onBindContent starts loading those images once the cell is attached and puts placeholders back
 * when it detaches. Subclasses supply the default bubble drawable through getTextBgResource.
 */
package com.lorrenia.chatlib.chat.component.text

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.isFromSelf
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.chatlib.utils.ImageSizeUtils
import com.lorrenia.chatlib.view.OnTouchFixTextView
import com.lorrenia.chatlib.view.TouchTriggerRelativeLayout
import com.lorrenia.glidesdk.ninepatch.toNinePatchDrawable
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.getQueryValue
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.isNotNullOrEmpty
import com.lorrenia.quasato.core.toolkit.ext.parseColorOrDefault
import com.lorrenia.quasato.core.toolkit.ext.parseUrl
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import com.lorrenia.quasato.shared.view.EnhancedImageView
import com.lorrenia.quasato.shared.view.R as SharedViewR
import deeplink.DeepLinkRouter
import span.TagSpan
import v1.c_2
import java.io.File
import java.util.regex.Pattern

/**
 * 正常文本消息
 */
abstract class TextCellComponent<M : TextCellComponent.TextModel> : BaseCellComponent<TextCellComponent.ViewHolder, M>() {

    var translateSetting: Long = 0L
    override val contentBackGround: Int
        get() = SharedResourceR.color.L1

    /**
     * Order matters here: the text must be set before initWidth, which reads alignment spans from
     * the text the view now holds. The two attach blocks pair up so that images load only from
     * attachment onward and fall back to placeholders after detachment.
     */
    override fun onBindContent(holder: ViewHolder, model: M) {
        { holder.itemView }.let { provider ->
            if (provider().isAttachedToWindow) {
                // The attached flag is shared with the Glide callbacks below; a result that
                // arrives after detachment finds it false and is dropped.
                model.attached = true
                // drawables and drawableUrls are filled together in buildHtmlText, so the same
                // index addresses the callback and its image URL; each target is requested at the
                // size of the callback's bounds.
                model.drawables.forEachIndexed { index, callback ->
                    holder.itemView.context?.takeIf { it.isContextValid() }?.let {
                        Glide.with(it)
                    }?.load(model.drawableUrls[index])?.into(object : CustomTarget<Drawable>(callback.bounds.width(), callback.bounds.height()) {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            if (model.attached) {
                                resource.bounds = callback.a().bounds
                                callback.b(resource)
                                callback.invalidateSelf()
                                // Reassigning the same text makes the TextView take in the swapped
                                // image drawable.
                                holder.text.text = holder.text.text
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
                }
            } else {
                // Not attached yet, so loading waits for attachment; the listener removes itself
                // so a later reattach does not register loads a second time.
                provider().addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        provider().removeOnAttachStateChangeListener(this)
                        model.attached = true
                        model.drawables.forEachIndexed { index, callback ->
                            holder.itemView.context?.takeIf { it.isContextValid() }?.let {
                                Glide.with(it)
                            }?.load(model.drawableUrls[index])?.into(object : CustomTarget<Drawable>(callback.bounds.width(), callback.bounds.height()) {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    if (model.attached) {
                                        resource.bounds = callback.a().bounds
                                        callback.b(resource)
                                        callback.invalidateSelf()
                                        holder.text.text = holder.text.text
                                    }
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                })
            }
        }

        { holder.itemView }.let { provider ->
            if (!provider().isAttachedToWindow) {
                // A cell bound while detached clears the flag and shows placeholders at once, so
                // no earlier image stays visible.
                model.attached = false
                model.drawables.forEach {
                    val color = ColorDrawable(0x11000000)
                    color.bounds = it.bounds
                    it.b(color)
                }
            } else {
                // One-shot detach listener: on detach it stops late results from being applied and
                // restores placeholders with the same bounds, keeping the text layout unchanged.
                provider().addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        provider().removeOnAttachStateChangeListener(this)
                        model.attached = false
                        model.drawables.forEach {
                            val color = ColorDrawable(0x11000000)
                            color.bounds = it.bounds
                            it.b(color)
                        }
                    }
                })
            }
        }

        // A cached renderedText is reused as is; the null callback drops any callback left from
        // the message this holder showed before.
        model.renderedText?.also {
            holder.text.setSpanReadyCallback(null)
            holder.text.setTextWithoutCheckEmoji(it)
        } ?: run {
            // First bind: the hashtag-formatted text is cached at once, then replaced by the
            // view's final text when spans are ready.
            val text = HashtagUtils.formatText(model.text, holder.text.context)
            model.renderedText = text
            holder.text.setSpanReadyCallback {
                // The string check skips the update if the holder has since been rebound to a
                // different message.
                if (text.toString() == holder.text.text.toString()) {
                    model.renderedText = holder.text.text
                }
            }
            holder.text.setText(text)
        }
        holder.text.movementMethod = LinkMovementHelper.getInstance()
        initWidth(holder)
        initAnim(holder, model)
        initReferred(model, holder)
        initSkin(holder, model.senderId)
    }

    @DrawableRes
    abstract fun getTextBgResource(): Int

    /**
     * With a skin for the sender, the bubble is built from a nine-patch background image plus four
     * corner images read from the skin's resource directory. Without one, every skin image is
     * cleared and the subclass bubble drawable, padding and color are used.
     */
    private fun initSkin(holder: ViewHolder, uid: Long) {
        val config = skinInfo?.findSkin(uid)
        var lastTask: ViewTarget<ImageView, Drawable>? = null
        if (config != null) {
            holder.text.setBackgroundColor(Color.TRANSPARENT)
            val images = config.images
            // The tag holds the background file name so that a bitmap arriving after a rebind is
            // applied only if the holder still expects that file.
            holder.ivBg.tag = images?.background ?: config.defaultBackground
            // bg
            holder.ivBg.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.asBitmap()?.load(File(config.resourceDir + "/" + (images?.background ?: config.defaultBackground)))?.into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (holder.ivBg.tag == (images?.background ?: config.defaultBackground)) {
                        // The bitmap becomes a nine-patch with 6 dp horizontal and 4 dp vertical
                        // insets.
                        holder.ivBg.background = resource.toNinePatchDrawable(holder.itemView.context, Rect(6.dpToPx(), 4.dpToPx(), 6.dpToPx(), 4.dpToPx()))
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
            images?.also { corners ->
                // lt
                lastTask = holder.ivLt.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(File(config.resourceDir + "/" + corners.leftTop))?.into(holder.ivLt)

                // rt
                lastTask = holder.ivRt.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(File(config.resourceDir + "/" + corners.rightTop))?.into(holder.ivRt)

                // lb
                lastTask = holder.ivLb.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(File(config.resourceDir + "/" + corners.leftBottom))?.into(holder.ivLb)

                // rb
                lastTask = holder.ivRb.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(File(config.resourceDir + "/" + corners.rightBottom))?.into(holder.ivRb)
            }
            // lastTask stays null when the skin has no corner images or no view context is valid;
            // the corner views are then cleared so they do not keep another message's corners.
            if (lastTask == null) {
                holder.ivLt.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.clear(holder.ivLt)
                holder.ivRt.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.clear(holder.ivRt)
                holder.ivLb.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.clear(holder.ivLb)
                holder.ivRb.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.clear(holder.ivRb)
            }
            // Skinned bubbles get 26 dp by 14 dp padding instead of the default 10 dp, and an
            // unparsable text color falls back to white.
            holder.text.setPadding(26.dpToPx(), 14.dpToPx(), 26.dpToPx(), 14.dpToPx())
            holder.text.setTextColor(config.textColor.parseColorOrDefault(Color.WHITE))
        } else {
            holder.ivBg.tag = null
            holder.ivBg.background = null
            holder.ivLt.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.clear(holder.ivLt)
            holder.ivRt.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.clear(holder.ivRt)
            holder.ivLb.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.clear(holder.ivLb)
            holder.ivRb.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.clear(holder.ivRb)

            holder.text.setBackgroundResource(getTextBgResource())
            holder.text.setPadding(10.dpToPx(), 10.dpToPx(), 10.dpToPx(), 10.dpToPx())
            holder.text.setTextColorRes(R.color.m)
        }
    }

    /**
     * Center- or opposite-aligned text wraps its content so the alignment shows inside the bubble.
     * Any other text, including a view with no Spannable text, fills the parent width.
     */
    private fun initWidth(holder: ViewHolder) {
        (holder.text.text as? Spannable)?.getSpans(0, holder.text.length(), AlignmentSpan::class.java)?.filter {
            it.alignment == Layout.Alignment.ALIGN_OPPOSITE || it.alignment == Layout.Alignment.ALIGN_CENTER
        }.isNotNullOrEmpty().takeIf { it }?.run {
            holder.text.layoutParams.also {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.text.layoutParams = it
            }
        } ?: run {
            holder.text.layoutParams.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                holder.text.layoutParams = it
            }
        }
    }

    private fun initAnim(holder: ViewHolder, model: M) {
        // Clearing first stops an animation still running from the message this holder showed
        // before.
        holder.text.clearAnimation()
        if (model.animationPending) {
            // The pending flag is consumed here, so the highlight plays only on the first bind
            // after it was set.
            model.animationPending = false
            val animation = AlphaAnimation(0.1f, 1.0f)
            animation.duration = 500
            // Two repeats give three runs of 500 ms, about 1.5 s in all; repeat mode 2 is
            // Android's REVERSE, so the text fades in, out, then in again.
            animation.repeatCount = 2
            animation.repeatMode = 2
            holder.text.startAnimation(animation)
        }
    }

    /**
     * A referred feed takes precedence over an album feed; with neither, the preview is hidden.
     */
    private fun initReferred(model: M, holder: ViewHolder) {
        if (model.extraBean.referredFeed != null) {
            holder.lytReferredFeedParent.visibility = View.VISIBLE
            if (!model.extraBean.referredFeed?.cover.isNullOrEmpty()) {
                // Without a cover URL the bundled drawable is loaded instead.
                holder.ivReferredFeedCover.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(model.extraBean.referredFeed?.cover)?.p0(SharedViewR.drawable.R0)?.into(holder.ivReferredFeedCover)
            } else {
                holder.ivReferredFeedCover.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(R.drawable.G0)?.p0(SharedViewR.drawable.R0)?.into(holder.ivReferredFeedCover)
            }

            if (!model.extraBean.referredFeed?.text.isNullOrEmpty()) {
                holder.tvReferredFeedText.text = HashtagUtils.formatText(model.extraBean.referredFeed?.text, holder.text.context)
            } else {
                // An empty feed text is replaced by a shared resource string.
                holder.tvReferredFeedText.text = ResourceUtils.getString(SharedResourceR.string.L7)
            }
            // The logo shows only for the tweet types video, vocal_record and record.
            when (model.extraBean.referredFeed?.tweetType) {
                "video", "vocal_record", "record" -> {
                    holder.ivReferredFeedLogo.visibility = View.VISIBLE
                }
                else -> holder.ivReferredFeedLogo.visibility = View.GONE
            }

            holder.lytReferredFeedParent.setOnClickListener {
                it.context.let { context ->
                    DeepLinkRouter.open(context, model.extraBean.referredFeed?.deeplink)
                }
            }
        } else if (model.extraBean.albumFeed != null) {
            holder.lytReferredFeedParent.visibility = View.VISIBLE
            if (!model.extraBean.albumFeed?.cover.isNullOrEmpty()) {
                holder.ivReferredFeedCover.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(model.extraBean.albumFeed?.cover)?.p0(SharedViewR.drawable.R0)?.into(holder.ivReferredFeedCover)
            } else {
                holder.ivReferredFeedCover.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(R.drawable.G0)?.p0(SharedViewR.drawable.R0)?.into(holder.ivReferredFeedCover)
            }
            holder.ivReferredFeedLogo.visibility = View.GONE
            // A missing album text is formatted as an empty string.
            holder.tvReferredFeedText.text = HashtagUtils.formatText(model.extraBean.albumFeed?.text
                    ?: "", holder.text.context)
            holder.lytReferredFeedParent.setOnClickListener {
                // A tap does nothing when the album feed has no cover.
                model.extraBean.albumFeed?.cover?.let { cover ->
                    ChatUtils.viewImage(it.context, Uri.parse(cover), false)
                }
            }
        } else {
            holder.lytReferredFeedParent.visibility = View.GONE
        }
    }

    /**
     * Message data kept across binds, including the cached rendered text and the inline image
     * lists the component reads.
     */
    open class TextModel : MessageModel() {
        @JvmField
        var fromSelf = false
        /**
         * True only between attach and detach of the cell that last bound this model.
         */
        @JvmField
        var attached = false
        var translation: CharSequence? = null
        @JvmField
        var animationPending = false
        /**
         * Cached display text; null until the first bind formats it.
         */
        @JvmField
        var renderedText: CharSequence? = null
        /**
         * Takes messageId at construction time.
         */
        @JvmField
        var messageKey = messageId
        @JvmField
        var text: CharSequence? = ""
        @JvmField
        var subtitle: CharSequence? = ""

        /**
         * Filled by buildHtmlText in step with drawableUrls: the entry at index i in one list
         * matches index i in the other.
         */
        val drawables: MutableList<c_2> = mutableListOf()
        val drawableUrls: MutableList<String> = mutableListOf()

        /**
         * After the base update, non-text content returns early and leaves these fields unchanged.
         * The text source is chosen in order: non-empty extra content, then non-empty extra HTML,
         * then the plain content text.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val content = missive?.content as? TextContentEntity
                    ?: return
            fromSelf = missive.isFromSelf()
            val ext = extraBean
            text = if (!ext.content.isNullOrEmpty()) ext.content else if (!ext.contentHtml.isNullOrEmpty()) buildHtmlText() else content.text

            linkifyUrls()
        }

        /**
         * Each URL match becomes a clickable TagSpan when the message allows URL jumps or the URL
         * passes isWhitelistedUrl; a tap opens the URL through DeepLinkRouter.
         */
        private fun linkifyUrls() {
            Pattern.compile("(https|http|sm)?://(?:[-\\w.]|(?:%[\\da-fA-F]{2}))+[^ ]+[\\w-_/?&=#%:]{0}").matcher(text).apply {
                while (this.find()) {
                    this.group().run {
                        if (extraBean.supportTextUrlJump == true || TextCellComponent.isWhitelistedUrl(this)) {
                            // The text is rebuilt as a SpannableString so spans from earlier
                            // matches or the HTML are kept.
                            val spannable = SpannableString(text)
                            spannable.setSpan(object : TagSpan(0xFF016EF0.toInt(), 0xFF016EF0.toInt(), false) {
                                override fun onClick(widget: View) {
                                    widget.context.let { context ->
                                        DeepLinkRouter.open(context, this@run)
                                    }
                                }
                            }, text?.indexOf(this) ?: 0, (text?.indexOf(this)
                                    ?: 0) + this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            text = spannable
                        }
                    }
                }
            }

        }

        @SuppressLint("RestrictedApi")
        private fun buildHtmlText(): CharSequence {
            val source = extraBean.contentHtml
            return Html.fromHtml(source, { content ->
                val drawable = ColorDrawable(0x11000000)
                val callback = c_2(drawable)
                val width = content.parseUrl().getQueryValue("width")?.toIntOrNull()
                        ?: 0
                val height = content.parseUrl().getQueryValue("height")?.toIntOrNull()
                        ?: 0
                if (width > 0 && height > 0) {
                    // Right and bottom of the scaled rect are halved; for example, if the scaled
                    // rect is (0, 0, 200, 150), the bounds become (0, 0, 100, 75).
                    ImageSizeUtils.getScaledRect(width, height).apply { // half
                        this.right /= 2
                        this.bottom /= 2
                        callback.bounds = this
                    }
                    // The placeholder takes the same bounds so the layout already holds the
                    // image's space before loading.
                    drawable.bounds = callback.bounds
                    drawables.add(callback)
                    drawableUrls.add(content)
                }
                callback
            }, null).trim()
        }
    }

    /**
     * View references looked up by id from the cell layout: the message text and translation
     * views, the feed preview, and the skin background and its four corner images.
     */
    class ViewHolder(itemView: View) : BaseCellComponent.BaseCellHolder(itemView) {
        val text: OnTouchFixTextView by bindView(R.id.Dd)
        val flMessage: View by bindView(R.id.n3)
        val rlTranslateMessage: TouchTriggerRelativeLayout by bindView(R.id.ua)
        val tvTranslatedMessage: TextView by bindView(R.id.Fe)
        val ivTranslating: ImageView by bindView(R.id.F6)
        val tvTranslateStatus: TextView by bindView(R.id.Ee)

        val ivReferredFeedCover: EnhancedImageView by bindView(R.id.j6)
        val ivReferredFeedLogo: ImageView by bindView(R.id.k6)
        val tvReferredFeedText: TextView by bindView(R.id.Yd)
        val lytReferredFeedParent: RelativeLayout by bindView(R.id.c8)

        val ivBg: ImageView by bindView(R.id.d5)
        val ivLt: ImageView by bindView(R.id.V5)
        val ivRt: ImageView by bindView(R.id.t6)
        val ivLb: ImageView by bindView(R.id.S5)
        val ivRb: ImageView by bindView(R.id.e6)
    }

    companion object {

        // Links to these sites are clickable even when the message does not allow URL jumps
        fun isWhitelistedUrl(url: String): Boolean {
            val uri = try {
                Uri.parse(url)
            } catch (e: Exception) {
                return false
            }
            if (uri.scheme != "https") return false
            if (uri.encodedUserInfo != null) return false
            val host = uri.host ?: return false
            if (host == "www.arenaofvalor.com") return true
            if (host == "www.pubgmobile.com") return true
            if (host == "ffshare.garena.com") return true
            return false
        }
    }
}
