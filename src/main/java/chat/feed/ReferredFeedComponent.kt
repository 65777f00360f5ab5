/*
 * Renders an outgoing chat text bubble that can also carry a preview card for a referred feed or
 * an album feed. onCreateViewHolder inflates the row and wires the failure icon, the long press
 * and a touch observer once per holder. bind then fills the holder from a FeedMessageModel. Inline
 * images in the text load through ImageLoader into ResourceDrawableTarget. The model's attached
 * flag, switched by attach-state listeners, decides whether a finished load is applied or dropped.
 * Touch-down coordinates are kept in the shared point and handed to the long-press callback. The
 * model is stored as a view tag so the click handlers can find it.
 */
package chat.feed

import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.view.OnTouchFixTextView
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.setMarginTop
import com.lorrenia.quasato.core.view.EnhancedImageView
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import imagespan.SizedDrawable
import app.deeplink.DeeplinkRouter
import chat.group.AlbumNavigator
import imageloader.ImageLoader
import w2.c_2
import x2.d_2
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * mInteraction receives long presses with the last touch point, and resend requests from the
 * failure icon. interceptInteraction is only passed on to the base component.
 */
class ReferredFeedComponent(
    interceptInteraction: InterceptInteraction,
    private val mInteraction: FeedActionListener
) : BaseChatComponent<ReferredFeedComponent.FeedViewHolder, ReferredFeedComponent.FeedMessageModel>(
    interceptInteraction
) {
    /**
     * Fills one inline image slot. It holds the SizedDrawable it fills, the model whose attached
     * flag gates it and the holder whose text is refreshed. Width and height are the slot's bounds
     * when the load starts, passed to the superclass.
     */
    class ResourceDrawableTarget(
        private val model: FeedMessageModel,
        private val sized: SizedDrawable,
        private val holder: FeedViewHolder,
        width: Int,
        height: Int
    ) : c_2<Drawable>(width, height) {
        override fun onResourceReady(resource: Drawable, transition: d_2<in Drawable>?) {
            // Loads that finish after the item has detached are dropped, so the placeholder put in
            // by the detach handler stays.
            if (model.attached) {
                // The loaded image takes the old inner drawable's bounds so the span keeps its
                // laid-out size. For example, a 40x40 slot stays 40x40 whatever the image's own
                // size.
                resource.bounds = sized.innerDrawable.bounds
                sized.innerDrawable = resource
                sized.invalidateSelf()
                // Reassigning the same text makes the TextView lay out its spans again, so the new
                // inner drawable is drawn.
                holder.text.text = holder.text.text
            }
        }

        /**
         * Nothing is done here, so the slot keeps whatever drawable it last received.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    /**
     * Adds no members and only narrows the base component's model type to this component.
     */
    class FeedMessageModel : ReferredFeedMessageCell.FeedMessageModel()

    /**
     * Views are looked up through bindView. avatarView, used in bind, is inherited from
     * DetailListener.
     */
    class FeedViewHolder(
        itemView: View
    ) : BaseChatComponent.DetailListener(itemView) {
        val text: OnTouchFixTextView by bindView(
            R.id.A8
        )
        val loading: ProgressBar by bindView(R.id.d6)
        val fail: ImageView by bindView(R.id.N2)
        val ivReferredFeedCover: EnhancedImageView by bindView(
            R.id.l3
        )
        val ivReferredFeedLogo: ImageView by bindView(
            R.id.m3
        )
        val tvReferredFeedText: TextView by bindView(
            R.id.N8
        )

        val lytReferredFeedParent: RelativeLayout by bindView(
            R.id.H4
        )
    }

    // Last touch-down position, handed over with long clicks.
    private val point by lazy { Point() }

    /**
     * Listeners are set once per holder here, not on each bind. The click handlers read the
     * current model back from the view tag that bind sets, so a recycled holder acts on its latest
     * message.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup): FeedViewHolder {
        val itemView =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.chat_text_row_self, viewGroup, false)
        return FeedViewHolder(itemView).apply {
            this.fail.setOnClickListener {
                dispatchMessageClick(it)
            }
            this.text.setOnLongClickListener {
                handleLongClick(it)
            }
            // The observer only records positions and returns false, so the text view still
            // handles the event, including the long press that later reads point.
            this.text.onTouchObserver = View.OnTouchListener { view, event ->
                handleTouch(view, event)
            }
        }
    }

    /**
     * Returns true even when no model tag is found, so the long click always counts as handled.
     */
    private fun handleLongClick(view: View): Boolean {
        (view.getTag(com.lorrenia.quasato.general.R.id.P0) as? FeedMessageModel)?.let { model ->
            mInteraction.onLongPress(view, model, point)
        }
        return true
    }

    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN updates point. Raw coordinates are screen-relative, so the stored
        // position does not depend on where the bubble sits in the list.
        if (event.action == MotionEvent.ACTION_DOWN) {
            point.x = event.rawX.toInt()
            point.y = event.rawY.toInt()
        }
        return false
    }

    /**
     * Called from the span-ready callback. It caches the rendered text on the model only if the
     * view still shows the same string this bind produced. A holder rebound to another message
     * therefore does not store that message's text on this model.
     */
    private fun cacheSpannedText(
        sb: SpannableStringBuilder,
        viewHolder: FeedViewHolder,
        model: FeedMessageModel
    ) {
        if (sb.toString() == viewHolder.text.text.toString()) {
            model.renderedText = viewHolder.text.text
        }
    }

    /**
     * Routes the referred feed's deeplink; when extra or the referred feed is null, the value
     * passed to DeeplinkRouter is null.
     */
    private fun openReferredFeed(model: FeedMessageModel, view: View) {
        val context = view.context
        val deepLink = model.extra?.referredFeed?.deeplink
        DeeplinkRouter.route(context, deepLink)
    }

    /**
     * Does nothing without an album cover URL; otherwise it previews that single cover image.
     */
    private fun openAlbumFeed(model: FeedMessageModel, view: View) {
        val coverUrl = model.extra?.albumFeed?.cover
        if (coverUrl != null) {
            AlbumNavigator.previewImage(view.context, Uri.parse(coverUrl), false)
        }
    }

    /**
     * Clicking the failure icon asks the listener to resend the tagged message by its id.
     */
    private fun dispatchMessageClick(view: View) {
        val m = view.getTag(com.lorrenia.quasato.general.R.id.P0) as? FeedMessageModel
        m?.also {
            mInteraction.onResend(it.messageId)
        }
    }

    /**
     * bindBase runs first. Each later section sets its views both ways, so state left from a
     * recycled holder's previous message is overwritten.
     */
    override fun bind(viewHolder: FeedViewHolder, model: FeedMessageModel) {
        super.bindBase(viewHolder, model)
        val itemView = viewHolder.itemView
        // Inline images load only while attached; detached items show a translucent placeholder.
        if (ViewCompat.isAttachedToWindow(itemView)) {
            // Already attached, so the model is marked and each inline image load starts now.
            // imageUrls[i] is read for each drawable index, so imageUrls needs at least as many
            // entries as drawables.
            model.attached = true
            model.drawables.forEachIndexed { i, d ->
                ImageLoader.withContext(viewHolder.itemView.context).load(model.imageUrls[i])
                    .into(
                        ResourceDrawableTarget(
                            model,
                            d,
                            viewHolder,
                            d.bounds.width(),
                            d.bounds.height()
                        )
                    )
            }
        } else {
            // Not yet attached: this listener waits for the first attach, removes itself, then
            // starts the same loads.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(view: View) {
                }

                override fun onViewAttachedToWindow(view: View) {
                    itemView.removeOnAttachStateChangeListener(this)
                    model.attached = true
                    model.drawables.forEachIndexed { i, d ->
                        ImageLoader.withContext(viewHolder.itemView.context).load(model.imageUrls[i])
                            .into(
                                ResourceDrawableTarget(
                                    model,
                                    d,
                                    viewHolder,
                                    d.bounds.width(),
                                    d.bounds.height()
                                )
                            )
                    }
                }
            })
        }

        // Detached items get placeholders at once. Attached items get a listener that, on the
        // first detach, clears the attached flag and swaps each slot back to a placeholder, so
        // late loads in ResourceDrawableTarget are ignored.
        if (!ViewCompat.isAttachedToWindow(itemView)) {
            model.attached = false
            model.drawables.forEach { d ->
                ColorDrawable(0x11000000).apply {
                    bounds = d.bounds
                    d.innerDrawable = this
                }
            }
        } else {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) {

                }

                override fun onViewDetachedFromWindow(view: View) {
                    itemView.removeOnAttachStateChangeListener(this)
                    model.attached = false
                    model.drawables.forEach { d ->
                        ColorDrawable(0x11000000).apply {
                            bounds = d.bounds
                            d.innerDrawable = this
                        }
                    }
                }

            })
        }
        // These tags let the long-click and failure-click handlers set in onCreateViewHolder find
        // this bind's model.
        viewHolder.text.setTag(com.lorrenia.quasato.general.R.id.P0, model)
        viewHolder.fail.setTag(com.lorrenia.quasato.general.R.id.P0, model)
        // A cached renderedText skips hashtag parsing. The span-ready callback is cleared so no
        // earlier bind's callback stays on the view.
        val text = model.renderedText
        if (text != null) {
            viewHolder.text.setSpanReadyCallback(null)
            viewHolder.text.setTextWithoutCheckEmoji(model.renderedText)
        } else {
            // First render: parse hashtags and show the result. Once the spans report ready,
            // cacheSpannedText stores it on the model for later binds.
            val sb = HashtagSpanFactory.parseContent(model.displayText?.toString(), viewHolder.text.context)
            viewHolder.text.setSpanReadyCallback {
                cacheSpannedText(sb, viewHolder, model)
            }
            viewHolder.text.text = sb
        }

        // Centered or opposite-aligned spans need the fixed bubble width.
        val alignSpans = (viewHolder.text.text as? Spannable)?.getSpans(
            0,
            viewHolder.text.length(),
            AlignmentSpan::class.java
        )?.filter { it.alignment == Layout.Alignment.ALIGN_OPPOSITE || it.alignment == Layout.Alignment.ALIGN_CENTER }
        // This reads the text set just above, so it must stay after the text branch. With no such
        // span the width is -2; otherwise it is the R.dimen.f dimension.
        if (isEmptyOrNull(alignSpans)) {
            viewHolder.text.layoutParams = viewHolder.text.layoutParams.apply { width = -2 }
        } else {
            viewHolder.text.layoutParams =
                viewHolder.text.layoutParams.apply { width = ResourceUtils.getDimension(R.dimen.f).toInt() }
        }

        // SENDING shows the spinner and FAILED shows the tappable failure icon; any other status
        // hides both.
        when (model.status) {
            Message.SentStatus.SENDING -> {
                viewHolder.loading.visibility = View.VISIBLE
                viewHolder.fail.visibility = View.GONE
            }

            Message.SentStatus.FAILED -> {
                viewHolder.loading.visibility = View.GONE
                viewHolder.fail.visibility = View.VISIBLE
            }

            else -> {
                viewHolder.loading.visibility = View.GONE
                viewHolder.fail.visibility = View.GONE
            }
        }

        // Non-private conversations shift the avatar down 3dp and the text 5dp; private
        // conversations use 0 for both.
        viewHolder.avatarView.setMarginTop(
            if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dpToPx(
                3
            )
        )
        viewHolder.text.setMarginTop(
            if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dpToPx(
                5
            )
        )
        viewHolder.text.movementMethod = LinkMovementHelper.getInstance()

        // referredFeed takes precedence over albumFeed; with neither, the whole card is hidden.
        if (model.extra?.referredFeed != null) {
            viewHolder.lytReferredFeedParent.visibility = View.VISIBLE
            // An empty or null cover loads the R.drawable.S resource instead of a URL; both cases
            // share the same placeholder.
            if (model.extra?.referredFeed?.cover.isNullOrEmpty()) {
                ImageLoader.withView(viewHolder.ivReferredFeedCover)
                    .load(R.drawable.S)
                    .placeholder(com.lorrenia.common.R.drawable.S)
                    .into(viewHolder.ivReferredFeedCover)
            } else {
                ImageLoader.withView(viewHolder.ivReferredFeedCover)
                    .load(model.extra?.referredFeed?.cover)
                    .placeholder(com.lorrenia.common.R.drawable.S)
                    .into(viewHolder.ivReferredFeedCover)
            }
            // Empty or null feed text falls back to the R.string.g3 string.
            if (!model.extra?.referredFeed?.text.isNullOrEmpty()) {
                viewHolder.tvReferredFeedText.text = HashtagSpanFactory.parseContent(
                    model.extra?.referredFeed?.text,
                    viewHolder.text.context
                )
            } else {
                viewHolder.tvReferredFeedText.text = ResourceUtils.getString(R.string.g3)
            }
            // Only these three tweetType values show the logo; null or any other value hides it.
            when (model.extra?.referredFeed?.tweetType) {
                "record", "vocal_record", "video" -> {
                    viewHolder.ivReferredFeedLogo.visibility = View.VISIBLE
                }

                else -> {
                    viewHolder.ivReferredFeedLogo.visibility = View.GONE
                }
            }
            // The click listener is replaced on every bind and captures this bind's model, so the
            // card opens the current message's feed.
            viewHolder.lytReferredFeedParent.setOnClickListener {
                openReferredFeed(
                    model,
                    it
                )
            }
        } else if (model.extra?.albumFeed != null) {
            viewHolder.lytReferredFeedParent.visibility = View.VISIBLE

            if (model.extra?.albumFeed?.cover.isNullOrEmpty()) {
                ImageLoader.withView(viewHolder.ivReferredFeedCover)
                    .load(R.drawable.S)
                    .placeholder(com.lorrenia.common.R.drawable.S)
                    .into(viewHolder.ivReferredFeedCover)
            } else {
                ImageLoader.withView(viewHolder.ivReferredFeedCover)
                    .load(model.extra?.albumFeed?.cover)
                    .placeholder(com.lorrenia.common.R.drawable.S)
                    .into(viewHolder.ivReferredFeedCover)
            }
            // Album cards never show the logo, and null album text is parsed as an empty string.
            viewHolder.ivReferredFeedLogo.visibility = View.GONE
            viewHolder.tvReferredFeedText.text =
                HashtagSpanFactory.parseContent(model.extra?.albumFeed?.text ?: "", viewHolder.text.context)
            // Like the referred card, the listener captures this bind's model.
            viewHolder.lytReferredFeedParent.setOnClickListener { openAlbumFeed(model, it) }
        } else {
            viewHolder.lytReferredFeedParent.visibility = View.GONE
        }
    }
}
