/*
 * Binds a feed item of a playable exhibit to its holder and keeps the holder in step with RxBus
 * events. createViewHolder wires every click, touch and seek listener once per holder, and each
 * forwards the item's origin bean to the Interaction callbacks. bindModel resets the progress and
 * counters for a new item and logs a first display once per model. onViewRecycled puts five bus
 * subscriptions into the holder's CompositeDisposable, and onViewDetached clears them. Each event
 * handler compares its event position with holder.adapterPosition, so only the matching row
 * reacts, while the other rows dim, reset or hide their controls.
 */
package com.lorrenia.quasato.detail.component

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import capture.ExhibitBaseAdapterTypes
import com.melodi.android.melodi.R
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.addListeners
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.view.STSeekBar
import com.lorrenia.quasato.view.animView.HeartView
import exhibit.ExhibitControlDisplayEvent
import exhibit.ExhibitProgressEvent
import exhibit.ExhibitScrollEvent
import exhibit.ExhibitSummaryDisplayEvent
import format.SizeFormatter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import logging.LogParams
import app.session.LoginSource
import rxbus.RxBus
import share.ShareAppUtils

/**
 * Base delegate shared by exhibit item types; subclasses only inflate the holder in createHolder,
 * and the listeners and bus handling here assume the holder's layout contains every view
 * ExhibitBaseHolder binds.
 */
