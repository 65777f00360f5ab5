/*
 * Binds party-square room beans to HomeRoomFeedViewHolder cards. A full bind fills the card
 * through the holder's bind methods, wires tap handling and, on the follow tab only, long-press
 * favourite handling, then marks the model as shown. A partial bind whose first payload is the
 * card-animation key only plays a rotation wobble. During that wobble CardAnimListener keeps the
 * holder active. A tap made while the holder is active resets the stored card-animation count to
 * zero before the click is reported.
 */
package com.lorrenia.ktvlib.square.component

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.component.HomeRoomFeedViewHolder
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import config.AppConfig
import databinding.ItemHomeRoomFeedBinding
import listener.OnItemClickListener

/**
 * isDoubleTab is handed to every holder this component creates.
 */
class PartySquareFeedComponent(
    var tab: String?,
    var listener: OnItemClickListener?,
    var onRoomListener: RoomListener?,
    private var isDoubleTab: Boolean? = false
) : LegoComponent<HomeRoomFeedViewHolder, PartySquareRoomBean>() {

    interface RoomListener {
        fun onCancelFavorite(bean: PartySquareRoomBean)
        fun onFavoriteMaskShown()
    }

    /**
     * Attaching restores the subtitle icon and detaching hides it again.
     */
    override fun onAttached(holder: HomeRoomFeedViewHolder) {
        super.onAttached(holder)
        holder.restoreSubTitleIcon()
    }

    override fun onDetached(holder: HomeRoomFeedViewHolder) {
        super.onDetached(holder)
        holder.hideSubTitleIcon()
    }

    override fun getViewHolder(viewGroup: ViewGroup): HomeRoomFeedViewHolder {
        return ItemHomeRoomFeedBinding
            .inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            .run {
                HomeRoomFeedViewHolder(
                    this,
                    root,
                    isDoubleTab
                )
            }
    }

    override fun onBindData(viewHolder: HomeRoomFeedViewHolder, model: PartySquareRoomBean, payloads: MutableList<Any>?) {
        // Null or empty payloads go to the full bind through super. Only the first payload is
        // checked, and any other key leaves the card unchanged.
        if (payloads.isNullOrEmpty()) {
            super.onBindData(viewHolder, model, payloads)
        } else {
            // Partial update: only play the card animation
            if (payloads[0] == "payloads_room_card_anim") {
                roomCardAnim(viewHolder)
            }
        }
    }

    override fun onBindData(viewHolder: HomeRoomFeedViewHolder, model: PartySquareRoomBean) {
        // Resets the active flag so a recycled holder starts out inactive.
        viewHolder.setActive(false)
        viewHolder.binding.run {
            viewHolder.bindModel(model)
            viewHolder.bindCardBackground(model)
            viewHolder.bindCategory(model)
            viewHolder.bindSocialTag(model)
            viewHolder.bindTags(model)
            viewHolder.bindOnlineUsers(model)
            viewHolder.bindRoomStatus(model)
            viewHolder.bindLevelIcon(model)
            viewHolder.bindBorder(model)
            roomBg.setOnDebouncedClick {
                // The item is read from root.tag when the click happens. If the tag is not a
                // PartySquareRoomBean, the click does nothing.
                root.tag?.let {
                    if (it is PartySquareRoomBean) {
                        // A tap during the card animation stores an animation count of 0 before
                        // the click is reported.
                        if (viewHolder.isActive()) AppConfig.setRoomCardAnimCount(0)
                        listener?.onItemClick(
                            root,
                            root.tag,
                            viewHolder.bindingAdapterPosition
                        )
                    }
                }
            }
            // The mask visibility is taken from the model, so an open mask stays open across
            // rebinds.
            groupFavorite.visibility = if (model.isShowFavoriteMask) View.VISIBLE else View.GONE
            if (tab == "follow_ktv") {
                // Long press shows the mask for cancelling the favorite
                roomBg.setOnLongClickListener {
                    if (root.tag is PartySquareRoomBean) {
                        onRoomListener?.onFavoriteMaskShown()
                        groupFavorite.visibility = View.VISIBLE
                        model.isShowFavoriteMask = true
                        favoriteCancelMessageBox.setOnDebouncedClick { onRoomListener?.onCancelFavorite(model) }
                    } else {
                        groupFavorite.visibility = View.GONE
                        model.isShowFavoriteMask = false
                    }
                    // Returning true consumes the long press, so no tap click follows it.
                    return@setOnLongClickListener true
                }
            }
        }
        model.hasShowed = true
    }

    /**
     * Rotates the card around the Y axis from 0 to 6 to -6 and back to 0 degrees, with linear
     * timing. A repeatCount of 4 gives five runs of 500 ms, about 2.5 s in total.
     */
    private fun roomCardAnim(viewHolder: HomeRoomFeedViewHolder) {
        val objectAnimator =
            ObjectAnimator.ofFloat(viewHolder.binding.roomBg, "rotationY", 0f, 6f, -6f, 0f)
        objectAnimator.repeatCount = 4
        objectAnimator.duration = 500
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.addListener(CardAnimListener(viewHolder, objectAnimator))
        objectAnimator.start()
    }
}
