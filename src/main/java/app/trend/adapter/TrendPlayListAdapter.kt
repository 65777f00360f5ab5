/*
 * Binds a play list as a trend feed item on the audio tweet card. onBindViewHolder2 fills the
 * shared card with the play list's name, description, play, share and like counts, hides sections
 * that do not apply, and wires clicks: the music area, comment button and like button go to the
 * optional callback, while the card, cover and user area open screens directly. Like state is
 * drawn by updateLikeState, which the callback can call again through the adapter passed to
 * onLikeToggled.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import androidx.core.widget.TextViewCompat
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.playlist.model.PlayListDetailModel
import com.lorrenia.quasato.trend.bean.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.trend.viewholder.TrendAudioViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetViewHolder2
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.view.animView.HeartView
import feed.FeedItemDelegate

class TrendPlayListAdapter(private val callback: PlayListActionCallback?) : FeedItemDelegate<TrendTweetViewHolder2, TrendPlayListAdapter.PlayListItemModel>() {

    /**
     * Receives play list actions; onLikeToggled gets this adapter and the holder so the caller can
     * redraw the like state afterwards.
     */
    interface PlayListActionCallback {
        fun onPlayListClicked(playList: PlayListDetailModel)
        fun onUserClicked(playListId: Long, userId: String?)
        fun onLikeToggled(playListAdapter: TrendPlayListAdapter, holder: TrendTweetViewHolder2, model: PlayListItemModel)
    }

    /**
     * Wraps a play list so it can pass where a music audio tweet model is expected.
     */
    class PlayListItemModel(val playList: PlayListDetailModel) : TrendTweetMusicAudioViewModel()

    override fun createViewHolder(parent: ViewGroup): TrendTweetViewHolder2 {
        return TrendAudioViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trend_tweet_music_audio, parent, false), false, null)
    }

    override fun onBindViewHolder2(holder: TrendTweetViewHolder2, data: PlayListItemModel) {
        holder.bindData(data)
        // A null description hides the line; a non-null one, even if empty, is shown in dark grey.
        data.playList.desc?.let {
            holder.txtRecordingDesc.text = it
            holder.txtRecordingDesc.setTextColor(ResourceUtils.getColor(R.color.c_FF333333))
            holder.txtRecordingDesc.visibility = View.VISIBLE
        } ?: run {
            holder.txtRecordingDesc.visibility = View.GONE
        }
        holder.txtPlayNum.text = StringUtils.formatCount(data.playList.playTotal)
        holder.txtPlayNum.compoundDrawablePadding = ResourceUtils.dpToPx(4)
        holder.ivRecordingCover.setBackgroundColor(R.drawable.ic_thend_tweet_music_play_list_shadow)
        // Zero is a fully transparent color, clearing any background left from an earlier bind.
        holder.llTrendFunction.setBackgroundColor(0)
        holder.llTrendFunction.visibility = View.VISIBLE
        holder.musicParent.setOnClickListener {
            callback?.onPlayListClicked(data.playList)
        }
        holder.lyComment.setOnClickListener {
            callback?.onUserClicked(data.playList.playListId, data.user?.userID)
        }

        // The heart animates toward the opposite of isLike, but isLike itself is not changed here;
        // the new state comes from whoever handles onLikeToggled.
        holder.lyLike.setOnClickListener {
            if (!data.playList.isLike) {
                holder.heartView.setState(HeartView.HeartAnimState.LIKE, true)
            } else {
                holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, true)
            }
            callback?.onLikeToggled(this, holder, data)
        }

        holder.itemView.setOnClickListener {
            PlayListDetailActivity.start(it.context, data.playList.playListId)
        }

        // The cover opens the same detail screen as the card, but with autoPlay set.
        holder.itemView.findViewById<View>(R.id.layout_cover).setOnClickListener {
            PlayListDetailActivity.start(it.context, data.playList.playListId, autoPlay = true)
        }

        holder.itemView.findViewById<View>(R.id.layout_cover).setBackgroundResource(R.drawable.ic_thend_tweet_music_play_list_shadow)

        holder.itemView.findViewById<View>(R.id.layout_user).setOnClickListener {
            ActivityUtils.openUserProfile(it.context, data.playList.author?.userID, LogRecordBean("", "", 0))
        }

        // Draws the stored like state without animation, overwriting any heart state left on a
        // reused holder.
        updateLikeState(holder, data)
        holder.lyComment.visibility = View.VISIBLE
        holder.lyComment.isEnabled = true
        // A null formatted count shows as an empty string.
        holder.tvShareNum.text = data.playList.shareNum.formatCount() ?: ""
        TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.tvShareNum, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)

        holder.txtSongName.text = data.playList.name

        // The holder is shared with tweet items, so sections that only tweets use are hidden on
        // every bind.
        holder.lytJoin.visibility = View.GONE
        holder.lyForYou.visibility = View.GONE
        holder.lytProfilePin.visibility = View.GONE
        holder.lytSymbol.visibility = View.GONE
        holder.lytFamilyMomentPin.visibility = View.GONE
        holder.tvGift.visibility = View.GONE
    }

    /** Shows the play list's like state and count; a like request's answer calls it again. */
    fun updateLikeState(holder: TrendTweetViewHolder2, data: PlayListItemModel?) {
        data ?: return
        // Passing false sets the heart without the animation the like click uses.
        if (data.playList.isLike) {
            holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
            holder.txtLikeNum.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
        } else {
            holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
            holder.txtLikeNum.setTextColor(ResourceUtils.getColor(R.color.trend_feed_like_num_color))
        }
        holder.txtLikeNum.text = data.playList.likeNum.formatCount() ?: ""
    }

    /**
     * Nothing happens when a play list card is attached.
     */
    override fun onViewAttached(holder: TrendTweetViewHolder2, data: PlayListItemModel) {
    }
}