abstract class ExhibitBaseAdapter<V: ExhibitBaseAdapter.ExhibitBaseHolder<M>, M: ExhibitBaseAdapter.ExhibitBaseModel>(
        protected val context: Context,
        protected val fixedParams: Map<String, Any>,
        protected open val interaction: Interaction
) : ViewHolderDelegate<V, M>() {

    private val rxBus = RxBus.getDefault()

    abstract fun createHolder(parent: ViewGroup): V

    override fun createViewHolder(parent: ViewGroup): V {
        // Listeners are attached once here and read holder.model at event time, so they follow
        // whichever model was bound last; an event before the first bindModel would hit the
        // uninitialized lateinit model.
        return createHolder(parent).also { holder ->
            holder.likeLayout.setOnClickListener { checkLogin { toggleLike(holder) } }
            holder.mediaToggle.setOnCheckedChangeListener { buttonView, isChecked ->
                onMediaCheckedChanged(holder, buttonView, isChecked)
            }
            holder.seeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Runs for user drags and for programmatic progress sets alike, so the time
                    // labels also follow bindPlayback's updates.
                    holder.currentText.text = AppContext.formatTime(progress)
                    holder.durationText.text = AppContext.formatTime(seekBar.max)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // While seeking is true, bindPlayback leaves the bars alone so incoming
                    // progress events don't pull the thumb away from the user's finger.
                    holder.seeking = true
                    interaction.onSeekStarted(holder.model.origin)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // The final progress is reported before the flag is cleared, so the seek
                    // target is handed over while bus updates are still held back.
                    interaction.onSeekStopped(holder.model.origin, seekBar.progress)
                    holder.seeking = false
                }
            })
            holder.summaryLayout.setOnTouchListener { _, event ->
                when (event.action) {
                    // Only the press is reported; returning false lets the touch continue so the
                    // summary's click listener below still fires.
                    MotionEvent.ACTION_DOWN -> interaction.onSummaryTouched(holder.model.origin)
                }
                false
            }
            holder.summaryLayout.setOnClickListener { onSummaryClick(holder, it) }
            holder.exhibitLayout.setOnClickListener { onExhibitClick(holder, it) }
            holder.repostLayout.setOnClickListener { onRepostClick(holder, it) }
            holder.commentLayout.setOnClickListener { onCommentClick(holder, it) }
            holder.shareLayout.setOnClickListener { onShareClick(holder, it) }
        }
    }

    @CallSuper override fun onViewRecycled(holder: V) {
        super.onViewRecycled(holder)
        // Each subscription goes into the holder's CompositeDisposable, and onViewDetached clears
        // them all together.
        addDisposable(rxBus.toObservable(ExhibitProgressEvent::class.java).subscribe { onPlaybackEvent(holder, it) }, holder)
        addDisposable(rxBus.toObservable(ExhibitScrollEvent::class.java).subscribe { onScrollEvent(holder, it) }, holder)
        addDisposable(rxBus.toObservable(ExhibitControlDisplayEvent::class.java).subscribe { onControlsEvent(holder, it) }, holder)
        addDisposable(rxBus.toObservable(ExhibitSummaryDisplayEvent::class.java).subscribe { onMaskEvent(holder, it) }, holder)
        addDisposable(rxBus.toObservable(ExhibitBaseAdapterTypes::class.java).subscribe { onVisibilityEvent(holder, it) }, holder)
    }

    @CallSuper open fun bindModel(holder: V, model: M) {
        holder.model = model
        // showed lives on the model, not the holder, so the impression is logged once per model
        // even when it is rebound to other holders.
        if (!model.showed) {
            model.showed = true
            val params = fixedParams.toMutableMap<String, Any?>()
            params["index"] = holder.adapterPosition
            params["sm_id"] = holder.model.origin.tweetBean?.tweetId
            // The context must implement LogParams; any other context makes this cast throw
            // ClassCastException.
            val logParams = context as LogParams
            AnalyticsTracker.getInstance().track(logParams.sourcePage(), "recording", logParams.sourceName(), params)
        }
        // The Interaction decides whether the item starts at full opacity or dimmed to the shared
        // mask fraction.
        if (interaction.isAvailable(holder.model.origin)) {
            holder.exhibitLayout.alpha = 1f
        } else {
            holder.exhibitLayout.alpha = ResourceUtils.getFraction(R.fraction.exhibit_mask_alpha)
        }
        // Both bars start at zero because a holder may still show another item's playback; the
        // next matching progress event refills them.
        holder.seeker.progress = 0
        holder.seeker.setIndicatorProgress(0)
        holder.progressBar.progress = 0
        holder.progressBar.setIndicatorProgress(0)

        // A positive count is formatted; zero, a negative value or a missing bean falls back to
        // the action label, e.g. repostNum 0 shows the repost label.
        holder.repostText.text = model.origin.tweetBean?.repostNum?.toDouble()
            ?.takeIf { it > 0 }?.let { SizeFormatter.format(it) }
            ?: ResourceUtils.getString(R.string.detail_action_content_repost)
        holder.commentText.text = model.origin.tweetBean?.commentNum?.toDouble()
            ?.takeIf { it > 0 }?.let { SizeFormatter.format(it) }
            ?: ResourceUtils.getString(R.string.detail_action_content_comment)
        // false means no animation, so rebinding sets the heart state directly.
        if (model.origin.tweetBean?.isLiked == true) {
            holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
        } else {
            holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
        }
        holder.likeText.text = model.origin.tweetBean?.likeNum?.toDouble()
            ?.takeIf { it > 0 }?.let { SizeFormatter.format(it) }
            ?: ResourceUtils.getString(R.string.detail_action_content_like)
        // The share button only shows when WhatsApp is available, so the share icon only matters
        // in that case.
        holder.shareLayout.visibility = if (ShareAppUtils.isWhatsAppAvailable()) View.VISIBLE else View.GONE
        holder.shareIcon.setImageResource(if (ShareAppUtils.isWhatsAppAvailable()) R.drawable.icon_feed_share_whatsapp else R.drawable.icon_feed_share_common)
    }

    @CallSuper override fun onViewDetached(holder: V) {
        holder.disposables.clear()
        super.onViewDetached(holder)
    }

    private fun addDisposable(disposable: Disposable, holder: V) {
        holder.disposables.add(disposable)
    }

    private fun onPlaybackEvent(holder: V, it: ExhibitProgressEvent) {
        bindPlayback(holder, it)
    }

    @CallSuper protected open fun bindPlayback(holder: V, event: ExhibitProgressEvent) {
        // Only the row at the event's position takes the playback state; every other row shows an
        // unchecked toggle. Setting isChecked also fires the checked listener, which rebinds the
        // toggle's click handler.
        if (event.position == holder.adapterPosition) {
            if (!holder.seeking) {
                // The toggle copies the control layout's visibility, so it stays hidden whenever
                // animateControls has hidden the controls.
                holder.mediaToggle.visibility = holder.controlLayout.visibility
                holder.mediaToggle.isChecked = event.playing
                holder.seeker.max = event.duration
                holder.seeker.progress = event.progress
                holder.progressBar.max = event.duration
                holder.progressBar.progress = event.progress
            }
        } else {
            holder.mediaToggle.visibility = View.VISIBLE
            holder.mediaToggle.isChecked = false
        }
    }

    private fun onScrollEvent(holder: V, it: ExhibitScrollEvent) {
        updateMask(holder, it)
    }

    @CallSuper protected open fun updateMask(holder: V, event: ExhibitScrollEvent) {
        if (event.position == holder.adapterPosition) {
            holder.exhibitLayout.alpha = 1f
            // The row at the event position is always undimmed, but its summary is restored only
            // when the event's expected position differs from its position.
            if (event.expected != event.position) {
                holder.summaryLayout.alpha = 1f
            }
        } else {
            // Rows away from the position are dimmed, their controls hidden and both bars reset,
            // so none of them keeps a stale playback state.
            holder.exhibitLayout.alpha = ResourceUtils.getFraction(R.fraction.exhibit_mask_alpha)
            holder.summaryLayout.alpha = ResourceUtils.getFraction(R.fraction.exhibit_mask_alpha)
            holder.controlLayout.visibility = View.INVISIBLE
            holder.seeker.progress = 0
            holder.progressBar.progress = 0
        }
    }

    private fun onControlsEvent(holder: V, it: ExhibitControlDisplayEvent) {
        animateControls(holder, it)
    }

    private fun onMaskEvent(holder: V, it: ExhibitSummaryDisplayEvent) {
        animateMask(holder, it)
    }

    @CallSuper protected open fun animateMask(holder: V, event: ExhibitSummaryDisplayEvent) {
        // The summary animates from its current alpha, so a fade that is cut off picks up from
        // where it stopped instead of jumping.
        if (holder.adapterPosition == event.position) {
            holder.exhibitLayout.alpha = 1f
            val alpha = when {
                event.display -> 1f
                else -> ResourceUtils.getFraction(R.fraction.exhibit_mask_alpha)
            }
            val animator = ValueAnimator.ofFloat(holder.summaryLayout.alpha, alpha)
            animator.addUpdateListener { updateGroupAlpha(holder, it) }
            animator.start()
        }
    }

    private fun onVisibilityEvent(holder: V, it: ExhibitBaseAdapterTypes) {
        // The loading view is shown only on the matching row while display is true; every other
        // event hides it on all rows.
        if (it.position == holder.adapterPosition && it.display) {
            holder.loadingView.visibility = View.VISIBLE
        } else {
            holder.loadingView.visibility = View.GONE
        }
    }

    @CallSuper protected open fun animateControls(holder: V, event: ExhibitControlDisplayEvent) {
        if (holder.adapterPosition == event.position) {
            // Showing fades the toggle and controls from 0 to 1 while updateAlpha fades the thin
            // progress bar the other way; hiding reverses this.
            val animator = if (event.display) {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    // onStart sets the views visible at alpha 0 so they fade in without a flash,
                    // and onEnd makes the progress bar INVISIBLE after it has faded out.
                    addListeners(onStart = {
                        holder.mediaToggle.visibility = View.VISIBLE
                        holder.mediaToggle.alpha = 0f
                        holder.controlLayout.visibility = View.VISIBLE
                        holder.controlLayout.alpha = 0f
                    }, onEnd = {
                        holder.progressBar.visibility = View.INVISIBLE
                    })
                }
            } else {
                ValueAnimator.ofFloat(1f, 0f).apply {
                    // The progress bar becomes visible before it fades in, and the controls become
                    // INVISIBLE only once they have faded out.
                    addListeners(onStart = {
                        holder.progressBar.visibility = View.VISIBLE
                        holder.progressBar.alpha = 1f
                    }, onEnd = {
                        holder.mediaToggle.visibility = View.INVISIBLE
                        holder.mediaToggle.alpha = 0f
                        holder.controlLayout.visibility = View.INVISIBLE
                        holder.controlLayout.alpha = 0f
                    })
                }
            }
            animator.addUpdateListener { updateAlpha(holder, it) }
            animator.start()
        }
    }

    private fun updateAlpha(holder: V, animator: ValueAnimator) {
        (animator.animatedValue as Float).also {
            holder.mediaToggle.alpha = it
            holder.controlLayout.alpha = it
            // Complementary alpha: at an animated value of 0.25 the controls are at 0.25 and the
            // progress bar is at 0.75, so the two cross-fade in one pass.
            holder.progressBar.alpha = 1 - it
        }
    }

    private fun updateGroupAlpha(holder: V, animator: ValueAnimator) {
        holder.summaryLayout.run {
            alpha = animator.animatedValue as Float
        }
    }

    // The toggle's click reports the checked state of its latest change.
    private fun onMediaCheckedChanged(holder: V, buttonView: CompoundButton, isChecked: Boolean) {
        // The click listener is replaced on every checked change, so it always carries the newest
        // state; CompoundButton toggles before it calls the click listener, so a tap reports the
        // state it has just switched to.
        holder.mediaToggle.setOnClickListener { onMediaToggleClick(holder, isChecked, it) }
    }

    private fun onMediaToggleClick(holder: V, display: Boolean, button: View) {
        interaction.onMediaToggled(holder.model.origin, display)
    }

    private fun onExhibitClick(holder: V, view: View) {
        interaction.onExhibitClicked(holder.model.origin)
    }

    private fun onSummaryClick(holder: V, view: View) {
        interaction.onSummaryClicked(holder.model.origin)
    }

    private fun onRepostClick(holder: V, view: View) {
        // Index 1 of getLocationInWindow is the view's top y in window coordinates; it is passed
        // with the height so the receiver can place UI next to the row.
        val topY = IntArray(2).also { holder.repostLayout.getLocationInWindow(it) }[1]
        interaction.onRepostClicked(holder.model.origin, topY, holder.repostLayout.height)
    }

    private fun onCommentClick(holder: V, view: View) {
        interaction.onCommentClicked(holder.model.origin)
    }

    private fun onShareClick(holder: V, view: View) {
        // The share click reports the repost row's window position and height, along with the
        // adapter position.
        val topY = IntArray(2).also { holder.repostLayout.getLocationInWindow(it) }[1]
        interaction.onShareClicked(holder.model.origin, topY, holder.repostLayout.height, holder.adapterPosition)
    }

    private fun checkLogin(action: () -> Unit) {
        val guard = LoginGuard(context)
        // requireLogin emits a Boolean, and the action runs only on true, so a refused or
        // cancelled login leaves the like state unchanged.
        guard.requireLogin(false, LoginSource.LIKE).subscribe { if (it) action() }
    }

    private fun toggleLike(holder: V) {
        // The bean and the heart are updated locally before onLikeChanged tells the Interaction;
        // e.g. liked with likeNum 1 becomes unliked with 0, and the label shows the plain like
        // text.
        if (holder.model.origin.tweetBean?.isLiked == true) {
            holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, true)
            // If likeNum is null, the elvis operator stores 0 instead of a changed count.
            holder.model.origin.tweetBean?.likeNum = holder.model.origin.tweetBean?.likeNum?.plus(-1) ?: 0
            holder.model.origin.tweetBean?.isLiked = false
        } else {
            holder.heartView.setState(HeartView.HeartAnimState.LIKE, true)
            holder.model.origin.tweetBean?.likeNum = holder.model.origin.tweetBean?.likeNum?.plus(1) ?: 0
            holder.model.origin.tweetBean?.isLiked = true
        }
        // This uses the same rule as bindModel: a positive count is formatted and anything else
        // shows the like label; with no bean the text is set to null.
        holder.likeText.text = holder.model.origin.tweetBean?.likeNum?.toDouble()
            ?.let { if (it > 0) SizeFormatter.format(it) else ResourceUtils.getString(R.string.detail_action_content_like) }
        interaction.onLikeChanged(holder.model.origin)
    }

    /**
     * Callbacks receive the item's TweetContainerBean rather than the adapter model, so the
     * receiver never sees the showed flag.
     */
    interface Interaction {

        fun isAvailable(origin: TweetContainerBean): Boolean

        fun onSeekStarted(model: TweetContainerBean)

        fun onSeekProgressChanged(model: TweetContainerBean, progress: Int)

        fun onSeekStopped(model: TweetContainerBean, progress: Int)

        fun onSummaryTouched(model: TweetContainerBean)

        fun onMediaToggled(model: TweetContainerBean, display: Boolean)

        fun onExhibitClicked(model: TweetContainerBean)

        fun onSummaryClicked(model: TweetContainerBean)

        fun onLikeChanged(model: TweetContainerBean)

        fun onRepostClicked(model: TweetContainerBean, topY: Int, height: Int)

        fun onCommentClicked(model: TweetContainerBean)

        fun onShareClicked(model: TweetContainerBean, topY: Int, height: Int, position: Int)
    }

    interface SurfaceListener {
        fun onSurfaceAvailable(model: TweetContainerBean, surface: Surface)
        fun onSurfaceDestroyed(model: TweetContainerBean, surface: Surface)
    }

    /**
     * Views are resolved through bindView delegates on the holder's item view, so subclass layouts
     * must use these ids.
     */
    abstract class ExhibitBaseHolder<T: ExhibitBaseModel>(view: View): RecyclerView.ViewHolder(view) {

        val exhibitLayout: EnhancedRelativeLayout by bindView(R.id.lyt_exhibit)
        val mediaToggle: ToggleButton by bindView(R.id.tgl_media)
        val loadingView: STLoadingView by bindView(R.id.csm_loading)
        val controlLayout: ViewGroup by bindView(R.id.lyt_control)
        val seeker: STSeekBar by bindView(R.id.skb_seeker)
        val currentText: TextView by bindView(R.id.txt_current)
        val durationText: TextView by bindView(R.id.txt_duration)
        val progressBar: STSeekBar by bindView(R.id.pgb_progress)
        val summaryLayout: ViewGroup by bindView(R.id.lyt_summary)
        val repostLayout: LinearLayout by bindView(R.id.lyt_repost)
        val repostText: TextView by bindView(R.id.txt_repost)
        val commentLayout: LinearLayout by bindView(R.id.lyt_comment)
        val commentText: TextView by bindView(R.id.txt_comment)
        val likeLayout: LinearLayout by bindView(R.id.lyt_like)
        val heartView: HeartView by bindView(R.id.csm_like)
        val likeText: TextView by bindView(R.id.txt_like)
        val shareLayout: LinearLayout by bindView(R.id.lyt_share_whatsapp)
        val shareIcon: ImageView by bindView(R.id.img_share_whatsapp)

        /**
         * Set by bindModel, and every listener from createViewHolder reads it, so it has to be
         * bound before any user interaction.
         */
        lateinit var model: T

        var seeking = false

        /**
         * Holds the bus subscriptions of the holder's current attachment; onViewDetached clears
         * them.
         */
        val disposables = CompositeDisposable()
    }

    /**
     * showed is a mutable field on the model, so the once-only impression logging in bindModel
     * survives rebinding as long as the model instance is reused.
     */
    abstract class ExhibitBaseModel(
            val origin: TweetContainerBean,
            @JvmField var showed: Boolean
    )
}
