/*
 * Wires up the click, seek and repost handling for an audio music-tweet card in a feed, on top of
 * the shared behaviour of TrendTweetMusicPlayComponent. Each handler looks up the current
 * TrendTweetMusicAudioViewModel from the tag GeneralR.id.J1 on a view when the event fires, so
 * listeners attached once per holder keep working after the holder is rebound. Songs flagged by
 * isSongDisableCopyright show a toast instead of playing, seeking or reposting. Playback requests
 * go out through mPlayOutInteraction, analytics and navigation through mInteraction, and
 * PlayerManager is told when a seek drag starts and ends.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicVideoPlayViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R as AppR
import java.util.concurrent.TimeUnit
import login.LoginDialogHelper
import playout.PlayOutInteraction

class TrendTweetMusicAudioPlayComponent(
    interaction: TrendTweetMusicPlayComponent.Interaction<TrendTweetMusicAudioViewModel>?,
    mPlayOutInteraction: PlayOutInteraction? = null,
    private val inProfile: Boolean = false,
    private val pageName: String? = null,
    mExtraLogPrams: Map<String, Any>? = null
) : TrendTweetMusicPlayComponent<TrendTweetMusicVideoPlayViewHolder, TrendTweetMusicAudioViewModel>(interaction, mPlayOutInteraction, mExtraLogPrams) {

    /**
     * Inflates layout Cc without attaching it to parent, and passes the constructor's profile flag
     * and page name on to the holder.
     */
    override fun createMusicViewHolder(parent: ViewGroup): TrendTweetMusicVideoPlayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(AppR.layout.Cc, parent, false)
        return TrendTweetMusicVideoPlayViewHolder(view, mPlayOutInteraction, inProfile, pageName)
    }

    override fun getViewHolder(parent: ViewGroup): TrendTweetMusicVideoPlayViewHolder {
        // Listeners are attached here, once per created holder, rather than at bind time. Every
        // handler below returns without effect when no model is tagged on its view.
        val holder = super.getViewHolder(parent)

        holder.titleClickArea.setOnDebouncedClick {
            val model: TrendTweetMusicAudioViewModel? = getTagModelByKey(holder.titleClickArea, GeneralR.id.J1)
            if (model != null) {
                if (model.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(R.string.JU))
                    return@setOnDebouncedClick
                }
                notifyGoPlayDetail(model, holder.absoluteAdapterPosition)
                attemptPlay(holder.titleClickArea.context, holder, model)

                // The holder's absolute adapter position is passed as both position arguments.
                mInteraction?.onItemPlayed(holder.titleClickArea.context, holder.absoluteAdapterPosition, model, holder.absoluteAdapterPosition)
            }
        }

        holder.coverClickArea.setOnDebouncedClick {
            val model: TrendTweetMusicAudioViewModel? = getTagModelByKey(holder.coverClickArea, GeneralR.id.J1)
            if (model != null) {
                mInteraction?.trackClick(getLogParams(holder, model))
                if (model.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(R.string.JU))
                    return@setOnDebouncedClick
                }

                notifyGoPlayDetail(model, holder.absoluteAdapterPosition)
                attemptPlay(holder.coverClickArea.context, holder, model)

                mInteraction?.onItemPlayed(holder.coverClickArea.context, holder.absoluteAdapterPosition, model, holder.absoluteAdapterPosition)
            }
        }

        holder.originParent3.setOnClickListener { view ->
            val model: TrendTweetMusicAudioViewModel? = getTagModelByKey(view, GeneralR.id.J1)
            if (model != null) {
                // The nD tag is true when the click was triggered by auto play
                val autoPlay = view.getTag(AppR.id.nD)
                // Only a tag that is exactly Boolean true counts as auto play; a missing tag, a
                // non-Boolean value or false is treated as a manual tap.
                if (autoPlay == null || autoPlay !is Boolean || !autoPlay) {
                    view.setTag(AppR.id.oD, false)
                }
                val logParams = getLogParams(holder, model)
                // Comparing the Any? tag with true also rules out null and non-Boolean tags, so
                // only auto-play clicks get click_type set to auto_play.
                if (autoPlay == true) {
                    logParams["click_type"] = "auto_play"
                }

                mInteraction?.trackClick(logParams)
                if (model.tweetBean?.isSongDisableCopyright() == true) {
                    ToastUtils.show(ResourceUtils.getString(R.string.JU))
                } else {
                    mPlayOutInteraction?.onPlay(view.context, holder.adapterPosition, model, holder)
                }
                // The auto-play marker is cleared after every handled click, so the next click
                // counts as manual unless the tag is set to true again first.
                view.setTag(AppR.id.nD, false)
            }
        }

        // A single listener per holder; it reads the model at the moment a drag ends, not when the
        // holder is built.
        holder.progressBar.setOnSeekBarChangeListener(ProgressSeekListener(holder, this))

        of.a_2.a(holder.repostButton)
            .a1(500L, TimeUnit.MILLISECONDS)
            .w0(q71.a_2.a())
            .O0 {
                val model: TrendTweetMusicAudioViewModel? = getTagModelByKey(holder.repostButton, GeneralR.id.J1)
                if (model != null) {
                    mInteraction?.trackClick(getLogParams(holder, model))
                    mInteraction?.onPlayTrack(getLogParams(holder, model))

                    if (model.tweetBean?.isSongDisableCopyright() == true) {
                        ToastUtils.show(ResourceUtils.getString(R.string.JU))
                    } else {
                        if (UserManager.isLogin()) {
                            // When no Activity can be found from the item view's context, the
                            // repost is dropped silently.
                            val activity = ContextUtils.findActivity(holder.itemView.context)

                            activity?.run {
                                notifyGoPlayDetail(model, holder.absoluteAdapterPosition)
                                attemptPlay(this, holder, model)
                                mInteraction?.onRepostClick(this, model, holder.absoluteAdapterPosition)
                            }
                        } else {
                            // A logged-out user only sees the login dialog; play and repost are
                            // not run afterwards, and on a successful login the model is handed to
                            // SquareManager instead.
                            LoginDialogHelper.showLoginDialog(holder.playClickArea.context, source = LoginSource.REPOST) { _: Context, suc: Boolean ->
                                if (suc) {
                                    SquareManager.instance.add(model)
                                }
                            }
                        }
                    }
                }
            }

        holder.progressBar.setClickableProgress(true)

        return holder
    }

    /**
     * Holds one holder and its component, so the model lookup and the playback callbacks both go
     * through that component.
     */
    internal class ProgressSeekListener(private val holder: TrendTweetMusicVideoPlayViewHolder, val component: TrendTweetMusicAudioPlayComponent) : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Progress changes made by code are ignored here; only user drags update the
            // elapsed-time label.
            if (fromUser) {
                holder.progressTimeText.text = AppContextHolder.formatTime(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Pending delayed hides, keyed by the adapter position as a string, are cancelled on
            // both views so the controls stay on screen while the user drags.
            holder.originParent3.cancelDelayedHide(holder.absoluteAdapterPosition.toString())
            holder.hideTarget.cancelDelayedHide(holder.absoluteAdapterPosition.toString())
            // The seek bar is tagged I3 = true for the length of the drag and reset to false when
            // the drag ends.
            seekBar?.setTag(FriendshipR.id.I3, true)
            PlayerManager.getInstance().onSeekStart()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekBar?.setTag(FriendshipR.id.I3, false)
            // The model is read from originParent3, not from the seek bar.
            val model: TrendTweetMusicViewModel? = component.getTagModelByKey(holder.originParent3, GeneralR.id.J1)

            // When no such model is tagged, the method returns here, so neither onSeek nor
            // onSeekEnd is called.
            if (model !is TrendBaseTweetViewModel) {
                return
            }
            if (model.tweetBean?.isSongDisableCopyright() == true) {
                ToastUtils.show(ResourceUtils.getString(R.string.JU))
            } else {
                // A null seek bar is reported as progress -1.
                component.mPlayOutInteraction?.onSeek(seekBar?.progress ?: -1, holder.originParent3.context, holder.adapterPosition, model, holder)
            }
            PlayerManager.getInstance().onSeekEnd()
        }

    }
}
