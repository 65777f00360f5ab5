/*
 * Binds one selectable friend row, with avatar, name, intimacy value and a level tag coloured by
 * status, and handles clicks to invite the friend or open their profile. bindViewHolder reads
 * everything from the model's FriendShipBean and takes the status colour and icon from the bean's
 * extension helpers. Taps on the invitation area go to the InvitationListener given at
 * construction. Taps on the avatar and the name both go through openProfile with the bean's user
 * id.
 */
package com.lorrenia.quasato.friendship.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnClick
import com.lorrenia.quasato.core.toolkit.ext.setTintColorRes
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import com.lorrenia.quasato.friendship.getStatusColorRes
import com.lorrenia.quasato.friendship.getStatusIconRes
import com.lorrenia.quasato.friendship.loadAvatar
import com.lorrenia.quasato.util.ActivityUtils

class FriendShipSelectAdapter(private val invitationListener: InvitationListener) : ViewHolderDelegate<FriendShipSelectAdapter.FriendShipSelectViewHolder, FriendShipSelectAdapter.FriendShipSelectModel>() {
    override fun createViewHolder(viewGroup: ViewGroup): FriendShipSelectViewHolder {
        return FriendShipSelectViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_friend_ship_select, viewGroup, false)
        )
    }

    override fun bindViewHolder(viewHolder: FriendShipSelectViewHolder, model: FriendShipSelectModel) {
        viewHolder.itemAvatar.loadAvatar(model.friendShipBean.getUserAvatar())
        viewHolder.itemName.text = model.friendShipBean.getUserName()
        // Shown in its plain toString form, without formatting.
        viewHolder.itemIntimacyValue.text = model.friendShipBean.userRelationValue.toString()

        // The same status colour tints both the avatar border and the tag container, so the two
        // always match.
        viewHolder.itemAvatar.setBorderColorResource(model.friendShipBean.getStatusColorRes())
        viewHolder.itemTaillightContainer.setTintColorRes(model.friendShipBean.getStatusColorRes())
        viewHolder.itemTaillightIcon.setImageResource(model.friendShipBean.getStatusIconRes())
        // The relation level fills the friend_ship_level_desc format string.
        viewHolder.itemTaillightLevel.text = ResourceUtils.getFormattedString(R.string.friend_ship_level_desc, model.friendShipBean.userRelationLevel)

        // Listeners are reassigned on every bind. This makes a recycled holder act on its current
        // bean and not on one it showed earlier.
        viewHolder.itemInvitationContainer.setOnClickListener {
            invitationListener.onInvite(model.friendShipBean)
        }

        viewHolder.itemAvatar.setOnClick {
            // The id is turned into text because openProfile takes a String.
            openProfile(viewHolder.itemAvatar, model.friendShipBean.getUserId().toString())
        }

        viewHolder.itemName.setOnClick {
            openProfile(viewHolder.itemName, model.friendShipBean.getUserId().toString())
        }
    }

    /**
     * Shared by the avatar and name clicks. If the view has no context, the elvis return makes it
     * do nothing.
     */
    private fun openProfile(view: View, id: String) {
        val context = view.context ?: return
        ActivityUtils.openUserProfile(context, id)
    }

    class FriendShipSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemAvatar by bindView<CircleImageView>(R.id.item_avatar)
        val itemName by bindView<TextView>(R.id.item_name)
        val itemTaillightContainerEr by bindView<EnhancedRelativeLayout>(R.id.item_taillight_container_er)
        val itemTaillightContainer by bindView<View>(R.id.item_taillight_container)
        val itemTaillightIcon by bindView<ImageView>(R.id.item_taillight_icon)
        val itemTaillightLevel by bindView<TextView>(R.id.item_taillight_level)
        val itemIntimacyValue by bindView<TextView>(R.id.item_intimacy_value)
        val itemInvitationContainer by bindView<View>(R.id.item_invitation_container)
        val itemInvitation by bindView<TextView>(R.id.item_invitation)
    }

    /**
     * Wraps exactly one non-null bean per row.
     */
    class FriendShipSelectModel(val friendShipBean: FriendShipBean)

    /**
     * Receives the bean of the row whose invitation container was tapped.
     */
    interface InvitationListener {
        fun onInvite(friendShipBean: FriendShipBean)
    }
}
