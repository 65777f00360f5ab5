/*
 * Binds family room cards and forwards item clicks to the ItemClickListener. Each card shows a
 * cover with a placeholder, a level image, a title, and an online row with up to three avatars and
 * a count. FamilyRoom is the display model, and its secondary constructor builds it from a
 * FamilyRoomBean.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.general.bean.FamilyRoomBean
import adapter.ViewHolderDelegate
import image.ImageLoader

class FamilyRoomAdapter(private val interaction: ItemClickListener) :
    ViewHolderDelegate<FamilyRoomAdapter.FamilyRoomViewHolder, FamilyRoomAdapter.FamilyRoom>() {

    override fun createViewHolder(parent: ViewGroup): FamilyRoomViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trend_family_room_child, parent, false)
        return FamilyRoomViewHolder(view)
    }

    override fun onBindViewHolder(holder: FamilyRoomViewHolder, model: FamilyRoom) {
        // The listener is set again on each bind, so a recycled view reports the room it now
        // shows.
        holder.itemView.setOnClickListener { interaction.onItemClick(model) }
        ImageLoader.with(holder.imgCover).load(model.cover)
            .placeholder(R.drawable.ic_party_feed_item_place_holder)
            .into(holder.imgCover)
        ImageLoader.with(holder.imgLevel).load(model.level).into(holder.imgLevel)
        // Up to three avatars show their own number, more show the room's online count.
        val count = if ((model.users?.size ?: 0) >= 3) model.count else model.users?.size ?: 0
        if (count > 0) {
            holder.lytOnline.visibility = View.VISIBLE
            holder.txtCount.text = StringUtils.formatCount(count)
            for (i in 0 until 3) {
                val user = model.users?.getOrNull(i)
                // Slots past the end of the list, where getOrNull gives null, are hidden, and so
                // are slots with an empty avatar string.
                if (user.isNullOrEmpty()) {
                    holder.avtAvatars[i].visibility = View.GONE
                } else {
                    holder.avtAvatars[i].visibility = View.VISIBLE
                    holder.avtAvatars[i].loadAvatar(user)
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            holder.lytOnline.visibility = View.INVISIBLE
        }
        holder.txtTitle.text = model.title
    }

    class FamilyRoom(
        @JvmField val id: String,
        @JvmField val deeplink: String,
        @JvmField val title: String?,
        @JvmField val cover: String?,
        @JvmField val level: String?,
        @JvmField val users: List<String>?,
        @JvmField val count: Int,
    ) {
        /**
         * A null id or deeplink becomes an empty string, and users keeps only the non-null avatar
         * strings, so there can be fewer avatars than users in the bean.
         */
        constructor(bean: FamilyRoomBean) : this(
            bean.id ?: "",
            bean.deeplink ?: "",
            bean.title,
            bean.cover,
            bean.level,
            bean.users?.mapNotNull { it.avatar },
            bean.count
        )
    }

    class FamilyRoomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCover: ImageView by bindView(R.id.img_cover)
        val imgLevel: ImageView by bindView(R.id.img_level)
        val lytOnline: ViewGroup by bindView(R.id.lyt_online)
        val avtAvatars: List<AvatarView> by bindViews(
            R.id.avt_avatar0,
            R.id.avt_avatar1,
            R.id.avt_avatar2,
        )
        val txtCount: TextView by bindView(R.id.txt_count)
        val txtTitle: TextView by bindView(R.id.txt_title)

        /**
         * Each avatar slot gets its border, in R.color.white with width 2.0f, once when the holder
         * is created.
         */
        init {
            avtAvatars.forEach {
                it.setBorder(R.color.white, 2.0f)
            }
        }
    }

    interface ItemClickListener {
        fun onItemClick(room: FamilyRoom)
    }
}
