/*
 * Binds room cards for a click-aware RecyclerView delegate. RoomItem flattens a FamilyRoomBean
 * into display fields. onBindViewHolder runs the base bind first, then loads the cover into both a
 * pinball view and a plain image, and fills the level, title, music line and up to three online
 * avatars. PinballDrawableTarget starts the pinball animation only after its drawable arrives.
 */
package com.lorrenia.quasato.familylib.component

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R.color
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.general.bean.FamilyRoomBean
import com.lorrenia.quasato.familyinterface.view.PinballImageView
import com.lorrenia.quasato.familylib.R
import image.ImageLoader
import w2.d_2

class RoomListAdapter(onRoomClick: RoomClickAdapter.RoomClickListener) : RoomClickAdapter<RoomListAdapter.RoomViewHolder, RoomListAdapter.RoomItem>(onRoomClick) {

    class RoomItem(
        val id: String,
        deeplink: String,
        val title: String?,
        val cover: String?,
        val level: String?,
        val music: String?,
        val users: List<String>?,
        val count: Int,
    ) : RoomClickAdapter.RoomItem(id, deeplink) {
        /**
         * A null id or deeplink becomes an empty string for the non-null base item. users keeps
         * only non-null avatars, so five users with two null avatars give three URLs.
         */
        constructor(bean: FamilyRoomBean) : this(
            bean.id ?: "",
            bean.deeplink ?: "",
            bean.title,
            bean.cover,
            bean.level,
            bean.music,
            bean.users?.mapNotNull { it.avatar },
            bean.count
        )
    }

    override fun createViewHolder(parent: ViewGroup): RoomViewHolder =
        RoomViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.family_room_single, parent, false))

    override fun onBindViewHolder(holder: RoomViewHolder, model: RoomItem) {
        super.onBindViewHolder(holder, model)

        holder.pbiGhost.apply {
            ImageLoader.fromView(this)
                .load(model.cover)
                .dontAnimate()
                .into(PinballDrawableTarget(this))
        }

        ImageLoader.fromView(holder.imgCover)
            .load(model.cover)
            .placeholder(R.drawable.room_cover_placeholder)
            .dontAnimate()
            .into(holder.imgCover)
        ImageLoader.fromView(holder.imgLevel)
            .load(model.level)
            .into(holder.imgLevel)
        holder.txtTitle.text = model.title
        // Null or empty music falls back to the room_music_empty string, which also replaces any
        // text left from a recycled row.
        if (model.music.isNullOrEmpty()) {
            holder.txtMusic.text = ResourceUtils.getString(R.string.room_music_empty)
        } else {
            holder.txtMusic.text = model.music
        }
        // Fewer than three avatars: show how many there are, otherwise the room's count
        val userCount = model.users?.size ?: 0
        // For example, 2 avatars and a count of 40 show 2, while 5 avatars and a count of 40 show
        // 40. A null user list with a count of 7 gives 0 and hides the online row.
        val onlineCount = if (userCount < 3) userCount else model.count
        if (onlineCount > 0) {
            holder.lytOnline.visibility = View.VISIBLE
            holder.txtCount.text = StringUtils.formatCount(onlineCount)
            // Exactly three slots are filled by index, and getOrNull keeps the loop in range. Two
            // URLs show slots 0 and 1 and hide slot 2, and any URL past the third is ignored.
            repeat(3) {
                val url = model.users?.getOrNull(it)
                if (url.isNullOrEmpty()) {
                    holder.avtAvatars[it].visibility = View.GONE
                } else {
                    holder.avtAvatars[it].visibility = View.VISIBLE
                    holder.avtAvatars[it].loadAvatar(url)
                }
            }
        } else {
            holder.lytOnline.visibility = View.GONE
        }
    }

    // Starts the pinball animation once its drawable has loaded
    class PinballDrawableTarget(
        private val pbiGhost: PinballImageView,
    ) : d_2<PinballImageView, Drawable>(pbiGhost) {
        /**
         * The drawable is set before start runs, so playback begins on the newly loaded image.
         */
        override fun onResourceReady(resource: Drawable, transition: x2.d_2<in Drawable>?) {
            pbiGhost.drawable = resource
            pbiGhost.autoStart = true
            pbiGhost.start()
        }

        /**
         * Clearing and failure leave the pinball view untouched, so it keeps the drawable it last
         * had.
         */
        override fun onResourceCleared(placeholder: Drawable?) {

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {

        }
    }

    class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pbiGhost: PinballImageView by bindView(R.id.pbi_ghost)
        val imgCover: ImageView by bindView(R.id.img_cover)
        val imgLevel: ImageView by bindView(R.id.img_level)
        val txtTitle: TextView by bindView(R.id.txt_title)
        val txtMusic: TextView by bindView(R.id.txt_music)
        val lytOnline: ViewGroup by bindView(R.id.lyt_online)
        val avtAvatars: List<AvatarView> by bindViews(R.id.avt_avatar_1, R.id.avt_avatar_2, R.id.avt_avatar_3)
        val txtCount: TextView by bindView(R.id.txt_count)

        /**
         * Runs once per holder rather than per bind, giving all three avatar views the
         * avatar_border color at width 2f.
         */
        init {
            avtAvatars.forEach {
                it.setBorder(color.avatar_border, 2f)
            }
        }
    }

}
