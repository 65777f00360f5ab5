/*
 * Shows the users from a NotFollowRes as RecyclerView rows, one per entry in its users list, each
 * with name, avatar and a follow action. Rows whose user is already followed get a disabled action
 * with its own text and color, and the other rows get an enabled action whose click passes the
 * user's id to followClick. The adapter keeps no state of its own, so each bind shows model.users
 * as it is at that moment.
 */
package com.lorrenia.ktvlib.view.dialog.followktv

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.response.NotFollowRes
import com.lorrenia.quasato.online.smgateway.bean.response.UserModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.AvatarView

class FollowDialogAdapter(
    private val model: NotFollowRes,
    private val followClick: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class FollowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: AvatarView = view.findViewById(R.id.vb)
        val nameView: TextView = view.findViewById(R.id.xd)
        val actionView: TextView = view.findViewById(R.id.Fy)
    }

    private fun invokeFollow(model: UserModel) {
        followClick(model.userId)
    }

    override fun getItemCount(): Int {
        // A null users list gives zero rows.
        return model.users?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns FollowViewHolder instances.
        holder as FollowViewHolder
        // If users is null or no longer reaches this position, the row returns early and keeps the
        // views from its previous bind.
        val model = this.model.users?.getOrNull(position) ?: return
        holder.nameView.text = model.stageName
        holder.avatarView.loadAnimatedAvatar(model.profileImage)
        // Both branches set enabled, text and color so that a recycled holder never keeps the
        // other branch's look.
        if (model.isFollow) {
            holder.actionView.isEnabled = false
            holder.actionView.text = ResourceUtils.getString(SharedR.string.ll)
            holder.actionView.setTextColor(Color.parseColor("#149197A3"))
        } else {
            holder.actionView.isEnabled = true
            holder.actionView.text = ResourceUtils.getString(SharedR.string.hl)
            holder.actionView.setTextColor(ResourceUtils.getColor(SharedR.color.A1))
        }
        // A new listener is set on every bind and captures this row's user, so a recycled holder
        // reports the user it now shows.
        holder.actionView.setOnDebouncedClick {
            invokeFollow(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_follow_dialog_user, parent, false)
        return FollowViewHolder(view)
    }
}
