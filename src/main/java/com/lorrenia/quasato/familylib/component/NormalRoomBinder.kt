/*
 * Shows one normal room tile: cover image, level badge, an online strip of up to three avatars
 * with a count, and the title. NormalRoomModel is built from a FamilyRoomBean or from raw fields
 * and is read only in onBindViewHolder2. The view holder fixes each tile to a fifth of the screen
 * width and borders the avatars once at creation, so binding only has to fill in content. Clicks
 * go through the listener passed to RoomClickAdapter, and the base bind runs before this file's
 * own binding.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R.color
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.general.bean.FamilyRoomBean
import com.lorrenia.quasato.familylib.R
import imageloader.ImageLoader

class NormalRoomBinder(onRoomClick: RoomClickAdapter.RoomClickListener) :
    RoomClickAdapter<NormalRoomBinder.NormalRoomViewHolder, NormalRoomBinder.NormalRoomModel>(onRoomClick) {
    class NormalRoomModel(
        id: String,
        deeplink: String,
        @JvmField val title: String?,
        @JvmField val cover: String?,
        @JvmField val level: String?,
        @JvmField val users: List<String>?,
        @JvmField val count: Int
    ) : RoomClickAdapter.RoomItem(id, deeplink) {

        /**
         * A null id or deeplink becomes an empty string, and users are reduced to their avatar
         * strings, with null avatars dropped, so users may be shorter than the bean's list.
         */
        constructor(bean: FamilyRoomBean) : this(
            bean.id.orEmpty(),
            bean.deeplink.orEmpty(),
            bean.title,
            bean.cover,
            bean.level,
            bean.users?.mapNotNull { it.avatar },
            bean.count
        )
    }

    class NormalRoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCover: ImageView by bindView(R.id.img_cover)
        val imgLevel: ImageView by bindView(R.id.img_level)
        val lytOnline: ViewGroup by bindView(R.id.lyt_online)
        val avtAvatars: List<AvatarView> by bindViews(R.id.avt_avatar_1, R.id.avt_avatar_2, R.id.avt_avatar_3)
        val txtCount: TextView by bindView(R.id.txt_count)
        val txtTitle: TextView by bindView(R.id.txt_room_title)


        /**
         * Runs once per holder, not per bind: the width is fixed to one fifth of the screen width,
         * and all three avatar views get the same border.
         */
        init {
            itemView.layoutParams.run {
                width = ScreenUtils2.getScreenWidth() / 5
            }
            for (avatarView in avtAvatars) {
                avatarView.setBorder(color.avatar_border, 2f)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): NormalRoomViewHolder {
        return NormalRoomViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.room_normal, parent, false)
        )
    }

    /**
     * The base bind is called first so RoomClickAdapter can do its own setup before this tile's
     * content is filled in.
     */
    override fun onBindViewHolder2(holder: NormalRoomViewHolder, item: NormalRoomModel) {
        super.onBindViewHolder2(holder, item)
        ImageLoader.with(holder.imgCover)
            .load(item.cover)
            .placeholder(R.drawable.room_cover_placeholder)
            .into(holder.imgCover)
        ImageLoader.with(holder.imgLevel)
            .load(item.level)
            .into(holder.imgLevel)
        // This is the full size of the avatar list, not a value capped at three. For example, 2
        // avatars with count 40 shows 2, and 5 avatars with count 40 shows 40.
        val firstThreeUserSize = item.users?.size ?: 0
        // With three or more avatars the room's total count is shown instead
        var userCount =
            if (firstThreeUserSize >= 3) item.count
            else firstThreeUserSize
        // A count of zero or less, as with no avatars, hides the online strip with INVISIBLE, so
        // the tile keeps its layout space.
        if (userCount > 0) {
            holder.lytOnline.visibility = View.VISIBLE
            holder.txtCount.text = StringUtils.formatCount(userCount)
            // Every one of the three slots is set on each bind because holders are reused. A
            // missing or empty avatar string hides its slot with GONE, so the remaining avatars
            // close up.
            for (i in 0 until 3) {
                val avatar = item.users?.getOrNull(i)
                if (avatar.isNullOrEmpty()) {
                    holder.avtAvatars[i].visibility = View.GONE
                } else {
                    holder.avtAvatars[i].visibility = View.VISIBLE
                    holder.avtAvatars[i].loadAvatar(avatar)
                }
            }
        } else {
            holder.lytOnline.visibility = View.INVISIBLE
        }
        holder.txtTitle.text = item.title
    }
}
