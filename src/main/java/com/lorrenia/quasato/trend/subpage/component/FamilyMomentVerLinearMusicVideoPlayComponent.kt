/*
 * Builds and wires the row component that plays a music-video tweet in a vertical list.
 * createMusicViewHolder inflates the row, and getViewHolder attaches the click, seek and repost
 * handlers to it. Each handler reads the bound view-model back from a view tag under
 * GeneralR.id.J1, so it acts on whatever item the recycled row shows at click time. Every play
 * path first checks isSongDisableCopyright and shows a toast instead of playing. Playback
 * requests, seeks, tracking and navigation go to the inherited mInteraction and
 * mPlayOutInteraction callbacks.
 */
package com.lorrenia.quasato.trend.subpage.component

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.SeekBar
import com.jakewharton.rxbinding3.view.clicks
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.feature.sing.util.SongCollabJoinLogic
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.trend.component.TrendTweetMusicPlayComponent
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.subpage.component.holders.FamilyMomentMusicVideoPlayViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R as AppR
import io.reactivex.android.schedulers.AndroidSchedulers
import login.LoginDialogHelper
import playout.PlayOutInteraction
import java.util.concurrent.TimeUnit

/**
 * The constructor values are passed to the parent component, and several are also given to each
 * view holder it creates. The defaults (no play-out interaction, showMore false, no page name, no
 * extra log params, no collab logic) let callers omit what they don't use.
 */
