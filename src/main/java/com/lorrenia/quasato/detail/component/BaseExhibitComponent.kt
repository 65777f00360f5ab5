/*
 * Renders one exhibit card of a detail list inside a RecyclerView and wires its taps, seek bar and
 * like button to the host's ExhibitInteraction callbacks. getViewHolder builds the holder through
 * the subclass's createHolder and installs listeners once per holder. onBindData stores the model
 * and fills in alpha, progress and counts. onAttached subscribes the holder to playback, progress,
 * scroll, control and summary events on the shared bus, and each handler acts only when the
 * event's position matches the holder's adapterPosition. The holder's model is lateinit, so
 * onBindData must run before any listener fires, and the holder's ready flag keeps bus progress
 * updates from moving the seek bar while the user drags it.
 */
package com.lorrenia.quasato.detail.component

import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import format.NumberFormatter
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.addStartEndListeners
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.view.STSeekBar
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.quasato.shared.view.STLoadingViewOptimized
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.starmakerapp.R
import playback.PlaybackEvent
import r71.a_2
import r71.b_2
import bus.EventBus
import feature.FeatureSwitch
import exhibit.ControlEvent
import exhibit.ProgressEvent
import exhibit.ScrollEvent
import exhibit.SummaryEvent
import login.DialogBuilder

