/*
 * Shows one family room entry: its cover, an optional level badge, the name and, when anyone is
 * online, a count, an animated wave bar and up to three overlapping avatars. onBindData sets or
 * hides every optional view on each bind, because holders are recycled. onAttached restarts the
 * wave bar if it was left visible and onDetached stops it, so the animation runs only while the
 * row is on screen. Clicking the row opens the room deep link and sends an analytics event with
 * the family id and an active or inactive room type.
 */
package com.lorrenia.quasato.familylib.home.component

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmpty
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.home.bean.FamilyHomeRoomNewBean
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R
import databinding.FamilyRoomNewMultipleBinding
import router.DeepLinkRouter

class FamilyHomeRoomNewMultipleComponent : LegoComponent<FamilyHomeRoomNewMultipleComponent.ViewHolder, FamilyHomeRoomNewMultipleComponent.Model>() {
    @SuppressLint("ClickableViewAccessibility")
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(FamilyRoomNewMultipleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Restarts only rows whose last bind left the wave bar visible, that is rooms with a positive
     * online count, since onDetached stopped the animation.
     */
    override fun onAttached(holder: ViewHolder?) {
        super.onAttached(holder)
        holder?.binding?.musicWaveBar?.apply {
            if (this.visibility == View.VISIBLE) this.show()
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        if (viewHolder.binding.imgCover.context.isAlive()) {
            // The placeholder shows while loading, and dontAnimate skips Glide's fade-in; nothing
            // is loaded once the context is no longer alive.
            Glide.with(viewHolder.binding.imgCover.context).load(model.room.roomCover).placeholder(R.drawable.B2).dontAnimate().into(viewHolder.binding.imgCover)
        }
        viewHolder.binding.itemRoomRoot.setOnDebouncedClick {
            DeepLinkRouter.openDeepLink(viewHolder.binding.itemRoomRoot.context, model.room.roomDeeplink)
            AnalyticsTracker.trackEvent(
                "social_familyhomepage_familyroomentrance_click",
                AnalyticsTracker.EventBuilder().addParam("room_type", if (model.room.roomUserAvatarList.isNullOrEmpty()) "inactive" else "active").addParam("family_id", model.familyId)
            )
        }
        // The badge is hidden when the URL is null or empty, so a recycled holder never keeps a
        // previous room's badge.
        if (model.room.roomLevelUrl.isNullOrEmpty().not()) {
            viewHolder.binding.imgLevel.visibility = View.VISIBLE
            if (viewHolder.binding.imgLevel.context.isAlive()) {
                Glide.with(viewHolder.binding.imgLevel).load(model.room.roomLevelUrl).into(viewHolder.binding.imgLevel)
            }
        } else {
            viewHolder.binding.imgLevel.visibility = View.GONE
        }
        viewHolder.binding.txtRoomName.text = model.room.roomName ?: ""
        if (model.room.roomOnlineNum > 0) {
            viewHolder.binding.txtCount.visibility = View.VISIBLE
            // For example, 42 online shows "42" and 100 shows "99+".
            viewHolder.binding.txtCount.text = if (model.room.roomOnlineNum > 99) "99+" else model.room.roomOnlineNum.toString()
            viewHolder.binding.musicWaveBar.visibility = View.VISIBLE
            viewHolder.binding.musicWaveBar.show()
            if (model.room.roomUserAvatarList.isNullOrEmpty()) {
                viewHolder.binding.avatarContainer.visibility = View.GONE
            } else {
                viewHolder.binding.avatarContainer.visibility = View.VISIBLE
                // Old avatars are cleared first, otherwise each rebind would add to the ones from
                // the previous room.
                viewHolder.binding.avatarContainer.removeAllViews()
                val roomUserAvatarList = model.room.roomUserAvatarList
                // At most the first three avatars are shown: a list of 5 gives its first 3, and a
                // list of 2 gives both.
                val subList = if ((roomUserAvatarList?.size ?: 0) > 3) roomUserAvatarList?.subList(0, 3) ?: emptyList() else roomUserAvatarList ?: emptyList()
                subList.forEachIndexed { index, s ->
                    val civ = CircleImageView(viewHolder.binding.avatarContainer.context)
                    // Each avatar is 20 dp square and the start margin grows by 15 dp per index,
                    // so indices 0, 1, 2 begin at 0, 15 and 30 dp and neighbours overlap by 5 dp.
                    civ.layoutParams = ViewGroup.MarginLayoutParams(ResourceUtils.dp2px(20), ResourceUtils.dp2px(20))
                    civ.setBorderColor(Color.parseColor("#FAFAFA"))
                    civ.setBorderWidth(ResourceUtils.floatDpToPx(1f))
                    if (viewHolder.binding.avatarContainer.context.isAlive()) {
                        Glide.with(viewHolder.binding.avatarContainer.context).load(s).circleCrop()
                            .dontAnimate().placeholder(R.drawable.H2).into(civ)
                    }
                    // Avatars overlap, each shifted further to the end
                    civ.setMarginsPx(ResourceUtils.dp2px(index * 15), 0, 0, 0)
                    viewHolder.binding.avatarContainer.addView(civ)
                }
            }
        } else {
            // An online count of zero or less hides the count, stops and hides the wave bar, and
            // hides the avatars.
            viewHolder.binding.txtCount.visibility = View.GONE
            viewHolder.binding.musicWaveBar.visibility = View.GONE
            viewHolder.binding.musicWaveBar.stop()
            viewHolder.binding.avatarContainer.visibility = View.GONE
        }
    }

    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.binding?.musicWaveBar?.stop()
    }

    /**
     * familyId is used only for the analytics event, and roomId is not read in this component.
     */
    data class Model(
        var roomId: String,
        val familyId: String,
        val room: FamilyHomeRoomNewBean
    )

    class ViewHolder(binding: FamilyRoomNewMultipleBinding) : BindingViewHolder<FamilyRoomNewMultipleBinding>(binding)
}
