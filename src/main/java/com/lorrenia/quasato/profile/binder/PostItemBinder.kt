package com.lorrenia.quasato.profile.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewProperty
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.profile.entity.PostEntity
import com.lorrenia.quasato.profile.view.ItemProfileCoverHeaderView
import com.lorrenia.quasato.profile.view.StreamClickListener
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import format.SizeFormatter
import image.ImageLoader

class PostItemBinder(val listener: ListItemBinder.OnItemClickListener) : ListItemBinder<PostEntity, PostItemBinder.PostItemHolder>(listener) {

    override fun onBindViewHolder(holder: PostItemHolder, item: PostEntity) {
        holder.item = item
        // The recommend badge is set before branching, so header and hidden rows show it too.
        holder.recommend.visibility = if (item.recommend) View.VISIBLE else View.GONE
        if (holder.item?.type == "header") {
            holder.coverLayout.visibility = View.GONE
            holder.title.visibility = View.GONE
            holder.summary.visibility = View.GONE
            holder.count.visibility = View.VISIBLE
            holder.count.text = holder.item?.headerText
            // The strip is only configured when streams is non-null and non-empty; a null list
            // fails the == true test.
            if (item.streams?.isNotEmpty() == true) {
                holder.steam.visibility = View.VISIBLE
                holder.steam.setItems(item.streams) { postEntity ->
                    if (holder.item?.song?.isSongDisableCopyright() == true) {
                        showShort(ResourceUtils.getString(R.string.person_song_not_play))
                    } else {
                        getItemClickListener().onItemClick(holder.steam, postEntity)
                    }
                }
                holder.steam.onStreamClick = object : StreamClickListener {
                    override fun onStreamClick(view: View, postEntity: PostEntity) {
                            listener.onItemClick(view, postEntity)

                    }
                }
            }
        } else if (holder.item?.hidden == true) {
            // A hidden post hides every content view, but the recommend badge and pin icon are
            // still handled below.
            holder.coverLayout.visibility = View.GONE
            holder.title.visibility = View.GONE
            holder.summary.visibility = View.GONE
            holder.count.visibility = View.GONE
            holder.steam.visibility = View.GONE
        } else {
            if (holder.item?.song?.isSongDisableCopyright() == true){
                holder.itemView.alpha = 0.5f
            }else{
                holder.itemView.alpha = 1.0f
            }
            holder.coverLayout.visibility = View.VISIBLE
            holder.title.visibility = View.VISIBLE
            holder.summary.visibility = View.VISIBLE
            holder.count.visibility = View.GONE
            holder.steam.visibility = View.GONE
            // Cover, icons, view count and title are only filled when the post carries a
            // recording.
            item.recording?.let {
                // The small cover is preferred, and the full cover_image is used when the small
                // one is null or empty. Both get a center crop and 6dp rounded corners, converted
                // to pixels.
                if(it.small_cover_image.isNullOrEmpty()){
                    ImageLoader.with(AppContext.getContext())
                            .load(item.recording!!.cover_image)
                            .placeholder(R.drawable.song_place_holder)
                            .error(R.drawable.song_place_holder)
                            .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(6f)))
                            .into(holder.cover)
                } else {
                    ImageLoader.with(AppContext.getContext())
                            .load(item.recording!!.small_cover_image)
                            .placeholder(R.drawable.song_place_holder)
                            .error(R.drawable.song_place_holder)
                            .transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(6f)))
                            .into(holder.cover)
                }

                // The private icon needs is_public to be exactly false, so null does not count,
                // and ClickThrottle.isThrottled must be false.
                if (it.is_public == false && !ClickThrottle.isThrottled) {
                    holder.playIcon.setImageResource(R.drawable.user_profile_recording_private)
                }
                // Invite types, audio or video, get one icon and join types get another. Any other
                // media_type leaves typeIcon as it is.
                when(it.media_type){
                    "audio_collab_invite"->{
                        holder.typeIcon.setImageResource(R.drawable.person_both_song_icon)
                        holder.typeIcon.visibility = View.VISIBLE
                    }
                    "video_collab_invite"->{
                        holder.typeIcon.setImageResource(R.drawable.person_both_song_icon)
                        holder.typeIcon.visibility = View.VISIBLE
                    }
                    "audio_collab_join"->{
                        holder.typeIcon.setImageResource(R.drawable.person_both_song_finish_icon)
                        holder.typeIcon.visibility = View.VISIBLE
                    }
                    "video_collab_join"->{
                        holder.typeIcon.setImageResource(R.drawable.person_both_song_finish_icon)
                        holder.typeIcon.visibility = View.VISIBLE
                    }
                }
                // The recording's views value goes through SizeFormatter.formatCount.
                holder.summary.text = SizeFormatter.formatCount(item.recording!!.views)
                // The title falls back to an empty string when the post has no song.
                holder.title.text = item.song?.title ?: ""
            }
        }
        when {
            // Conditions are checked in order. A recording with both a song and a contest gets the
            // match flag even if has_pined is true.
            item.song != null && item.recording != null && item.contest != null -> {
                holder.pinIcon.setImageResource(R.drawable.post_record_match_flag)
                holder.pinIcon.visibility = View.VISIBLE
            }
            item.song != null && item.recording != null && item.recording!!.has_pined -> {
                holder.pinIcon.setImageResource(R.drawable.icon_pin)
                holder.pinIcon.visibility = View.GONE
            }
            else -> {
                holder.pinIcon.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PostItemHolder {
        val view = inflater.inflate(R.layout.item_profile_detail_post, parent, false)
        // Like the bind code, the click handler reads holder.item only when tapped, so it reflects
        // the latest bind.
        return PostItemHolder(view).also { holder ->
            holder.itemView.setOnClickListener {
                val recordings: Recordings? = holder.item?.recordings
                // This check reads the song under recordings, not under song or recording, which
                // bind uses.
                if (recordings?.song?.isSongDisableCopyright() == true) {
                    showShort(ResourceUtils.getString(R.string.person_song_not_play))
                } else {
                    getItemClickListener().onItemClick(it, holder.item)
                }
            }
        }
    }

    class PostItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each lazy property runs findViewById once on first access and casts the result to its
         * view type.
         */
        val cover: ImageView by lazy { view.findViewById(R.id.img_cover) as ImageView }
        val title: TextView by lazy { view.findViewById(R.id.txt_title) as TextView }
        val count: TextView by lazy { view.findViewById(R.id.count) as TextView }
        val summary: TextView by lazy { view.findViewById(R.id.txt_summary) as TextView }
        val playIcon: ImageView by lazy { view.findViewById(R.id.img_play) as ImageView }
        val typeIcon: ImageView by lazy { view.findViewById(R.id.img_type) as ImageView }
        val coverLayout : EnhancedRelativeLayout by lazy { view.findViewById(R.id.cover_layout) }
        val steam : ItemProfileCoverHeaderView by lazy { view.findViewById(R.id.hv_steam) }
        val pinIcon  by viewProperty<ImageView>(R.id.img_pin)
        val recommend by viewProperty<View>(R.id.tv_recommend)
        var item: PostEntity? = null
    }

    companion object
}
