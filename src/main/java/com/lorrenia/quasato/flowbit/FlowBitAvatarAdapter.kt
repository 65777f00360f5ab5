/*
 * Shows up to four user avatars as an overlapping row in a RecyclerView, each with a border colour
 * picked by room type. Every item after the first gets a negative start margin, so it slides under
 * its neighbour. An avatar image is loaded only when the user has one.
 */
package com.lorrenia.quasato.flowbit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.user.model.UserModel

internal class FlowBitAvatarAdapter(
    private val users: List<UserModel>,
    private val type: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AvatarView = itemView.findViewById(R.id.iv_avatar)
        val avatarLayout: LinearLayout = itemView.findViewById(R.id.ll_avatar)
    }

    override fun getItemCount(): Int {
        // Caps the row at four items. For example, seven users show only the first four, and two
        // users show two.
        return if (users.size <= 4) users.size else 4
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as AvatarViewHolder
        val layoutNew = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A -10dp start margin makes each avatar overlap the one before it. Position 0 is skipped,
        // so it keeps the layout params it was inflated with.
        layoutNew.marginStart = DensityUtils.dpToPx(-10f)
        if (position != 0) holder.avatarLayout.layoutParams = layoutNew
        // Only these three room types set a 2f border here. Any other type sets no border in this
        // method.
        when (type) {
            "room_sing" -> {
                holder.avatarView.setBorder(
                    R.color.c_C197FF,
                    2f
                )
            }
            "room_ludo" -> {
                holder.avatarView.setBorder(
                    R.color.c_CFE6FF,
                    2f
                )
            }
            "room_drawguess" -> {
                holder.avatarView.setBorder(
                    R.color.c_8FC9C2,
                    2f
                )
            }
        }
        // A null avatar skips loadAvatar entirely.
        users[position].avatar?.let {
            holder.avatarView.loadAvatar(it)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_karaoke_people,
                parent,
                false
            )
        return AvatarViewHolder(view)
    }
}
