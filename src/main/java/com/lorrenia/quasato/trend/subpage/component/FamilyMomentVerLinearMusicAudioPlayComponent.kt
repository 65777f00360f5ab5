package com.lorrenia.quasato.trend.subpage.component

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.SeekBar
import com.lorrenia.recorder.recorderlib.preview.edit.MagicRenderProvider
import com.lorrenia.quasato.common.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ContextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.cancelDelayedHide
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.sing.util.SongCollabJoinLogic
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.feature.friendship.R as FriendshipR
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R as AppR
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.component.TrendTweetMusicPlayComponent
import com.lorrenia.quasato.trend.square.SquareManager
import com.lorrenia.quasato.trend.subpage.component.holders.FamilyMomentMusicVideoPlayViewHolder
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import login.LoginDialogHelper
import playback.PlayOutInteraction
import java.util.concurrent.TimeUnit

/**
 * 音乐作品 音频
 */
class FamilyMomentVerLinearMusicAudioPlayComponent(private val interaction: TrendTweetMusicPlayComponent.Interaction<TrendTweetMusicAudioViewModel>,
                                                   mPlayOutInteraction: PlayOutInteraction? = null,
                                                   private val magicRenderProvider : MagicRenderProvider? = null,
                                                   private val showMore: Boolean = false,
                                                   private val pageName: String? = null,
                                                   private val mExtraLogPrams:  MutableMap<String, Any>? = null,
                                                   songCollabJoinLogic : SongCollabJoinLogic? = null)
    : TrendTweetMusicPlayComponent<FamilyMomentMusicVideoPlayViewHolder, TrendTweetMusicAudioViewModel>(interaction
    , mPlayOutInteraction
    , mExtraLogPrams
    , songCollabJoinLogic) {

    /**
     * The view is inflated without being attached to parent, which leaves attaching it to the
     * caller; showMore, pageName and the log params are handed on so the holder uses the same
     * settings as this component.
     */
    override fun createMusicViewHolder(parent: ViewGroup): FamilyMomentMusicVideoPlayViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(AppR.layout.bg_fm_music, parent, false);
        return FamilyMomentMusicVideoPlayViewHolder(view, interaction, mPlayOutInteraction, magicRenderProvider, showMore = showMore, pageName = pageName, mExtraLogPrams = mExtraLogPrams)
    }

    /**
     * The like animation plays whenever a post is bound, but the like action is sent only for
     * guests or for posts not yet liked, so a double tap on a post a signed-in user already liked
     * only animates; a missing tweetBean counts as not liked.
     */
    override fun doubleClickLike(event: MotionEvent, holder: FamilyMomentMusicVideoPlayViewHolder) {
        val model = getTagModelByKey(holder.contentView, R.id.tag_model)

        model?.let {
            likeWithAnimation(event, holder.itemView as ViewGroup)
            val isLiked = it.tweetBean?.isLiked ?: false
            if (UserManager.isGuest() || !isLiked) {
                musicLikeAction(holder)
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup): FamilyMomentMusicVideoPlayViewHolder {
        // Every handler below is added to the holder from the parent, and that same holder is
        // returned.
        val holder = super.getViewHolder(parent)
        holder.coverView.setOnDebouncedClick {
            val model = getTagModelByKey(holder.coverView, R.id.tag_model) ?: return@setOnDebouncedClick
            if (model.tweetBean?.isSongDisableCopyright == true) {
                ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                return@setOnDebouncedClick
            }
            // Navigation to the detail page is notified and playback attempted before the played
            // item is reported; the adapter position is passed both as the position and as the
            // last argument.
            notifyGoPlayDetail(model, holder.absoluteAdapterPosition)
            attemptPlay(holder.coverView.context, holder, model)
            // 点击item进入详情页。
            mInteraction?.onItemPlayed(holder.coverView.context, holder.absoluteAdapterPosition, model, holder.absoluteAdapterPosition)

        }

        holder.topTagContainer.setOnDebouncedClick {
            val model = getTagModelByKey(holder.topTagContainer, R.id.tag_model) ?: return@setOnDebouncedClick
            mInteraction?.trackClick(getLogParams(holder, model))
            if (model.tweetBean?.isSongDisableCopyright == true) {
                ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                return@setOnDebouncedClick
            }
            notifyGoPlayDetail(model, holder.absoluteAdapterPosition)
            attemptPlay(holder.topTagContainer.context, holder, model)
            // 点击item进入详情页。
            mInteraction?.onItemPlayed(holder.topTagContainer.context, holder.absoluteAdapterPosition, model, holder.absoluteAdapterPosition)
        }


        //播放
        holder.playButton.setOnClickListener { v ->
            val model = getTagModelByKey(v, R.id.tag_model) ?: return@setOnClickListener
            // Reset the play state unless the flag tag is already true
            if (v.getTag(AppR.id.tag_play_flag) == null || v.getTag(AppR.id.tag_play_flag) !is Boolean || v.getTag(AppR.id.tag_play_flag) == false) {
                // For example, a missing tag, a non-Boolean tag or false all reset tag_play_state;
                // only a flag of exactly true keeps the current state.
                v.setTag(AppR.id.tag_play_state, false)
            }
            mInteraction?.trackClick(getLogParams(holder, model))

            if (model.tweetBean?.isSongDisableCopyright == true) {
                ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
            } else {
                mPlayOutInteraction?.onPlay(v.context, holder.adapterPosition, model, holder)
            }
            // The flag is cleared after every click, so a true flag only spares tag_play_state on
            // the very next click.
            v.setTag(AppR.id.tag_play_flag, false)
        }
        holder.progressSeekBar.setOnSeekBarChangeListener(SeekBarChangeListener(holder, this))
        of.a_2.a(holder.repostButton).a1(500L, TimeUnit.MILLISECONDS).w0(q71.a_2.a()).O0 {
            // Order here is: record the click and play-track event, stop on a disabled song,
            // require login, then play and repost.
            val model = getTagModelByKey(holder.repostButton, R.id.tag_model) ?: return@O0
            mInteraction?.trackClick(getLogParams(holder, model))
            mInteraction?.onPlayTrack(getLogParams(holder, model))
            if (model.tweetBean?.isSongDisableCopyright == true) {
                ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                return@O0
            }
            if (UserManager.isLogin() == false) {
                // The handler returns right after showing the dialog whatever the login result, so
                // no repost happens on this click.
                LoginDialogHelper.showLoginDialog(holder.contentView.context, source = LoginSource.FAMILY_MOMENT, call = { _, b ->
                    // Keep the model so it can be handled once the login succeeded
                    if (b) {
                        SquareManager.getInstance().add(model)
                    }
                })
                return@O0
            }

            // Reposting needs an Activity; if the row's context does not lead to one, nothing
            // further happens, not even detail navigation.
            val  activity = ContextUtils.findActivity(holder.itemView.context) ?: return@O0
            notifyGoPlayDetail(model, holder.absoluteAdapterPosition)
            attemptPlay(activity, holder, model)
            mInteraction?.onRepostClick(activity, model, holder.absoluteAdapterPosition)
        }
        holder.progressSeekBar.isClickableProgress = true
        return holder
    }


    /**
     * Keeps the row's time label in step with the user's drag and sends the final position to the
     * player only when the drag ends.
     */
    class SeekBarChangeListener(private val holder: FamilyMomentMusicVideoPlayViewHolder, private val component: FamilyMomentVerLinearMusicAudioPlayComponent) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                // Only changes made by the user rewrite the time label here; progress set from
                // code leaves it unchanged.
                holder.itemContentMain.text = AppContextHolder.formatTime(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Both views get cancelDelayedHide with the adapter position as a string key, and
            // tag_seek_tracking marks the drag as running until onStopTrackingTouch clears it.
            holder.playButton.cancelDelayedHide(holder.absoluteAdapterPosition.toString())
            holder.playControlView.cancelDelayedHide(holder.absoluteAdapterPosition.toString())
            seekBar?.setTag(FriendshipR.id.tag_seek_tracking, true)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // The tracking flag is cleared before any check, so it resets even when no post is
            // bound or the song is disabled.
            seekBar?.setTag(FriendshipR.id.tag_seek_tracking, false)
            // The post is read from the play button's tag, not from the seek bar's.
            val model = component.getTagModelByKey(holder.playButton, R.id.tag_model) as? TrendBaseTweetViewModel
                    ?: return

            if (model.tweetBean?.isSongDisableCopyright == true) {
                ToastUtils.show(ResourceUtils.getString(SharedR.string.song_copyright_disabled))
                return
            } else {
                // A null seekBar sends -1 as the progress.
                component.mPlayOutInteraction?.onSeek(seekBar?.progress ?: -1, holder.playButton.context, holder.adapterPosition, model, holder)
            }

        }

    }
}
