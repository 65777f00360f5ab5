/*
 * Renders one candidate room in a list from which the user can send a PK invitation, filling the
 * row from an InvitingRoomModel. onBindData sets the text fields, leaves the room type icon to
 * setRoomTypeIcon, and loads avatar and cover images with Glide only when the view's context is
 * valid. The invite button is reported through an optional InvitingRoomCallback; with no callback,
 * tapping it does nothing.
 */
package com.lorrenia.ktvlib.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.ktv.bean.KtvRoomPkInvitingRoomBean
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR

class KtvRoomPkInvitingRoomComponent(val callback: InvitingRoomCallback? = null) : LegoComponent<KtvRoomPkInvitingRoomComponent.ViewHolder, KtvRoomPkInvitingRoomComponent.InvitingRoomModel>() {

    /**
     * The icon is shown only when roomInfo exists and has a non-empty roomTypeIcon; a null
     * roomInfo counts as empty and hides it.
     */
    private fun setRoomTypeIcon(holder: ViewHolder, model: InvitingRoomModel) {
        val roomInfo = model.roomInfo
        if (!TextUtils.isEmpty(roomInfo?.roomTypeIcon)) {
            val requestManager = holder.itemView.context?.let { context -> if (context.isContextValid()) Glide.with(context) else null }
            requestManager?.load(roomInfo?.roomTypeIcon)
                ?.into(holder.imgRoomModel)
            // Visibility is set in both branches because a recycled row may still carry the icon
            // state from an earlier model.
            holder.imgRoomModel.visibility = View.VISIBLE
        } else {
            holder.imgRoomModel.visibility = View.GONE
        }
    }


    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.V4, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: InvitingRoomModel) {
        holder.tvRoomName.text = model.roomName
        holder.tvOnlineNum.text = model.onlineUserCount.toString()
        holder.tvUserName.text = model.userName
        holder.tvWinRate.text = ResourceUtils.getFormattedString(ResourceR.string.wv, model.winRate)
        // A null or empty winRate hides the label even though text was formatted for it.
        holder.tvWinRate.visibility = if (model.winRate.isNullOrEmpty()) View.GONE else View.VISIBLE

        setRoomTypeIcon(holder, model)

        // Glide is bound to the ImageView itself; an invalid context yields null and the whole
        // load chain is skipped.
        holder.imgAvatar.let {
            if (it.context.isContextValid()) Glide.with(it) else null
        }?.load(model.avatarUrl)
            ?.placeholder(ViewR.drawable.H2)
            ?.transform(n_2())
            ?.dontAnimate()
            ?.into(holder.imgAvatar)

        holder.imgCover.let {
            if (it.context.isContextValid()) Glide.with(it) else null
        }?.load(model.coverUrl)
            ?.placeholder(ResourceR.drawable.x)
            ?.into(holder.imgCover)

        // The listener captures this bind's model, so a recycled row invites the room it currently
        // shows.
        holder.tvInviting.setOnClickListener {
            callback?.onInvite(model)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRoomName by bindView<TextView>(R.id.uB)
        val tvOnlineNum by bindView<TextView>(R.id.bA)
        val tvUserName by bindView<TextView>(R.id.sD)
        val tvInviting by bindView<TextView>(R.id.mz)
        val tvWinRate by bindView<TextView>(R.id.BD)
        val imgCover by bindView<ImageView>(R.id.P9)
        val imgAvatar by bindView<ImageView>(R.id.A9)
        val imgRoomModel by bindView<ImageView>(R.id.la)
    }

    interface InvitingRoomCallback {
        fun onInvite(model: InvitingRoomModel)
    }

    class InvitingRoomModel {
        @JvmField
        var rank: Int = 0
        @JvmField
        var roomName: String? = null
        @JvmField
        var isChecked: Boolean = false
        @JvmField
        var onlineUserCount: Int = 0
        @JvmField
        var coverUrl: String? = null
        @JvmField
        var userName: String? = null
        @JvmField
        var winRate: String? = null
        @JvmField
        var expireElapsedTime: Long = 0
        @JvmField
        var roomInfo: KtvRoomPkInvitingRoomBean? = null
        @JvmField
        var avatarUrl: String? = null
    }

}
