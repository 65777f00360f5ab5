/*
 * Renders one family-room entry card in a Lego component list. It inflates the item binding, and
 * on each bind it loads the cover and an optional level badge with Glide and fills in the name and
 * tip text. When anyone is online it also shows a capped count, a wave animation and up to six
 * overlapping avatars. Tapping the card opens the room's deep link and logs a click event.
 * Detaching the holder stops the wave animation that binding started.
 */
package com.lorrenia.quasato.familylib.home.component

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.familylib.home.bean.FamilyHomeRoomNewBean
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R
import com.lorrenia.quasato.shared.resource.R as ResourceR
import databinding.ItemFamilyHomeRoomNewSingleBinding
import router.DeepLinkRouter

class FamilyHomeRoomNewSingleComponent :
    LegoComponent<FamilyHomeRoomNewSingleComponent.ViewHolder, FamilyHomeRoomNewSingleComponent.Model>() {


    @SuppressLint("ClickableViewAccessibility")
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val viewHolder = ViewHolder(
            ItemFamilyHomeRoomNewSingleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        return viewHolder
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        // The Glide chain runs only when the view's context isAlive. Otherwise it returns null
        // early and the cover is left as it was.
        viewHolder.binding.imgCover.context?.takeIf { it.isAlive() }
            ?.let { Glide.with(it) }
            ?.load(model.room.roomCover)
            ?.placeholder(R.drawable.family_room_cover_default)
            ?.dontAnimate()
            ?.into(viewHolder.binding.imgCover)
        // The listener is set again on every bind and captures the current model, so a recycled
        // holder always opens the room it now shows.
        viewHolder.binding.itemRoomRoot.setOnDebouncedClick {
            DeepLinkRouter.open(viewHolder.binding.itemRoomRoot.context, model.room.roomDeeplink)
            // The room_type is "active" when the avatar list is non-empty, whatever the online
            // count is.
            AnalyticsTracker.logEvent(
                "social_familyhomepage_familyroomentrance_click",
                AnalyticsTracker.EventBuilder().put("room_type", if (!model.room.roomUserAvatarList.isNullOrEmpty()) "active" else "inactive").put("family_id", model.familyId)
            )
        }

        // Visibility is set in both branches because holders are recycled. A badge from an earlier
        // bind would otherwise stay visible.
        if (model.room.roomLevelUrl.isNullOrEmpty()) {
            viewHolder.binding.imgLevel.isVisible = false
        } else {
            viewHolder.binding.imgLevel.isVisible = true
            viewHolder.binding.imgLevel?.takeIf { it.context.isAlive() }
                ?.let { Glide.with(it) }
                ?.load(model.room.roomLevelUrl)
                ?.into(viewHolder.binding.imgLevel)
        }

        viewHolder.binding.tvRoomName.text = model.room.roomName.orEmpty()
        // A null or empty tip falls back to the shared official-tip string resource.
        viewHolder.binding.tvOfficeTip.text = if (model.room.roomOfficeTip.isNullOrEmpty()) ResourceUtils.getString(ResourceR.string.family_room_official_tip) else model.room.roomOfficeTip

        if (model.room.roomOnlineNum > 0) {

            viewHolder.binding.lytOnline.isVisible = true
            viewHolder.binding.musicWaveBar.show()
            // Counts above 99 are capped. For example, 150 shows "99+" and 42 shows "42".
            viewHolder.binding.tvOnlineNum.text = if (model.room.roomOnlineNum > 99) "99+" else model.room.roomOnlineNum.toString()

            if (model.room.roomUserAvatarList.isNullOrEmpty()) {
                viewHolder.binding.avatarContainer.isVisible = false
            } else {
                viewHolder.binding.avatarContainer.isVisible = true
                // Old avatar views are cleared first so a recycled holder does not pile up avatars
                // from earlier binds.
                viewHolder.binding.avatarContainer.removeAllViews()
                // At most six avatars are shown. A list of 8 keeps indices 0 to 5, and a list of 4
                // is used whole.
                val avatarList = if (model.room.roomUserAvatarList.orEmpty().size > 6) {
                    model.room.roomUserAvatarList?.subList(0, 6) ?: emptyList()
                } else {
                    model.room.roomUserAvatarList ?: emptyList()
                }
                // Each avatar is 20dp wide with a left margin of 15 times its index in dp, so each
                // one covers the previous by 5dp. Six avatars span 75 + 20 = 95dp.
                avatarList.forEachIndexed { index, s ->
                    CircleImageView(viewHolder.binding.avatarContainer.context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(ResourceUtils.dpToPx(20), ResourceUtils.dpToPx(20))
                        borderColor = Color.parseColor("#FAFAFA")
                        borderWidth = ResourceUtils.floatDpToPx(1f)
                    }.also { circle ->
                        viewHolder.binding.avatarContainer.context?.takeIf { it.isAlive() }
                            ?.let { Glide.with(it) }
                            ?.load(s)
                            ?.circleCrop()
                            ?.dontAnimate()
                            ?.placeholder(R.drawable.avatar_default)
                            ?.into(circle)
                    }.also {
                        // avatars overlap, each shifted further to the right
                        it.setMarginsPx(ResourceUtils.dpToPx(15 * index), 0, 0, 0)
                        viewHolder.binding.avatarContainer.addView(it)
                    }
                }
            }
        } else {
            // A count of zero or less hides the online section and stops the wave animation.
            viewHolder.binding.lytOnline.isVisible = false
            viewHolder.binding.musicWaveBar.stop()
        }
    }

    /**
     * Stopping the wave bar here matches the show() call made during bind for rooms with people
     * online.
     */
    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        holder?.binding?.musicWaveBar?.stop()
    }


    /**
     * In this component, familyId is used only as an analytics parameter, while room supplies
     * everything that is displayed.
     */
    data class Model(
        var roomId: String,
        val familyId: String,
        val room: FamilyHomeRoomNewBean
    )

    /**
     * Wraps the generated item binding so onBindData can reach its views directly.
     */
    class ViewHolder(binding: ItemFamilyHomeRoomNewSingleBinding) : BindingViewHolder<ItemFamilyHomeRoomNewSingleBinding>(binding)
}
