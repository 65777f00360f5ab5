/*
 * Renders a chat row for a text message that may carry a referred feed or album card, turning the
 * message's JSON extra into display text with clickable links, inline HTML images and hashtags.
 * FeedMessageModel.update parses the entity into displayText and collects inline image
 * placeholders, and onBindViewHolder later loads those images only while the row is attached and
 * puts placeholders back when it detaches. The listeners set once in onCreateViewHolder read the
 * bound model back from a view tag that each bind sets. A touch observer stores the press point,
 * which the long-press callback then passes to FeedActionListener.
 */
package chat.feed

import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.isTextMentioningMe
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.view.OnTouchFixTextView
import com.lorrenia.common.R as CommonR
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.TextContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.getUrlParameter
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.parseUrl
import com.lorrenia.quasato.core.toolkit.ext.setTopMargin
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.view.EnhancedImageView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.view.hashtag.ClickableLinkSpan
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import app.deeplink.DeeplinkRouter
import chat.group.AlbumNavigator
import chat.group.ImageSizeUtils
import chat.user.ChatUserRepository
import graphics.SizedDrawable
import io.rong.imlib.model.Conversation
import java.util.regex.Pattern
import image.ImageLoader

class ReferredFeedMessageCell(interceptInteraction: InterceptInteraction?,
                              cellInteraction: CellInteraction?,
                              private val mInteraction: FeedActionListener? = null
) : BaseChatItemAdapter<ReferredFeedMessageCell.FeedMessageViewHolder, ReferredFeedMessageCell.FeedMessageModel>(interceptInteraction, cellInteraction) {

    /**
     * Screen coordinates of the latest ACTION_DOWN on any row's text; one point is shared by every
     * row of this adapter and is overwritten on each press.
     */
    private val lastTouchPoint = Point()

    /**
     * The user lookup uses targetId, while navigation uses senderIMId. A known user who is in
     * expand-friends mode and not a friend gets a short toast instead of the album screen. An
     * unknown user opens the album directly.
     */
    private fun onCellClick(view: View) {
        (view.getTag(GeneralR.id.P0) as? FeedMessageModel)?.run {
            val targetUserId = senderIMId
            val userModel = ChatUserRepository.getInstance().getUserById(targetId)
            if (userModel != null && userModel.isExpandFriends && !userModel.isFriend) {
                showShortRes(R.string.p4)
            } else {
                AlbumNavigator.launchAlbumHome(view.context, targetUserId)
            }
        }
    }

    /**
     * Always returns true, so the long press counts as handled even when no tag or listener is
     * present.
     */
    private fun onCellLongClick(view: View): Boolean {
        (view.getTag(GeneralR.id.P0) as? FeedMessageModel)?.run {
            this@ReferredFeedMessageCell.mInteraction?.onLongPress(view, this, lastTouchPoint)
        }
        return true
    }

    /**
     * Returns false so the text view still handles the event itself; only the down position is
     * recorded for the next long press.
     */
    private fun onCellTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastTouchPoint.x = event.rawX.toInt()
            lastTouchPoint.y = event.rawY.toInt()
        }
        return false
    }

    /**
     * One model for both the parsed text and the inline image state. drawables and imageUrls are
     * parallel lists, where index i of each describes the same image.
     */
    open class FeedMessageModel : MessageModel() {
        /** Shown marked: a message that mentions the user, scrolled to from the group chat's count. */
        var highlighted = false


        /**
         * Set elsewhere and cleared by onBindViewHolder after it starts the blink animation once.
         */
        var highlightPending = false
        var extra: MessageExtra? = null
        /**
         * Text cached after the first bind's spans are ready; while it is non-null, later binds
         * reuse it instead of parsing hashtags again.
         */
        var renderedText: CharSequence? = null

        var htmlContent = false

        /**
         * True only while the bound row is attached to a window; image callbacks check it before
         * swapping in a loaded drawable.
         */
        var attached = false

        /**
         * Takes messageId as it stands when the model is built; later changes to messageId do not
         * update it.
         */
        var baseMessageId: Long = messageId

        var displayText: CharSequence? = ""

        var plainText: CharSequence = ""

        /**
         * Declared final so subclasses keep the base class's hash.
         */
        final override fun hashCode(): Int {
            return super.hashCode()
        }

        /**
         * Entities that are null or not text leave every parsed field as it was after
         * super.update. A malformed extra JSON is swallowed, and extra then keeps its earlier
         * value.
         */
        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            val content = entity?.content
            if (entity == null || content !is TextContentEntity) return
            try {
                extra = Gsons.defaultGson().fromJson(entity.extra, MessageExtra::class.java)
            } catch (e: Exception) {
            }
            htmlContent = entity.isTextMentioningMe()
            // Priority: a message mentioning the user uses extra.content when it is non-empty;
            // otherwise non-empty contentHtml is parsed; otherwise the plain entity text is used.
            displayText = if (htmlContent && extra?.content?.isNotEmpty() == true) {
                extra?.content
            } else {
                extra?.contentHtml?.takeIf { it.isNotEmpty() }?.run { parseContentHtml() }
                        ?: run { content.text }
            }
            applyLinkSpans()
        }

        // Makes URLs clickable when the message allows it or the link points to a known game site
        private fun applyLinkSpans() {
            // Each match is linked only if the extra allows URL jumps or the URL starts with a
            // listed game site.
            val p =
                    Pattern.compile("(https|http|sm)?://(?:[-\\w.]|(?:%[\\da-fA-F]{2}))+[^ ]+[\\w-_/?&=#%:]{0}")
            val m = p.matcher(displayText)
            while (m.find()) {
                val url = m.group()
                if (extra?.supportTextUrlJump == true || GameUrlChecker.isGameLink(url)) {
                    // Each linked match wraps the current displayText again, so spans from earlier
                    // matches carry over into the new SpannableString.
                    val span = SpannableString(displayText)
                    // The span starts at the first index of the matched URL in the text and covers
                    // url.length characters.
                    val start = displayText?.indexOf(url) ?: 0
                    val linkSpan = object : ClickableLinkSpan(
                        -16683280,
                        -16683280, false
                    ) {
                        override fun onClick(widget: View) {
                            DeeplinkRouter.open(widget.context, url)
                        }
                    }
                    span.setSpan(
                        linkSpan, start,
                        (displayText?.indexOf(url) ?: 0) + url.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    displayText = span
                }
            }
        }

        /**
         * Html.fromHtml calls createHtmlImage once per img source, and the trim drops leading and
         * trailing whitespace from the result.
         */
        private fun parseContentHtml(): CharSequence {
            val spanned = Html.fromHtml(extra?.contentHtml, this::createHtmlImage, null)
            return spanned.trim()
        }

        // The image size is read from the width and height parameters of the image source
        private fun createHtmlImage(html: String): Drawable {
            // The placeholder sits inside the SizedDrawable so a loaded image can later replace it
            // without rebuilding the text.
            val placeHolder = ColorDrawable(0x11000000)
            return SizedDrawable(placeHolder).apply {
                // A missing or non-numeric width or height parameter becomes 0.
                val width =
                        getUrlParameter(parseUrl(html), "width")?.toIntOrNull() ?: 0
                val height =
                        getUrlParameter(parseUrl(html), "height")?.toIntOrNull() ?: 0
                // Only images with both sizes positive are sized and recorded for loading; others
                // are returned with default bounds and never loaded. For example, if
                // calculateBounds gives right 400 and bottom 300, the image is shown at 200 by
                // 150.
                if (width > 0 && height > 0) {
                    val size = ImageSizeUtils.calculateBounds(width, height)
                    size.right /= 2
                    size.bottom /= 2
                    bounds = size
                    placeHolder.bounds = bounds
                    drawables.add(this)
                    imageUrls.add(html)
                }
            }
        }

        /**
         * Filled during update through createHtmlImage; the two lists must stay the same length
         * because binding indexes imageUrls by the drawable's position.
         */
        val drawables = mutableListOf<SizedDrawable>()
        val imageUrls = mutableListOf<String>()
    }

    /**
     * The deeplink is passed even when referredFeed or its deeplink is null.
     */
    private fun openReferredFeed(model: FeedMessageModel, v: View) {
        DeeplinkRouter.open(v.context, model.extra?.referredFeed?.deeplink)
    }

    /**
     * Does nothing when the album cover is null; otherwise the cover string is parsed as a Uri for
     * the video preview.
     */
    private fun openAlbumCover(model: FeedMessageModel, v: View) {
        model.extra?.albumFeed?.cover?.let { cover ->
            AlbumNavigator.launchVideoPreview(v.context, Uri.parse(cover), false)
        }
    }

    /**
     * Matches by string prefix against three fixed site roots; the list is built anew on every
     * call.
     */
    companion object GameUrlChecker {
        fun isGameLink(url: String): Boolean {
            val gameLinks = listOf(
                "https://www.arenaofvalor.com",
                "https://www.pubgmobile.com",
                "https://ffshare.garena.com"
            )
            for (item in gameLinks) {
                if (url.startsWith(item)) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Click, long-click and touch handlers are set once per view holder; they find the current
     * model through the GeneralR.id.P0 tag that each bind writes.
     */
    override fun onCreateViewHolder(parent: ViewGroup): FeedMessageViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.chat_referred_feed_row, parent, false).let(::FeedMessageViewHolder).apply {
            avatarView.setBorder(R.color.c, 0.5f)
            avatarView.setOnClickListener(::onCellClick)
            text.setOnLongClickListener(::onCellLongClick)
            text.onTouchObserver = View.OnTouchListener(::onCellTouch)
        }
    }

    override fun onBindViewHolder(viewHolder: FeedMessageViewHolder, model: FeedMessageModel) {
        super.bindCommonViews(viewHolder, model)

        // Inline HTML images are loaded once the cell is attached
        if (ViewCompat.isAttachedToWindow(viewHolder.itemView)) {
            model.attached = true
            model.drawables.forEachIndexed { index, d ->
                ImageLoader.with(viewHolder.itemView.context)
                        .load(model.imageUrls[index])
                        .into(object : CustomTarget<Drawable>(d.bounds.width(), d.bounds.height()) {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable>?
                            ) {
                                // Results that arrive after the row detached are dropped, leaving
                                // the placeholder in place.
                                if (model.attached) {
                                    // The loaded image takes the placeholder's bounds, so the text
                                    // layout does not change size.
                                    resource.bounds = d.innerDrawable.bounds
                                    d.innerDrawable = resource
                                    d.invalidateSelf()
                                    // Setting the text to itself makes the TextView lay out and
                                    // draw again, so the swapped drawable appears.
                                    viewHolder.text.text = viewHolder.text.text
                                }
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {

                            }
                        })
            }
        } else {
            // Same loading steps as the attached case, deferred until the view reaches a window.
            viewHolder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    viewHolder.itemView.removeOnAttachStateChangeListener(this)

                    model.attached = true
                    model.drawables.forEachIndexed { index, d ->
                        ImageLoader.with(viewHolder.itemView.context)
                                .load(model.imageUrls[index])
                                .into(object : CustomTarget<Drawable>(d.bounds.width(), d.bounds.height()) {
                                    override fun onResourceReady(
                                        resource: Drawable,
                                        transition: Transition<in Drawable>?
                                    ) {
                                        if (model.attached) {
                                            resource.bounds = d.innerDrawable.bounds
                                            d.innerDrawable = resource
                                            d.invalidateSelf()
                                            viewHolder.text.text = viewHolder.text.text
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

        // Loaded images are swapped back to placeholders once the cell is detached
        if (!ViewCompat.isAttachedToWindow(viewHolder.itemView)) {
            model.attached = false
            model.drawables.forEach { d ->
                val placeHolder = ColorDrawable(0x11000000)
                // The new placeholder uses the SizedDrawable's bounds, so the reserved space in
                // the text keeps its size.
                placeHolder.bounds = d.bounds
                d.innerDrawable = placeHolder
            }
        } else {
            viewHolder.itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View) {
                    viewHolder.itemView.removeOnAttachStateChangeListener(this)

                    model.attached = false
                    model.drawables.forEach { d ->
                        val placeHolder = ColorDrawable(0x11000000)
                        placeHolder.bounds = d.bounds
                        d.innerDrawable = placeHolder
                    }
                }

                override fun onViewAttachedToWindow(v: View) {

                }

            })
        }

        // Both views carry the model so the click and long-click handlers can read it.
        viewHolder.avatarView.setTag(GeneralR.id.P0, model)
        viewHolder.text.setTag(GeneralR.id.P0, model)
        if (model.renderedText != null) {
            // The callback is cleared before setting cached text so a callback left from an
            // earlier bind cannot overwrite renderedText.
            viewHolder.text.setSpanReadyCallback(null)
            viewHolder.text.setTextWithoutCheckEmoji(model.renderedText)
        } else {
            val spannable =
                    HashtagSpanFactory.parseContent(model.displayText?.toString(), viewHolder.text.context)
            // Caches the text only if the view still shows this spannable's string, so a row
            // rebound to another message in the meantime does not store the wrong text.
            viewHolder.text.setSpanReadyCallback {
                if (spannable.toString() == viewHolder.text.text.toString()) {
                    model.renderedText = viewHolder.text.text
                }
            }
            viewHolder.text.text = spannable
        }
        // Looks for alignment spans that center the text or push it to the opposite side.
        val aligns = (viewHolder.text.text as? Spannable)?.getSpans(
            0, viewHolder.text.length(),
            AlignmentSpan::class.java
        )?.filter { it.alignment == Layout.Alignment.ALIGN_OPPOSITE || it.alignment == Layout.Alignment.ALIGN_CENTER }
        // Plain text wraps its content, while centered or opposite-aligned text needs the fixed
        // width from R.dimen.f so the alignment has room to show.
        if (isEmptyOrNull(aligns)) {
            viewHolder.text.updateLayoutParams {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else {
            viewHolder.text.updateLayoutParams {
                width = ResourceUtils.getDimension(R.dimen.f).toInt()
            }
        }
        // Stops any blink left on a recycled view before starting a new one.
        viewHolder.text.clearAnimation()
        if (model.highlightPending) {
            model.highlightPending = false
            // Fades from 0.1 to full opacity in 500 ms, then runs two more times in reverse and
            // forward, for three passes over 1500 ms that end fully opaque.
            val animation = AlphaAnimation(0.1f, 1f)
            animation.duration = 1L * 500
            animation.repeatCount = 2
            animation.repeatMode = Animation.REVERSE
            viewHolder.text.startAnimation(animation)
        }
        viewHolder.text.movementMethod = LinkMovementHelper.getInstance()

        // Private chats have no top margin; other conversation types push the avatar down 3 dp and
        // the message frame down 5 dp.
        viewHolder.avatarView.setTopMargin(if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dp2px(3))
        viewHolder.flMessage.setTopMargin(if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dp2px(5))

        // A referred feed wins over an album feed; when neither is present the card is hidden.
        if (model.extra?.referredFeed != null) {
            viewHolder.lytReferredFeedParent.visibility = View.VISIBLE
            // An empty or missing cover shows a bundled default image instead of a network load.
            if (model.extra?.referredFeed?.cover.isNullOrEmpty()) {
                ImageLoader.with(viewHolder.ivReferredFeedCover)
                        .load(R.drawable.S)
                        .placeholder(CommonR.drawable.S)
                        .into(viewHolder.ivReferredFeedCover)
            } else {
                ImageLoader.with(viewHolder.ivReferredFeedCover)
                        .load(model.extra?.referredFeed?.cover)
                        .placeholder(CommonR.drawable.S)
                        .into(viewHolder.ivReferredFeedCover)
            }
            if (model.extra?.referredFeed?.text.isNullOrEmpty()) {
                viewHolder.tvReferredFeedText.text = ResourceUtils.getString(R.string.g3)
            } else {
                viewHolder.tvReferredFeedText.text =
                        HashtagSpanFactory.parseContent(
                            model.extra?.referredFeed?.text,
                            viewHolder.text.context
                        )
            }
            // Only video and record tweet types show the logo overlay on the cover.
            when (model.extra?.referredFeed?.tweetType) {
                "video", "vocal_record", "record" -> viewHolder.ivReferredFeedLogo.visibility = View.VISIBLE
                else -> viewHolder.ivReferredFeedLogo.visibility = View.GONE
            }
            // The click listener is replaced on every bind so it always opens the model bound
            // last.
            viewHolder.lytReferredFeedParent.setOnClickListener({ openReferredFeed(model, it) })
        } else if (model.extra?.albumFeed != null) {
            viewHolder.lytReferredFeedParent.visibility = View.VISIBLE
            if (model.extra?.albumFeed?.cover.isNullOrEmpty()) {
                ImageLoader.with(viewHolder.ivReferredFeedCover)
                        .load(R.drawable.S)
                        .placeholder(CommonR.drawable.S)
                        .into(viewHolder.ivReferredFeedCover)
            } else {
                ImageLoader.with(viewHolder.ivReferredFeedCover)
                        .load(model.extra?.albumFeed?.cover)
                        .placeholder(CommonR.drawable.S)
                        .into(viewHolder.ivReferredFeedCover)
            }
            // Album cards never show the logo, and a missing album text becomes an empty string
            // before hashtag parsing.
            viewHolder.ivReferredFeedLogo.visibility = View.GONE
            viewHolder.tvReferredFeedText.text = HashtagSpanFactory.parseContent(
                model.extra?.albumFeed?.text ?: "",
                viewHolder.text.context
            )
            viewHolder.lytReferredFeedParent.setOnClickListener { openAlbumCover(model, it) }
        } else {
            viewHolder.lytReferredFeedParent.visibility = View.GONE
        }
    }

    /**
     * Gives the base adapter the message text view through touchTextView, and holds the card views
     * that onBindViewHolder fills or hides.
     */
    class FeedMessageViewHolder(itemView: View) : BaseChatItemAdapter.BaseViewHolder(itemView) {
        override val touchTextView: OnTouchFixTextView
            get() = text
        val text: OnTouchFixTextView by bindView(this, R.id.A8)
        val flMessage: FrameLayout by bindView(this, R.id.G1)
        val ivReferredFeedCover: EnhancedImageView by bindView(this, R.id.l3)
        val ivReferredFeedLogo: ImageView by bindView(this, R.id.m3)
        val tvReferredFeedText: TextView by bindView(this, R.id.N8)
        val lytReferredFeedParent: RelativeLayout by bindView(this, R.id.H4)
    }
}
