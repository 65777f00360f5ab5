/*
 * Binds one room-admin row: the nickname drawn by BaseLiveChatHolder.bindNickName with a shared
 * color, tail lights from UserManager, and the avatar with its verified type. Both a remove
 * control and the whole row send their clicks to an optional AdminListener. When no listener is
 * given, the clicks do nothing. The Model carries the id, name, avatar and UserInfo, and binding
 * reads only userAvatar and userInfo.
 */
package com.lorrenia.livelib.room.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.online.utils.TailLightUtils as UserManager

class LiveAdminListComponent(
    val listener: AdminListener?
) : LegoComponent<LiveAdminListComponent.ViewHolder, LiveAdminListComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.i0, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        BaseLiveChatHolder.bindNickName(viewHolder.tvUserName, model.userInfo, GeneralR.color.o)
        viewHolder.tailLightView.showTailLights(UserManager.getTailLights(model.userInfo, -3, -1, -11))
        viewHolder.imgAvatar.setAvatar(model.userAvatar, model.userInfo.getVerifiedType())
        // Both listeners are reassigned on each bind, so they capture the model of the current row
        // rather than a recycled one.
        viewHolder.tvRemove.setOnClickListener { listener?.onRemoveClick(model) }
        viewHolder.itemView.setOnClickListener { listener?.onItemClick(model) }
    }

    /**
     * As a data class, two Models are equal only when all four fields match, including userInfo.
     */
    data class Model(
        val userId: Long,
        val userName: String,
        val userAvatar: String,
        val userInfo: UserInfo,
    )

    class ViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val tvUserName: LinearGradientTextView by bindView(R.id.rk)
        val imgAvatar: BadgeAvatarView by bindView(R.id.G6)
        val tailLightView: TailLightView by bindView(R.id.jb)
        val tvRemove: TextView by bindView(R.id.Dj)

    }

    /**
     * Remove and item clicks are separate, so tapping the remove control reports onRemoveClick,
     * not the row handler.
     */
    interface AdminListener {
        fun onRemoveClick(model: Model)
        fun onItemClick(model: Model)
    }
}
