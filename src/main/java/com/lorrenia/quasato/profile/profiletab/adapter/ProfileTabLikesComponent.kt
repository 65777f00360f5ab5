package com.lorrenia.quasato.profile.profiletab.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import numberformat.NumberFormatter
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R
import databinding.ItemProfileTabLikesSongsBinding
import imageloader.ImageLoader
import listeners.LikesListener

class ProfileTabLikesComponent constructor(val listener: LikesListener? = null) : TraceLegoComponent<ProfileTabLikesComponent.ViewHolder, ProfileTabLikesComponent.LikesItem>() {


    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup).apply {
            // The lambda reads the holder's model when the click fires, so recycled holders report
            // their current item. With no listener, or before any bind, the click does nothing.
            itemView.setOnDebouncedClick {
                listener?.onLikesItemClick(model?.data)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: LikesItem) {
        // The click handler reads this field, so it must be set on every bind.
        holder.model = model
        holder.binding.apply {
            // Alpha is set in both branches because a recycled view may still carry 0.5 from a
            // previous item.
            if (model.data.tweetBean?.isSongDisableCopyright() == true) {
                holder.itemView.alpha = 0.5f
            } else {
                holder.itemView.alpha = 1f
            }
            ImageLoader.loadImage(ivProfileTabSong,model.data.tweetBean?.recoding?.recording?.cover_image)
            ImageLoader.loadImage(ivWorkFrame,model.data.tweetBean?.workFrameInfo?.iconUrl)
            // A missing recording or a null is_public also counts as not public, so the icon is
            // shown.
            ivPrivateIcon.isVisible = model.data.tweetBean?.recoding?.recording?.is_public != true
            // The first matching case wins. A recording that is both chorus and collab gets the
            // chorus badge. Audio and video variants share a drawable.
            when {
                model.data.tweetBean?.recoding?.recording?.isChorus() == true -> {
                    ivCollab.isVisible = true
                    ivCollab.background =
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_profile_tab_chorus)
                }
                model.data.tweetBean?.recoding?.recording?.isAudioCollabInvite() == true -> {
                    ivCollab.isVisible = true
                    ivCollab.background =
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_profile_tab_collab_invite)
                }
                model.data.tweetBean?.recoding?.recording?.isVideoCollabInvite() == true -> {
                    ivCollab.isVisible = true
                    ivCollab.background =
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_profile_tab_collab_invite)
                }
                model.data.tweetBean?.recoding?.recording?.isAudioCollabJoin() == true -> {
                    ivCollab.isVisible = true
                    ivCollab.background =
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_profile_tab_collab_join)
                }
                model.data.tweetBean?.recoding?.recording?.isVideoCollabJoin() == true -> {
                    ivCollab.isVisible = true
                    ivCollab.background =
                        ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_profile_tab_collab_join)
                }
                else -> {
                    // The badge is hidden explicitly so a recycled view does not keep an earlier
                    // item's badge.
                    ivCollab.isVisible = false
                }
            }
            tvSongName.text = model.data.tweetBean?.recoding?.song?.title
            // A missing display number is formatted as 0.
            tvCount.text = NumberFormatter.formatCount(model.data.tweetBean?.displayNum ?: 0.0)
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: LikesItem) {
        // The flag is set only on the first visible call. Later calls return early.
        if (model.isShow) return
        model.isShow = true
    }

    class LikesItem(val name: String, val data: TweetContainerBean, var isShow: Boolean = false)

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingModelViewHolder<ItemProfileTabLikesSongsBinding, LikesItem>(
            inflater,
            container,
            ItemProfileTabLikesSongsBinding::inflate
        )

}
