/*
 * Builds the playable video tweet card by taking the holder from the base play component and
 * adding handlers to its detail view, detail button, play view, seek bar and action view. Each
 * handler reads the tweet model from the view's GeneralR.id.J1 tag when it fires, so it acts on
 * whatever model is bound at that moment. A missing tag makes the handler do nothing. Songs
 * flagged by isSongDisableCopyright show a toast instead of playing. Inline play and seek go
 * through mPlayOutInteraction, while detail opening goes through notifyGoPlayDetail and
 * attemptPlay.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicVideoViewModel
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicVideoPlayViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import login.LoginDialogHelper
import playout.PlayOutInteraction
import java.util.concurrent.TimeUnit
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.starmakerapp.R as AppR

class TrendTweetMusicVideoPlayComponent(
        interaction: TrendTweetMusicPlayComponent.Interaction<TrendTweetMusicVideoViewModel>,
        mPlayOutInteraction: PlayOutInteraction? = null,
        private val inProfile: Boolean = false,
        private val pageName: String? = null,
        mExtraLogPrams: MutableMap<String, Any>? = null
) : TrendTweetMusicPlayComponent<TrendTweetMusicVideoPlayViewHolder, TrendTweetMusicVideoViewModel>(
        interaction,
        mPlayOutInteraction,
        mExtraLogPrams
) {
    override fun createMusicViewHolder(parent: ViewGroup) = TrendTweetMusicVideoPlayViewHolder(LayoutInflater.from(parent.context).inflate(AppR.layout.Ec, parent, false), mPlayOutInteraction, inProfile, pageName)

    override fun getViewHolder(parent: ViewGroup): TrendTweetMusicVideoPlayViewHolder {
        // Listeners are attached only after the base class has built the holder, so they are added
        // to its final views.
        val holder = super.getViewHolder(parent)
        holder.playDetailView.setOnDebouncedClick {
            getTagModelByKey<TrendTweetMusicVideoViewModel>(
                    holder.playDetailView,
                    GeneralR.id.J1
            )?.let { vm ->
                if (vm.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(R.string.JU))
                    return@setOnDebouncedClick
                }

                // The detail screen is notified first, then playback is attempted, then the
                // interaction is told an item was played. The absolute adapter position is passed
                // twice, in both position slots.
                notifyGoPlayDetail(vm, holder.absoluteAdapterPosition)
                attemptPlay(holder.playDetailView.context, holder, vm)
                mInteraction?.onItemPlayed(holder.playDetailView.context, holder.absoluteAdapterPosition, vm, holder.absoluteAdapterPosition)
            }
        }
        holder.playDetailButton.setOnDebouncedClick {
            getTagModelByKey<TrendTweetMusicVideoViewModel>(
                    holder.playDetailButton,
                    GeneralR.id.J1
            )?.let { vm ->
                mInteraction?.trackClick(getLogParams(holder, vm))

                if (vm.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(R.string.JU))
                    return@setOnDebouncedClick
                }
                notifyGoPlayDetail(vm, holder.absoluteAdapterPosition)
                attemptPlay(holder.playDetailButton.context, holder, vm)
                mInteraction?.onItemPlayed(holder.playDetailButton.context, holder.absoluteAdapterPosition, vm, holder.absoluteAdapterPosition)
            }
        }

        holder.playView.setOnClickListener { v ->
            getTagModelByKey<TrendTweetMusicVideoViewModel>(v, GeneralR.id.J1)?.let { vm ->
                val autoPlayFlag = v.getTag(AppR.id.nD)
                if (autoPlayFlag == null || autoPlayFlag !is Boolean || !autoPlayFlag) {
                    v.setTag(AppR.id.oD, false)
                }

                val logParams = getLogParams(holder, vm)
                if (autoPlayFlag is Boolean && autoPlayFlag) {
                    logParams["click_type"] = "auto_play"
                }
                mInteraction?.trackClick(logParams)
                if (vm.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(R.string.JU))
                } else {
                    mPlayOutInteraction?.onPlay(v.context, holder.adapterPosition, vm, holder)
                }
                // nD is reset after each click, so the next click counts as a user click unless
                // something sets the flag again.
                v.setTag(AppR.id.nD, false)
            }
        }

        holder.progressSeekBar.apply {
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        // Only drags by the user update the time label; progress changes made in
                        // code leave it alone.
                        holder.progressTimeView.text = AppContextHolder.formatTime(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Pending hides are cancelled under a key built from the adapter position, so
                    // the controls stay visible while the user drags.
                    holder.playView.cancelDelayedHide(holder.absoluteAdapterPosition.toString())
                    holder.playControlView.cancelDelayedHide(holder.absoluteAdapterPosition.toString())
                    // The I3 tag marks the bar as being dragged until onStopTrackingTouch clears
                    // it. Pausing the player's progress updates stops the thumb from being moved
                    // under the finger.
                    seekBar?.setTag(FriendshipR.id.I3, true)
                    PlayerManager.getInstance().pauseProgressUpdate()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.setTag(FriendshipR.id.I3, false)
                    val vm = getTagModelByKey<TrendTweetMusicVideoViewModel>(holder.playView, GeneralR.id.J1)
                            ?.takeIf { it is TrendBaseTweetViewModel } ?: return
                    if (vm.tweetBean?.isSongDisableCopyright() == true) {
                        ToastUtils.show(ResourceUtils.getString(R.string.JU))
                    } else {
                        // If seekBar is null, -1 is sent as the seek target.
                        mPlayOutInteraction?.onSeek(seekBar?.progress ?: -1, holder.playView.context, holder.adapterPosition, vm, holder)
                    }
                    // Progress updates resume after the seek request or the toast. The early
                    // return above skips this step when no model is bound.
                    PlayerManager.getInstance().resumeProgressUpdate()
                }
            })
        }

        of.a_2.a(holder.actionView)
                .a1(500L, TimeUnit.MILLISECONDS)
                .w0(q71.a_2.a())
                .O0 {
                    // Each action click is tracked twice, as a general click and as an action
                    // click. A blocked song then shows a toast. A logged-in user opens detail,
                    // plays and reports the action. A logged-out user gets a login dialog, and the
                    // model is added to SquareManager only after a successful login.
                    getTagModelByKey<TrendTweetMusicVideoViewModel>(holder.actionView, GeneralR.id.J1)?.let { vm ->
                        mInteraction?.trackClick(getLogParams(holder, vm))
                        mInteraction?.trackActionClick(getLogParams(holder, vm))
                        if (vm.tweetBean?.isSongDisableCopyright() == true) {
                            ToastUtils.show(ResourceUtils.getString(R.string.JU))
                            return@let
                        } else if (UserManager.isLoggedIn()) {
                            // If no activity can be found from the item context, the click does
                            // nothing after tracking.
                            ContextUtils.findActivity(holder.itemView.context)?.let {
                                notifyGoPlayDetail(vm, holder.absoluteAdapterPosition)
                                attemptPlay(it, holder, vm)
                                mInteraction?.onActionClick(it, vm, holder.absoluteAdapterPosition)
                            }
                        } else {
                            LoginDialogHelper.showLoginDialog(holder.contentView.context, source = LoginSource.TREND, onLoginResult = { _, isLoggedIn ->
                                if (isLoggedIn) {
                                    SquareManager.getInstance().add(vm)
                                }
                            })
                        }
                    }
                }

        holder.progressSeekBar.setClickableProgress(true)

        return holder
    }
}