class FamilyMomentVerLinearMusicVideoPlayComponent constructor(
    private val interaction: TrendTweetMusicPlayComponent.Interaction<TrendTweetMusicVideoViewModel>,
    mPlayOutInteraction: PlayOutInteraction? = null,
    private val showMore: Boolean = false,
    private val pageName: String? = null,
    private val mExtraLogPrams: Map<String, Any?>? = null,
    songCollabJoinLogic: SongCollabJoinLogic? = null,
) : TrendTweetMusicPlayComponent<FamilyMomentMusicVideoPlayViewHolder, TrendTweetMusicVideoViewModel>(
    interaction, mPlayOutInteraction, mExtraLogPrams, songCollabJoinLogic
) {

    /**
     * The holder gets the same interaction and log parameters as the component, so both log under
     * the same page name and extras.
     */
    override fun createMusicViewHolder(parent: ViewGroup) =
        FamilyMomentMusicVideoPlayViewHolder(
            LayoutInflater.from(parent.context).inflate(AppR.layout.C7, parent, false),
            interaction,
            mPlayOutInteraction,
            showMore,
            pageName,
            mExtraLogPrams
        )

    /**
     * The heart animation runs on every double tap once a model is bound. The like action runs
     * only for guests or for tweets not yet liked, so a logged-in user's double tap never unlikes.
     * A tweet with no tweetBean counts as not liked.
     */
    override fun doubleClickLike(event: MotionEvent, holder: FamilyMomentMusicVideoPlayViewHolder) {
        val model = getTagModelByKey(holder.contentView(), GeneralR.id.J1)
        if (model != null) {
            likeWithAnimation(event, holder.itemView as ViewGroup)
            val isLike = model.tweetBean?.isLiked() ?: false
            if (UserManager.isGuest() || !isLike) {
                musicLikeAction(holder)
            }
        }
    }

    /**
     * Handlers are attached once per holder, not per bind, so they must look up the current
     * view-model from the tag rather than capture one.
     */
    override fun getViewHolder(parent: ViewGroup): FamilyMomentMusicVideoPlayViewHolder {
        val holder = super.getViewHolder(parent)
        // Cover taps do not call trackClick; name taps do. Otherwise the two paths are the same:
        // notify the detail navigation, start playback, then report onItemPlayed with the absolute
        // adapter position.
        holder.coverView().setOnDebouncedClick {
            getTagModelByKey(holder.coverView(), GeneralR.id.J1)?.let { viewModel ->
                if (viewModel.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(
                        ResourceUtils.getString(ResourceR.string.JU)
                    )
                } else {
                    notifyGoPlayDetail(viewModel,holder.absoluteAdapterPosition)
                    attemptPlay(holder.coverView().context, holder, viewModel)
                    mInteraction?.onItemPlayed(holder.coverView().context,holder.absoluteAdapterPosition,viewModel,holder.absoluteAdapterPosition)
                }
            }
        }
        holder.nameView().setOnDebouncedClick {
            getTagModelByKey(holder.nameView(), GeneralR.id.J1)?.let { viewModel ->
                mInteraction?.trackClick(getLogParams(holder, viewModel))
                if (viewModel.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(
                        ResourceUtils.getString(ResourceR.string.JU)
                    )
                } else {
                    notifyGoPlayDetail(viewModel,holder.absoluteAdapterPosition)
                    attemptPlay(holder.nameView().context, holder, viewModel)
                    mInteraction?.onItemPlayed(holder.nameView().context,holder.absoluteAdapterPosition,viewModel,holder.absoluteAdapterPosition)
                }
            }
        }
        // Unlike the cover and name, this listener has no debounce. It reports
        // holder.adapterPosition to onPlay, while the other paths use absoluteAdapterPosition.
        holder.playView().setOnClickListener {
            getTagModelByKey(it, GeneralR.id.J1)?.let { viewModel ->
                val shouldStop = it.getTag(AppR.id.nD)
                // The nD tag works as a one-shot flag. Unless it is exactly Boolean true, oD is
                // reset to false before playing. For example, a missing tag or a String value both
                // count as not set.
                if (shouldStop == null || shouldStop !is Boolean || false == shouldStop) {
                    it.setTag(AppR.id.oD, false)
                }
                mInteraction?.trackClick(getLogParams(holder, viewModel))
                if (viewModel.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(
                        ResourceUtils.getString(ResourceR.string.JU)
                    )
                } else {
                    mPlayOutInteraction?.onPlay(
                        it.context,
                        holder.adapterPosition,
                        viewModel,
                        holder
                    )
                }
                it.setTag(AppR.id.nD, false)
            }
        }
        holder.seekBar().setOnSeekBarChangeListener(SeekBarListener(holder, this))
        // Debounce emits only after 500 ms with no further clicks, so a burst of taps yields one
        // repost, sent half a second after the last tap. The emission comes off the main thread,
        // so observeOn moves it back before touching views and toasts.
        holder.repostView().clicks().debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                getTagModelByKey(holder.repostView(), GeneralR.id.J1)
                    ?.let { viewModel ->
                        mInteraction?.trackClick(getLogParams(holder, viewModel))
                        mInteraction?.onPlayTrack(getLogParams(holder, viewModel))
                        if (viewModel.tweetBean?.isSongDisableCopyright() == true) {
                            ToastUtils.show(
                                ResourceUtils.getString(ResourceR.string.JU)
                            )
                        } else {
                            // For logged-in users, nothing happens if the row's context does not
                            // resolve to an Activity.
                            if (UserManager.isLoggedIn()) {
                                val activity = ContextUtils.getActivity(holder.itemView.context)
                                if (activity != null) {
                                    notifyGoPlayDetail(viewModel,holder.absoluteAdapterPosition)
                                    attemptPlay(activity, holder, viewModel)
                                    mInteraction?.onRepostClick(
                                        activity,
                                        viewModel,
                                        holder.absoluteAdapterPosition
                                    )
                                }
                            } else {
                                // A successful login only adds the view-model to SquareManager;
                                // the repost itself is not performed in this callback.
                                LoginDialogHelper.showLoginDialog(
                                    holder.contentView().context,
                                    source = LoginSource.REPOST,
                                    callback = { _, isSuccess ->
                                        if (isSuccess) {
                                            SquareManager.getInstance()
                                                .add(viewModel)
                                        }
                                    }
                                )
                            }
                        }
                    }
            }
        holder.seekBar().setClickableProgress(true)
        return holder
    }

    /**
     * One listener is created per holder. It keeps a reference to the component so it can reach
     * getTagModelByKey and mPlayOutInteraction.
     */
    private class SeekBarListener(
        private val holder: FamilyMomentMusicVideoPlayViewHolder,
        private val component: FamilyMomentVerLinearMusicVideoPlayComponent
    ) :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only user drags update the time label. Progress changes made by code during playback
            // are left to other code.
            if (true == fromUser) {
                holder.itemContentMain().text = AppContextHolder.formatTime(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Pending auto-hide of the play and control views is cancelled using the adapter
            // position as a string key, so the controls stay visible while dragging.
            holder.playView().cancelDelayedHide(holder.absoluteAdapterPosition.toString())
            holder.controlView().cancelDelayedHide(holder.absoluteAdapterPosition.toString())
            // The I3 tag marks that a drag is in progress and is cleared again in
            // onStopTrackingTouch.
            seekBar?.setTag(FriendshipR.id.I3, true)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.setTag(FriendshipR.id.I3, false)
            (component.getTagModelByKey(holder.playView(), GeneralR.id.J1) as? TrendBaseTweetViewModel)?.let {
                if (it.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(
                        ResourceUtils.getString(ResourceR.string.JU)
                    )
                    return
                }
                // If seekBar is null, -1 is sent as the seek position.
                component.mPlayOutInteraction?.onSeek(
                    seekBar?.progress ?: -1,
                    holder.playView().context,
                    holder.adapterPosition,
                    it,
                    holder
                )
            }

        }

    }
}
