/*
 * Binds one room-card online user to an inflated avatar row for the lego list framework.
 * getViewHolder inflates the binding without attaching it to the parent, and onBindData draws the
 * optional border, loads the animated profile image and shows the owner flag.
 */
package com.lorrenia.quasato.roomcard.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.bean.RoomCardBean
import databinding.RoomCardOnlineAvatarBinding

class RoomCardOnlineAvatarVoiceComponent : LegoComponent<RoomCardOnlineAvatarVoiceComponent.ViewHolder, RoomCardBean.SimpleUserInfo>() {

    /**
     * Border settings shared by every row this component binds; onBindData reads them on each
     * bind, so set them before rows are bound.
     */
    var borderColor: Int? = null
    var borderWidthInDp: Float? = null

    override fun getViewHolder(vg: ViewGroup): ViewHolder {
        val binding = RoomCardOnlineAvatarBinding.inflate(LayoutInflater.from(vg.context), vg, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, data: RoomCardBean.SimpleUserInfo) {
        // A border is drawn only when a color is set, and a missing width falls back to 0.
        borderColor?.let { color ->
            vh.binding.avatar.setBorderWithColor(color, borderWidthInDp ?: 0.0f)
        }
        vh.binding.avatar.loadAnimatedAvatar(data.profileImage)
        vh.binding.avatarFlag.isVisible = data.isOwner
    }

    class ViewHolder(val binding: RoomCardOnlineAvatarBinding) : RecyclerView.ViewHolder(binding.root)
}
