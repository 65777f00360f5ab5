/*
 * Renders a single-room card from layout v0 and loads the cover twice. One load goes into a
 * PinballImageView through PinballDrawableTarget, which starts the view's animation when the
 * drawable arrives. The other goes into a plain ImageView with a placeholder. It also fills the
 * level badge and title, a music line with a string-resource fallback, and the same online strip
 * of count plus up to three avatars. The base FamilyHomeRoomBasicComponent binding runs first,
 * FamilyHomeRoomSingleModel can be built from a FamilyRoomBean, and ViewHolder styles its avatars
 * once at creation.
 */
package com.lorrenia.quasato.familylib.component

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.bindViews
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.familyinterface.view.PinballImageView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyRoomBean
import com.lorrenia.quasato.shared.view.avatar.AvatarView

@Suppress("CanBeParameter")
class FamilyHomeRoomSingleComponent(onRoomClick: FamilyHomeRoomBasicComponent.RoomClickListener) :
    FamilyHomeRoomBasicComponent<FamilyHomeRoomSingleComponent.ViewHolder, FamilyHomeRoomSingleComponent.FamilyHomeRoomSingleModel>(
        onRoomClick
    ) {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.v0, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: FamilyHomeRoomSingleModel) {
        super.onBindData(holder, model)
        // Each Glide chain here is skipped when isContextValid rejects the view's context, leaving
        // that view's current content in place.
        val ghostRequests = if (isContextValid(holder.pbiGhost.context)) Glide.with(holder.pbiGhost) else null
        ghostRequests
            ?.load(model.cover)
            ?.dontAnimate()
            ?.into(PinballDrawableTarget(holder.pbiGhost))

        val coverRequests = if (isContextValid(holder.imgCover.context)) Glide.with(holder.imgCover) else null
        coverRequests
            ?.load(model.cover)
            ?.placeholder(com.lorrenia.quasato.shared.view.R.drawable.B2)
            ?.dontAnimate()
            ?.into(holder.imgCover)

        val levelRequests = if (isContextValid(holder.imgLevel.context)) Glide.with(holder.imgLevel) else null
        levelRequests
            ?.load(model.level)
            ?.into(holder.imgLevel)

        holder.txtTitle.text = model.title
        // A null or empty music value shows the li string instead, so the text never keeps a
        // previous row's music.
        if (model.music.isNullOrEmpty()) {
            holder.txtMusic.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.li)
        } else {
            holder.txtMusic.text = model.music
        }

        // Once all three avatar slots are filled, the full online count is shown instead
        var online = model.users?.size ?: 0
        // Example: 1 user with count 25 shows "1", 3 users with count 25 shows "25", and 0 users
        // leaves online at 0 and hides the strip.
        if (online >= 3) {
            online = model.count
        }

        if (online > 0) {
            holder.lytOnline.visibility = View.VISIBLE
            holder.txtCount.text = NumberFormatUtils.formatCount(online)
            // Indices 0 to 2 match the three ids given to bindViews; a fourth user is never drawn.
            repeat(3) { index ->
                val avatar = model.users?.getOrNull(index)
                // An empty avatar string counts toward users.size but hides its slot.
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
            // GONE collapses the strip, so the card's layout reflows when no one is online, unlike
            // the INVISIBLE used by the normal card.
            holder.lytOnline.visibility = View.GONE
        }
    }

    class FamilyHomeRoomSingleModel(
        @JvmField val roomId: String,
        @JvmField val roomDeeplink: String,
        @JvmField val title: String?,
        @JvmField val cover: String?,
        @JvmField val level: String?,
        @JvmField val music: String?,
        @JvmField val users: List<String>?,
        @JvmField val count: Int
    ) : FamilyHomeRoomBasicComponent.RoomModel(roomId, roomDeeplink) {

        /**
         * Null id and deeplink become empty strings, and users without an avatar are dropped
         * before the list is stored.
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

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pbiGhost: PinballImageView by bindView(R.id.G4)
        val imgCover: ImageView by bindView(R.id.o2)
        val imgLevel: ImageView by bindView(R.id.r2)
        val txtTitle: TextView by bindView(R.id.w7)
        val txtMusic: TextView by bindView(R.id.k7)
        val lytOnline: ViewGroup by bindView(R.id.R3)
        val avtAvatars: List<AvatarView> by bindViews(R.id.x, R.id.y, R.id.z)
        val txtCount: TextView by bindView(R.id.Y6)

        init {
            // The M1 border at width 2f is set once per holder, since a holder is rebound for
            // other rows.
            avtAvatars.forEach { it.setBorder(com.lorrenia.quasato.shared.resource.R.color.M1, 2f) }
        }
    }

    class PinballDrawableTarget(view: PinballImageView) : CustomViewTarget<PinballImageView, Drawable>(view) {
        /**
         * A failed load sets nothing, so the view keeps its current drawable.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        /**
         * When the cover arrives it becomes the view's drawable, autoStart is switched on and the
         * animation starts at once; the transition argument is not used.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.drawable = resource
            view.autoStart = true
            view.startAnimation()
        }

        override fun onResourceCleared(placeholder: Drawable?) {
        }

    }
}
