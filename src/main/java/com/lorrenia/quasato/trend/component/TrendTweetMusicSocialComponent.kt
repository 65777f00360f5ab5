/*
 * Builds one music-tweet feed card and routes its taps, visibility and analytics to an Interaction
 * supplied by the host. getViewHolder attaches each listener once per holder. onBindData then
 * stores the current model as a tag on the card views, so every listener reads the model bound at
 * tap time and ignores taps on views with no tag. Navigation and tracking go through mInteraction,
 * and each call is skipped while it is null. onViewVisible shows the say-hi tip after a hidden
 * card returns and reports exposure once per model; getLogParams builds the analytics map all
 * these paths share.
 */
package com.lorrenia.quasato.trend.component

import android.animation.Animator
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.viewholder.TrendTweetRecordingSocialViewHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import alert.DialogHelper
import analytics.AnalyticsHelper
import dialog.DialogBuilder
import executor.BackgroundExecutor
import profile.UserProfileActions
import tips.ButtonKeyOrBuilder

/**
 * Subclasses provide only the concrete holder through createMusicViewHolder; listener wiring,
 * binding and logging are shared here.
 */
abstract class TrendTweetMusicSocialComponent<VH : TrendTweetRecordingSocialViewHolder, M : TrendTweetMusicViewModel>(
    var mInteraction: Interaction<M>?,
    extraLogPrams: Map<String, Any>? = null
) :
    TraceLegoComponent<VH, M>() {
    /**
     * Merged last into every getLogParams map, so its keys override computed keys with the same
     * name.
     */
    val extraLogPrams: Map<String, Any>? = extraLogPrams

    /**
     * Callbacks the host implements; this component only picks which tracking and navigation calls
     * to make and in what order.
     */
    interface Interaction<M : TrendTweetMusicViewModel> {
        fun trackExposure(logParams: Map<String, Any>)
        fun trackCardClick(logParams: Map<String, Any>)
        fun openDetail(ctx: Context, i: Int, _model: M, position: Int)
        fun trackAvatarClick(userID: String?, logParams: Map<String, Any>)
        fun openProfile(ctx: Context, userID: String?, r_info: String?)
        fun trackNameClick(userID: String?, logParams: Map<String, Any>)
        fun openProfileFromName(ctx: Context, userID: String?, r_info: String?)
        fun unfollow(s: String, logParams: Map<String, Any>)
        fun follow(userID: String, logParams: Map<String, Any>)
        fun onFollowed(model: M)
        fun trackCommentClick(logParams: Map<String, Any>)
        fun openComments(ctx: Context, model: M, position: Int)
        fun trackCoverClick(logParams: Map<String, Any>)
        fun openCover(context: Context, model: M, position: Int)
    }

    /**
     * Called once per new holder from getViewHolder, before any listener is attached.
     */
    abstract fun createMusicViewHolder(parent: ViewGroup): VH
    override fun getViewHolder(parent: ViewGroup): VH {
        val viewHolder: VH = createMusicViewHolder(parent)
        // Listeners are set here once and never rebound; the model comes from the view tag, so a
        // recycled holder works on whatever onBindData stored last.
        viewHolder.itemView.setOnClickListener { v ->
            getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                mInteraction?.trackCardClick(getLogParams(viewHolder, model))
                mInteraction?.openDetail(v.context, viewHolder.adapterPosition, model, viewHolder.adapterPosition)
                // Marks the card hidden while detail is open; the next onViewVisible clears the
                // flag and may show the say-hi tip.
                viewHolder.setHidden(true)
            }
        }
        viewHolder.imgUserIcon6.setOnClickListener { v ->
            getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                mInteraction?.trackNameClick(model.user?.userID, getLogParams(viewHolder, model))
                mInteraction?.openProfileFromName(v.context, model.user?.userID, model.tweetBean?.rInfo)
            }
        }

        // Cover width is 13/24 of screen width, e.g. 1080 px gives 585.0, truncated to 585.
        val coverWidth = ScreenUtils.screenWidth() * 13f / 24
        viewHolder.waveLayout2.layoutParams.width = coverWidth.toInt()

        viewHolder.waveLayout2.setOnClickListener { v ->
            getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                mInteraction?.trackCoverClick(getLogParams(viewHolder, model))
                mInteraction?.openCover(v.context, model, viewHolder.adapterPosition)
            }
        }

        viewHolder.txtUserName6.setOnClickListener { v ->
            getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                mInteraction?.trackAvatarClick(model.user?.userID, getLogParams(viewHolder, model))
                mInteraction?.openProfile(v.context, model.user?.userID, model.tweetBean?.rInfo)
            }
        }
        // The follow button toggles: a followed user gets a one-item unfollow dialog, anyone else
        // is followed at once.
        viewHolder.txtFollow3.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(v: View) {
                getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                    if (UserManager.isLogin()) {
                        DialogBuilder(v.context).confirm(true, "")
                    } else {
                        v.context?.let { context ->
                            val userID = model.user?.userID ?: return
                            val logParams = getLogParams(viewHolder, model)
                            // The dialog is shown only while the context is still valid and the
                            // builder is not null, so an unusable context skips unfollow silently.
                            if (model.user?.isFollowed == true) {
                                val builder = DialogHelper.showAlertDialog(context, null, arrayOf<String>(ResourceUtils.getString(SharedR.string.unfollow)), { dialog, which ->
                                    unfollowUser(model, viewHolder, this@TrendTweetMusicSocialComponent, userID, logParams, dialog, which)
                                }, null)
                                if (context.isContextValid() && builder != null) {
                                    builder.show()
                                }
                            } else {
                                // The flag is set before the follow callback, so getLogParams
                                // calls made afterwards already report following as 1.
                                model.user?.isFollowed = true
                                mInteraction?.follow(userID, logParams)
                            }
                        }
                    }
                }
            }

            // Clears the followed flag and resets the button text to follow with clicking turned
            // off before the host is told to unfollow; the dialog and which arguments are not
            // read.
            private fun unfollowUser(model: M, viewHolder: VH, trendTweetSocialComponent: TrendTweetMusicSocialComponent<VH, M>, userID: String, logParams: Map<String, Any>, dialog: DialogInterface?, which: Int) {
                model.user?.isFollowed = false
                with(viewHolder) {
                    txtFollow3.setText(SharedR.string.follow)
                    txtFollow3.setClickAble(false)
                }
                trendTweetSocialComponent.mInteraction?.unfollow(userID, logParams)
            }
        })
        // Comment list and card body both open detail, but here the card is hidden before the
        // click is tracked.
        viewHolder.rlCommentList2.setOnClickListener { v ->
            getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                viewHolder.setHidden(true)
                mInteraction?.trackCardClick(getLogParams(viewHolder, model))
                mInteraction?.openDetail(v.context, viewHolder.adapterPosition, model, viewHolder.adapterPosition)
            }
        }
        // Hides the card first, then tracks the comment tap and opens comments at the holder's
        // adapter position.
        viewHolder.rlCommentBottom2.setOnClickListener { v ->
            getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                viewHolder.setHidden(true)
                mInteraction?.trackCommentClick(getLogParams(viewHolder, model))
                mInteraction?.openComments(v.context, model, viewHolder.adapterPosition)
            }
        }
        // Say-hi passes through a confirmation step; nothing happens unless it emits granted.
        viewHolder.lavSayHi2.setOnClickListener { v ->
            getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                val dialogBuilder = DialogBuilder(AnalyticsHelper.context())
                // Three cases after consent: the current user gets a toast, an unfollowed user
                // gets the animation, and a followed user's profile opens.
                dialogBuilder.confirm(false)
                    .subscribe { granted ->
                        if (granted && model != null) {
                            model.user?.let { user ->
                                if (user.userID == UserManager.currentUserId()) {
                                    ToastUtils.show(SharedR.string.say_hi_to_self)
                                } else if (!user.isFollowed) {
                                    // Clicking stays disabled until the animation ends or is
                                    // cancelled, so a second tap cannot start a second run.
                                    v?.isClickable = false
                                    viewHolder.lavSayHi2.playAnimation()
                                    viewHolder.lavSayHi2.addAnimatorListener(object : Animator.AnimatorListener {
                                        override fun onAnimationStart(animation: Animator) {}
                                        // onFollowed runs only on a full end, not on cancel, so an
                                        // interrupted animation reports nothing to the host.
                                        override fun onAnimationEnd(animation: Animator) {
                                            mInteraction?.onFollowed(model)
                                            viewHolder.lavSayHi2.cancelAnimation()
                                            v?.isClickable = true
                                        }

                                        // A cancel only resets the animation and clicking; no
                                        // follow is reported.
                                        override fun onAnimationCancel(animation: Animator) {
                                            viewHolder.lavSayHi2.cancelAnimation()
                                            v?.isClickable = true
                                        }

                                        override fun onAnimationRepeat(animation: Animator) {
                                        }
                                    })
                                } else {
                                    // Uses the application context, not the view's, to open the
                                    // profile.
                                    UserProfileActions.navigator.openUserProfile(
                                        AppContextHolder.context(), user
                                    )
                                }
                            }
                        }
                    }
            }

        }

        // Holder-level item clicks follow the same hide, track, open-detail order as the comment
        // list.
        viewHolder.setItemClickListener { v ->
            getTagModelByKey(v, R.id.tag_trend_model)?.let { model ->
                viewHolder.setHidden(true)
                mInteraction?.trackCardClick(getLogParams(viewHolder, model))
                mInteraction?.openDetail(v.context, viewHolder.adapterPosition, model, viewHolder.adapterPosition)
            }
        }

        // The model is read from the item view's tag, but the user id comes from the holder; only
        // the avatar tap is tracked, with no navigation.
        viewHolder.setUserClickListener(object : TrendTweetRecordingSocialViewHolder.UserClickListener {
            override fun onClick(userID: String) {
                viewHolder?.itemView?.let { itemView ->
                    getTagModelByKey(itemView, R.id.tag_trend_model)?.let { model ->
                        mInteraction?.trackAvatarClick(userID, getLogParams(viewHolder, model))
                    }
                }
            }
        })
        // Runs after all listeners are attached, as the last step before the holder is returned.
        viewHolder.initSayHi()
        return viewHolder
    }

    /**
     * Play state is driven by attach and detach; a holder attached before its first bind gets a
     * null model here.
     */
    override fun onAttached(holder: VH) {
        super.onAttached(holder)
        val model = getTagModelByKey(holder.itemView, R.id.tag_trend_model)
        holder.bindPlayState(model)
    }

    override fun onDetached(holder: VH) {
        super.onDetached(holder)
        val model = getTagModelByKey(holder.itemView, R.id.tag_trend_model)
        holder.onPlaybackStopped(model)
    }

    /**
     * Tags each view that the getViewHolder listeners look up, so this must run before taps can
     * resolve a model.
     */
    override fun onBindData(holder: VH, model: M) {
        holder.itemView.setTag(R.id.tag_trend_model, model)
        holder.imgUserIcon6.setTag(R.id.tag_trend_model, model)
        holder.txtUserName6.setTag(R.id.tag_trend_model, model)
        holder.imgTrendMore3.setTag(R.id.tag_trend_model, model)
        holder.txtFollow3.setTag(R.id.tag_trend_model, model)
        holder.rlCommentBottom2.setTag(R.id.tag_trend_model, model)
        holder.rlCommentList2.setTag(R.id.tag_trend_model, model)
        holder.lavSayHi2.setTag(R.id.tag_trend_model, model)
        holder.waveLayout2.setTag(R.id.tag_trend_model, model)
        holder.bind(model)
    }

    /**
     * A missing tag returns null. A tag that is not a TrendTweetMusicViewModel fails the cast,
     * because M erases to that bound.
     */
    @Suppress("UNCHECKED_CAST")
    fun getTagModelByKey(v: View, key: Int): M? {
        return v.getTag(key) as M?
    }

    /**
     * Two separate checks: a hidden card may show the say-hi tip, and an unreported model may log
     * one exposure.
     */
    override fun onViewVisible(holder: VH, model: M) {

        // Only the bottom edge is tested: y 1500 plus height 300 gives 1800, below a 2000 px
        // screen, so the tip is posted.
        if (holder.isHidden) {
            holder.setHidden(false)
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location);
            val y = location[1]
            val rect = y + holder.itemView.height

            // Show the say-hi tip only when the card's bottom edge is on screen
            if (rect < ScreenUtils2.screenHeight()) {
                // Posts on the item view, so the tip and the flag write happen 100 ms later, after
                // this pass has finished.
                holder.itemView.postDelayed({
                    ButtonKeyOrBuilder.show(holder.lavSayHi2, ResourceUtils.getString(SharedR.string.say_hi_tip))
                    UserStore.setLastFirstOpenFlag(true)
                }, 100)
            }
        }
        // isShow lives on the model, so exposure is reported once per model, not once per bind or
        // scroll.
        if (model.isShow) return
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location);
        val y = location[1]
        val rect = y + holder.itemView.height
        // Counted as visible when the top is above the status bar or the bottom is on screen. For
        // example, y 1900 and height 300 give 2200 on a 2000 px screen, which is not visible
        // unless 1900 is under the status bar height.
        val statusBarHeight = ScreenUtils2.statusBarHeight()
        // 当可见
        if (y < statusBarHeight || rect < ScreenUtils2.screenHeight()) {
            // Set before the background task, so a fast repeat visit cannot queue a second
            // exposure.
            model.isShow = true
            // Tracking runs on the background executor, so getLogParams reads adapterPosition when
            // the task runs, not when it was queued.
            BackgroundExecutor.getInstance().execute {
                mInteraction?.trackExposure(getLogParams(holder, model))
            }
        }
    }

    /**
     * Builds a new map on each call; a null model gives only index, data_source_index, NO_DATA for
     * r_info and trace_id, plus any extras.
     */
    fun getLogParams(
        holder: VH,
        model: M?
    ): Map<String, Any> {
        return ArrayMap<String, Any>()
            .also {
                // Both index keys hold the same adapter position.
                it["index"] = holder.adapterPosition
                it["data_source_index"] = holder.adapterPosition//data source的index
                model?.tweetId?.let { v -> it["sm_id"] = v }
                model?.tweetType?.let { v -> it["sm_type"] = v }
                model?.tweetType?.let { v -> it["container_type"] = v }
                // Song id is logged only when both theMusic and its song are present.
                model?.theMusic?.song?.let { v -> it["song_id"] = v.id }
                // Playback progress is added only when this card's recording is the current
                // player's recording, as currentPosition divided by 1000 with integer division.
                model?.tweetBean?.recoding?.recording?.let { record ->
                    it["recording_length"] = record.duration
                    if (PlaylistManager.currentPlayer() != null) {
                        if (PlaylistManager.currentPlayer()?.currentRecordingId() == record.id) {
                            it["duration"] = PlayerManager.getInstance().currentPosition / 1000
                        }
                    }
                }
                model?.recommendReason?.let { v -> it["description"] = v }
                model?.user?.let { v ->
                    if (v.isFollowed) {
                        it["following"] = 1
                    } else {
                        it["following"] = 0
                    }
                }
                model?.theMusic?.let { music ->
                    music.recording?.let { recording ->
                        it["recording_id"] = recording.id
                        it["media_type"] = recording.media_type
                    }
                }

                // An empty recommendSource is skipped as well as a null one.
                if (!model?.recommendSource.isNullOrEmpty()) {
                    model?.recommendSource?.let { v -> it["reason"] = v }
                }
                model?.tweetBean?.recoding?.recording?.grade?.let { v -> it["data_grade"] = v }
                // A missing rInfo or traceId is logged as NO_DATA instead of being left out.
                it["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"
                it["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
                // putAll runs last, so extraLogPrams replaces any computed value under the same
                // key.
                extraLogPrams?.let { v -> it.putAll(v) }
            }
    }
}
