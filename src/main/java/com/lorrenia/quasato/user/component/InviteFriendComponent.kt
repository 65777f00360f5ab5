/*
 * Renders one invitable-contact row: a background chosen by type, the name, a text avatar built
 * from that same name, an accent-styled invite button and an optional reason line. onBindData
 * reads everything from an InviteModel. A tap on the button passes the model's phone to listener.
 * Row types reuse the TYPE_ constants from FindFriendHeaderComponent.
 */
package com.lorrenia.quasato.user.component

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.view.SMTextAvatarImageView

class InviteFriendComponent : LegoComponent<InviteFriendComponent.ViewHolder, InviteFriendComponent.InviteModel>() {

    var listener: OnInviteListener? = null

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_friend, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: InviteModel) {
        // TYPE_CONNECT, TYPE_CONTACTS and TYPE_INVITE each pick a drawable background, and every
        // other value falls to white. A new model has type 0, which equals TYPE_FACEBOOK, so it
        // also gets the white background.
        when (model.type) {
            FindFriendHeaderComponent.TYPE_CONNECT ->
                holder.itemView.setBackgroundResource(R.drawable.bg_invite_friend_connect)
            FindFriendHeaderComponent.TYPE_CONTACTS ->
                holder.itemView.setBackgroundResource(R.drawable.bg_invite_friend_contacts)
            FindFriendHeaderComponent.TYPE_INVITE ->
                holder.itemView.setBackgroundResource(R.drawable.bg_invite_friend_invite)
            else ->
                holder.itemView.setBackgroundColor(Color.WHITE)
        }

        holder.username.text = model.title
        // Style and click handler are reapplied on each bind, so a recycled row acts on its
        // current model's phone.
        holder.btnInvite.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
        holder.btnInvite.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                // A null phone is sent as an empty string, so onInvite always receives a non-null
                // value that may be empty.
                listener?.onInvite(model.phone ?: "")
            }
        })
        holder.avatar.setText(model.title)

        // Visibility is set in both branches because recycled rows keep their last state. Any
        // nonzero count, negative included, shows the line. For example, count 3 is passed as the
        // format argument of invite_friend_reason, while 0 hides the line and frees its space.
        if (model.count != 0) {
            holder.reason.visibility = View.VISIBLE
            holder.reason.text = ResourceUtils.getString(ResourceR.string.invite_friend_reason, model.count)
        } else {
            holder.reason.visibility = View.GONE
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatar by bindView<SMTextAvatarImageView>(R.id.avatar)

        val username by bindView<TextView>(R.id.username)

        val reason by bindView<TextView>(R.id.reason)

        val btnInvite by bindView<QuasaToButton>(R.id.btn_invite)

    }

    /**
     * With its defaults, this plain mutable holder binds to a white row with an empty title and a
     * hidden reason.
     */
    class InviteModel {
        var type: Int = 0
        var title: String = ""
        var count: Int = 0
        var phone: String? = null
    }

    interface OnInviteListener {
        fun onInvite(phone: String)
    }

}