abstract class BaseExhibitComponent<V : BaseExhibitComponent.ViewHolder<M>, M : BaseExhibitComponent.ExhibitModel>(
    protected val context: Context,
    protected val fixedParams: Map<String, Any>,
    protected open val interaction: ExhibitInteraction
) : LegoComponent<V, M>() {

    /**
     * The default bus is shared by every holder; each attach adds its own subscriptions to it.
     */
    private val rxBus: EventBus = EventBus.getDefault()

    /**
     * Carries the container shown on the card plus a mutable shown flag that onBindData sets to
     * true.
     */
    abstract class ExhibitModel(origin: TweetContainerBean, isShowed: Boolean) {
        private val container: TweetContainerBean = origin
        var shown: Boolean = isShowed

        fun getContainer() = this.container
    }

    abstract class ViewHolder<T : ExhibitModel>(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every listener reads this field, so a holder that has not yet been through setModel
         * throws UninitializedPropertyAccessException on first use.
         */
        private lateinit var model: T
        // true while the user is dragging the seek bar
        private var ready: Boolean = false
        /**
         * Holds the subscriptions added by autoDispose during onAttached; onDetached calls d() on
         * it.
         */
        private val disposables = a_2()

        val lytExhibit: EnhancedRelativeLayout by bindView(R.id.vq)
        val tglMedia: ToggleButton by bindView(R.id.lC)
        val csmLoading: STLoadingViewOptimized by bindView(R.id.u5)
        val lytControl: ViewGroup by bindView(R.id.kq)
        val skbSeeker: STSeekBar by bindView(R.id.zz)
        val txtCurrent: TextView by bindView(R.id.TN)
        val txtDuration: TextView by bindView(R.id.XN)
        val pgbProgress: STSeekBar by bindView(R.id.st)
        val lytSummary: ViewGroup by bindView(R.id.pr)
        val lytRepost: LinearLayout by bindView(R.id.gr)
        val txtRepost: TextView by bindView(R.id.BO)
        val lytComment: LinearLayout by bindView(R.id.gq)
        val txtComment: TextView by bindView(R.id.NN)
        val lytLike: LinearLayout by bindView(R.id.Pq)
        val csmLike: HeartView by bindView(R.id.t5)
        val txtLike: TextView by bindView(R.id.kO)
        val lytShareWhatsApp: LinearLayout by bindView(R.id.lr)
        val ivShareWhatsApp: ImageView by bindView(R.id.gd)

        fun getModel(): T {
            return this.model
        }

        fun setModel(value: T) {
            this.model = value
        }

        /**
         * Read by onProgressChanged to skip progress updates while a drag is in progress.
         */
        fun getReady(): Boolean {
            return this.ready
        }

        fun setReady(value: Boolean) {
            this.ready = value
        }

        fun getDisposables(): a_2 {
            return disposables
        }
    }

    interface ExhibitInteraction {
        fun onIndexChanged(origin: TweetContainerBean, index: Int)
        fun onItemClicked(origin: TweetContainerBean)
        fun onTouchDown(origin: TweetContainerBean)
        fun onPlayToggled(origin: TweetContainerBean, isPlay: Boolean)
        fun onSeekStarted(origin: TweetContainerBean)
        fun onSeekFinished(origin: TweetContainerBean, progress: Int)
        fun onShareClicked(origin: TweetContainerBean)
        fun onRepostClicked(origin: TweetContainerBean)
        fun onLikeChanged(origin: TweetContainerBean)
        fun onCommentClicked(origin: TweetContainerBean, posY: Int, height: Int, index: Int)
        fun reportPosition(origin: TweetContainerBean, posY: Int, height: Int)
        fun isShown(origin: TweetContainerBean): Boolean

    }

    interface SurfaceListener {
        fun onSurfaceAvailable(origin: TweetContainerBean, surface: Surface)
        fun onSurfaceDestroyed(origin: TweetContainerBean, surface: Surface)
    }

    /**
     * Listeners are installed once per created holder but read holder.getModel() at event time, so
     * a recycled holder reports whichever container is currently bound to it.
     */
    override fun getViewHolder(parent: ViewGroup): V {
        return this.createHolder(parent).also { holder ->
            holder.lytExhibit.setOnClickListener {
                this.interaction.onItemClicked(holder.getModel().getContainer())
            }
            // the click listener reports the checked state seen at the last check change
            holder.tglMedia.setOnCheckedChangeListener { _, isChecked ->
                holder.tglMedia.setOnClickListener {
                    this.interaction.onPlayToggled(holder.getModel().getContainer(), isChecked)
                }
            }
            holder.skbSeeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Runs for programmatic changes too, so progress set from a ProgressEvent or
                    // the reset in onBindData also refreshes both time labels.
                    holder.txtCurrent.text = AppContextHolder.formatTime(progress)
                    holder.txtDuration.text = AppContextHolder.formatTime(seekBar.max)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Setting ready before reporting the start keeps incoming ProgressEvents from
                    // fighting the user's thumb position until onStopTrackingTouch clears it.
                    holder.setReady(true)
                    this@BaseExhibitComponent.interaction.onSeekStarted(holder.getModel().getContainer())
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // The final progress is reported before ready is cleared, so the next
                    // ProgressEvent after the drag can move the thumb again.
                    this@BaseExhibitComponent.interaction.onSeekFinished(holder.getModel().getContainer(), seekBar.progress)
                    holder.setReady(false)
                }
            })
            // Returning false leaves the touch unconsumed, so the click listener below still
            // fires; only ACTION_DOWN is reported.
            holder.lytSummary.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN)
                    this.interaction.onTouchDown(holder.getModel().getContainer())
                false
            }
            holder.lytSummary.setOnClickListener {
                this.interaction.onRepostClicked(holder.getModel().getContainer())
            }
            holder.lytRepost.setOnClickListener {
                val location = IntArray(2)
                holder.lytRepost.getLocationInWindow(location)
                // getLocationInWindow fills [x, y]; index 1 is the view's top edge in window
                // coordinates.
                val locY = location[1]
                this.interaction.reportPosition(holder.getModel().getContainer(), locY, holder.lytRepost.height)
            }
            holder.lytComment.setOnClickListener {
                this.interaction.onShareClicked(holder.getModel().getContainer())
            }
            holder.lytShareWhatsApp.setOnClickListener {
                val location = IntArray(2)
                holder.lytRepost.getLocationInWindow(location)
                val locY = location[1]
                this.interaction.onCommentClicked(holder.getModel().getContainer(), locY, holder.lytRepost.height, holder.adapterPosition)
            }
            holder.lytLike.setOnClickListener {
                // liking requires a logged-in user
                DialogBuilder(context).checkLogin(false, LoginSource.DEFAULT).O0 { success ->
                    if (success) {
                        // Runs only when the login check reports success.
                        this.exhibitLikeAction(holder)
                    }
                }
            }
        }
    }

    /**
     * The same bus broadcast reaches every attached holder, and each handler compares the event's
     * position with holder.adapterPosition at the moment the event arrives.
     */
    override fun onAttached(holder: V) {
        super.onAttached(holder)
        this.rxBus.toObservable(ProgressEvent::class.java).O0 { this.onProgressChanged(holder, it) }.autoDispose(holder)
        this.rxBus.toObservable(ScrollEvent::class.java).O0 { this.onScrollChanged(holder, it) }.autoDispose(holder)
        this.rxBus.toObservable(ControlEvent::class.java).O0 { this.onControlDisplayed(holder, it) }.autoDispose(holder)
        this.rxBus.toObservable(SummaryEvent::class.java).O0 { this.onSummaryDisplayed(holder, it) }.autoDispose(holder)
        this.rxBus.toObservable(PlaybackEvent::class.java).O0 {
            // The loading view is shown only on the holder whose position matches a playing event;
            // any other playback event hides it.
            if (it.index() == holder.adapterPosition && it.isPlaying()) {
                holder.csmLoading.visibility = View.VISIBLE
            } else {
                holder.csmLoading.visibility = View.GONE
            }
        }.autoDispose(holder)
    }

    /**
     * For the matching holder, play state, duration and progress are copied into both bars unless
     * a drag is active; for every other holder the toggle is reset to visible and unchecked.
     * Example: an event with position 3, duration 5000 and progress 1200 sets max 5000 and
     * progress 1200 on both bars of the holder at position 3, while the holder at 4 shows an
     * unchecked toggle.
     */
    protected open fun onProgressChanged(holder: V, event: ProgressEvent) {
        if (event.position == holder.adapterPosition) {
            if (!holder.getReady()) {
                // The toggle follows the control layout's visibility, so it stays hidden while the
                // controls are hidden.
                holder.tglMedia.visibility = holder.lytControl.visibility
                holder.tglMedia.isChecked = event.checked
                holder.skbSeeker.max = event.duration
                holder.skbSeeker.progress = event.progress
                holder.pgbProgress.max = event.duration
                holder.pgbProgress.progress = event.progress
            }
        } else {
            holder.tglMedia.visibility = View.VISIBLE
            holder.tglMedia.isChecked = false
        }
    }

    /**
     * The holder at the event's position is made fully opaque. Every other holder is dimmed to the
     * R.fraction.a fraction and has its controls hidden and both bars zeroed.
     */
    protected open fun onScrollChanged(holder: V, event: ScrollEvent) {
        if (event.position == holder.adapterPosition) {
            holder.lytExhibit.alpha = 1f
            if (event.focusPosition != event.position) {
                // The summary is restored only when the focus position differs from the scrolled
                // position; otherwise it keeps its current alpha.
                holder.lytSummary.alpha = 1f
            }
        } else {
            holder.lytExhibit.alpha = ResourceUtils.getFraction(R.fraction.a).toFloat()
            holder.lytSummary.alpha = ResourceUtils.getFraction(R.fraction.a).toFloat()
            holder.lytControl.visibility = View.INVISIBLE
            holder.skbSeeker.progress = 0
            holder.pgbProgress.progress = 0
        }
    }

    /**
     * Fades the control set in or out for the holder at the event's position. Showing makes the
     * toggle and controls visible at alpha 0 and hides the slim progress bar at the end. Hiding
     * shows the progress bar first and hides the controls once the fade completes.
     */
    protected open fun onControlDisplayed(holder: V, event: ControlEvent) {
        if (holder.adapterPosition == event.position) {
            val animator: ValueAnimator
            if (event.isShown) {
                animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    addStartEndListeners({
                        holder.tglMedia.visibility = View.VISIBLE
                        holder.tglMedia.alpha = 0f
                        holder.lytControl.visibility = View.VISIBLE
                        holder.lytControl.alpha = 0f
                    }, {
                        holder.pgbProgress.visibility = View.INVISIBLE
                    })
                }
            } else {
                animator = ValueAnimator.ofFloat(1f, 0f).apply {
                    addStartEndListeners({
                        holder.pgbProgress.visibility = View.VISIBLE
                        holder.pgbProgress.alpha = 1f
                    }, {
                        holder.tglMedia.visibility = View.INVISIBLE
                        holder.tglMedia.alpha = 0f
                        holder.lytControl.visibility = View.INVISIBLE
                        holder.lytControl.alpha = 0f
                    })
                }
            }
            animator.addUpdateListener {
                val value = it.animatedValue as Float
                holder.tglMedia.alpha = value
                holder.lytControl.alpha = value
                // The progress bar fades against the controls: an animated value of 0.25 gives the
                // controls 0.25 and the bar 0.75.
                holder.pgbProgress.alpha = 1 - value
            }
            animator.start()
        }
    }

    /**
     * Animates the summary from its current alpha, so a repeated event starts from wherever the
     * last one stopped. The target is 1 when expanded and the R.fraction.a fraction when
     * collapsed.
     */
    protected open fun onSummaryDisplayed(holder: V, event: SummaryEvent) {
        if (holder.adapterPosition == event.position) {
            holder.lytExhibit.alpha = 1f
            val alpha = if (!event.expanded)
                ResourceUtils.getFraction(R.fraction.a) else 1f
            val animator = ValueAnimator.ofFloat(holder.lytSummary.alpha, alpha)
            animator.addUpdateListener {
                val value = it.animatedValue as Float
                holder.lytSummary.alpha = value
            }
            animator.start()
        }
    }

    override fun onBindData(holder: V, model: M) {
        holder.setModel(model)
        // The flag only ever moves to true here; nothing in this class sets it back.
        if (!model.shown) {
            model.shown = true
        }
        // Initial dimming depends on the host's isShown answer, not on the model's shown flag.
        if(interaction.isShown(holder.getModel().getContainer())){
            holder.lytExhibit.alpha = 1f
        }else{
            holder.lytExhibit.alpha = ResourceUtils.getFraction(R.fraction.a).toFloat()
        }
        // Both progress and indicator progress are zeroed so a recycled holder does not show the
        // previous item's position before the next ProgressEvent.
        holder.skbSeeker.progress = 0
        holder.skbSeeker.indicatorProgress = 0
        holder.pgbProgress.progress = 0
        holder.pgbProgress.indicatorProgress = 0
        // A missing tweetBean, a missing count or a count of 0 or less falls back to a string
        // resource. For example, repostNum 0 shows the xf string, while 1500 is passed to
        // NumberFormatter.format as 1500.0.
        holder.txtRepost.text = model.getContainer().tweetBean?.repostNum?.toDouble()?.takeIf { it > 0 }?.run { NumberFormatter.format(this) } ?: ResourceUtils.getString(
            string.xf
        )
        holder.txtComment.text = model.getContainer().tweetBean?.commentNum?.toDouble()?.takeIf { it > 0 }?.run { NumberFormatter.format(this) } ?: ResourceUtils.getString(
            string.vf
        )
        if (model.getContainer().tweetBean?.isLiked == true) {
            holder.csmLike.setState(HeartView.HeartAnimState.LIKE, false)
        } else {
            holder.csmLike.setState(HeartView.HeartAnimState.UNLIKE, false)
        }
        holder.txtLike.text =
            model.getContainer().tweetBean?.likeNum?.toDouble()?.takeIf { it > 0 }?.run { NumberFormatter.format(this) }
                ?: ResourceUtils.getString(string.wf)
        // The same switch controls both the share row's visibility and its icon; when it is off,
        // the row is GONE.
        holder.lytShareWhatsApp.visibility = if (FeatureSwitch.isEnabled()) View.VISIBLE else View.GONE
        holder.ivShareWhatsApp.setImageResource(
            if (FeatureSwitch.isEnabled()) R.drawable.y3 else R.drawable.x3
        )
    }

    override fun onDetached(holder: V) {
        // Runs before the superclass detach; the next onAttached adds a fresh set of subscriptions
        // to this same collection.
        holder.getDisposables().d()
        super.onDetached(holder)
    }

    /**
     * Flips the like state on the model and the heart animation before telling the host. The count
     * defaults to 0 when absent, so a liked item with likeNum 1 drops to 0, and an unliked item
     * with likeNum 0 rises to 1.
     */
    private fun exhibitLikeAction(holder: V) {
        if (holder.getModel().getContainer().tweetBean?.isLiked == true) {
            holder.csmLike.setState(HeartView.HeartAnimState.UNLIKE, true)
            val num = (holder.getModel().getContainer().tweetBean?.likeNum ?: 0) - 1
            holder.getModel().getContainer().tweetBean?.isLiked = false
            holder.getModel().getContainer().tweetBean?.likeNum = num
        } else {
            holder.csmLike.setState(HeartView.HeartAnimState.LIKE, true)
            val num = (holder.getModel().getContainer().tweetBean?.likeNum ?: 0) + 1
            holder.getModel().getContainer().tweetBean?.isLiked = true
            holder.getModel().getContainer().tweetBean?.likeNum = num
        }
        holder.txtLike.text = holder.getModel().getContainer().tweetBean?.likeNum?.toDouble()
            ?.run { if (this > 0) NumberFormatter.format(this) else ResourceUtils.getString(string.wf) }
        // The host is told only after the model and label already reflect the new state.
        this.interaction.onLikeChanged(holder.getModel().getContainer())
    }

    // subscriptions are disposed together with the holder in onDetached
    private fun b_2.autoDispose(holder: V) {
        holder.getDisposables().c(this)
    }

    /**
     * The returned holder's layout must contain every view id the ViewHolder binds, because
     * getViewHolder touches most of them right away.
     */
    abstract fun createHolder(parent: ViewGroup): V
}
