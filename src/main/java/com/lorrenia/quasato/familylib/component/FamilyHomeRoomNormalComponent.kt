/*
 * Renders one room card from layout u0: it fills the cover, level badge and title, and shows an
 * online strip with a count and up to three avatar slots. The room-click listener goes to
 * FamilyHomeRoomBasicComponent, whose onBindData runs before this class's own binding.
 * FamilyHomeRoomNormalModel can be built straight from a FamilyRoomBean. ViewHolder finds the
 * views by id and styles the avatars once at creation, so each rebind only updates content and
 * visibility.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyRoomBean
import com.lorrenia.quasato.shared.view.avatar.AvatarView

@Suppress("CanBeParameter")
class FamilyHomeRoomNormalComponent(onRoomClick: FamilyHomeRoomBasicComponent.RoomClickListener) :
    FamilyHomeRoomBasicComponent<FamilyHomeRoomNormalComponent.ViewHolder, FamilyHomeRoomNormalComponent.FamilyHomeRoomNormalModel>(
        onRoomClick
    ) {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating with attachToRoot false lets the RecyclerView attach the view itself, while
        // the parent still supplies layout params.
        val view = inflater.inflate(R.layout.u0, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: FamilyHomeRoomNormalModel) {
        super.onBindData(holder, model)
        // Glide.with(view) is called only when the view's context passes isContextValid; otherwise
        // the chain short-circuits to null, nothing is loaded and the view keeps what it last
        // showed.
        val coverRequests = if (isContextValid(holder.imgCover.context)) Glide.with(holder.imgCover) else null
        coverRequests
            ?.load(model.cover)
            ?.placeholder(com.lorrenia.quasato.shared.view.R.drawable.B2)
            ?.into(holder.imgCover)

        val levelRequests = if (isContextValid(holder.imgLevel.context)) Glide.with(holder.imgLevel) else null
        levelRequests
            ?.load(model.level)
            ?.into(holder.imgLevel)

        // Once all three avatar slots are filled, the full online count is shown instead
        var online = model.users?.size ?: 0
        // Example: 2 users with count 40 shows "2", while 3 users with count 40 shows "40"; no
        // users with count 40 leaves online at 0 and hides the strip.
        if (online >= 3) {
            online = model.count
        }

        if (online > 0) {
            holder.lytOnline.visibility = View.VISIBLE
            holder.txtCount.text = NumberFormatUtils.formatCount(online)
            // Indices 0 to 2 line up with the three ids given to bindViews, so every index has a
            // slot; users past the third are not drawn.
            repeat(3) { index ->
                val avatar = model.users?.getOrNull(index)
                // An empty avatar string still counts toward users.size but leaves its slot GONE,
                // so the count can exceed the visible avatars.
                if (avatar.isNullOrEmpty()) {
                    holder.avtAvatars[index].visibility = View.GONE
                } else {
                    holder.avtAvatars[index].run {
                        visibility = View.VISIBLE
                        loadAnimatedAvatar(avatar)
                    }
                }
            }
        } else {
            // INVISIBLE keeps the strip's space in the layout, so the card keeps its height when
            // nobody is online.
            holder.lytOnline.visibility = View.INVISIBLE
        }
        holder.txtTitle.text = model.title
    }

    class FamilyHomeRoomNormalModel(
        @JvmField val roomId: String,
        @JvmField val roomDeeplink: String,
        @JvmField val title: String?,
        @JvmField val cover: String?,
        @JvmField val level: String?,
        @JvmField val users: List<String>?,
        @JvmField val count: Int
    ) : FamilyHomeRoomBasicComponent.RoomModel(roomId, roomDeeplink) {

        /**
         * Null id and deeplink become empty strings, and mapNotNull drops users without an avatar,
         * so users.size counts only users that have one.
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

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgCover: ImageView by bindView(R.id.o2)
        val imgLevel: ImageView by bindView(R.id.r2)
        val lytOnline: ViewGroup by bindView(R.id.R3)
        val avtAvatars: List<AvatarView> by bindViews(R.id.x, R.id.y, R.id.z)
        val txtCount: TextView by bindView(R.id.Y6)
        val txtTitle: TextView by bindView(R.id.w7)

        init {
            // The M1 border at width 2f is applied once per holder rather than on each bind, since
            // a holder is rebound for other rows.
            avtAvatars.forEach { it.setBorder(com.lorrenia.quasato.shared.resource.R.color.M1, 2f) }
        }
    }
}
