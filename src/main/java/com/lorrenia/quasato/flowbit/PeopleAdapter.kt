/*
 * Shows up to four user avatars in a row for a RecyclerView, and each avatar after the first
 * overlaps the one before it through a negative start margin. The type string given at
 * construction picks the border color for every avatar, and each holder loads its avatar from the
 * matching UserModel.
 */
package com.lorrenia.quasato.flowbit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as ResourceR

class PeopleAdapter(private val userList: List<UserModel>, private val type: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Caps the row at four items. A list of 7 users shows only the first 4, while a list of 2
     * shows both.
     */
    override fun getItemCount(): Int {
        return if (userList.size <= 4) userList.size else 4
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val peopleHolder = holder as PeopleViewHolder
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        params.setMarginStart(DensityUtils.dp(-6f))
        // Position 0 keeps its inflated layout params. Every later item gets a -6dp start margin,
        // so it overlaps the avatar before it.
        if (position != 0) {
            peopleHolder.layoutContainer.layoutParams = params
        }


        // Only "room_ludo", "room_sing" and "room_drawguess" set a 1.5f border; any other type
        // skips setBorder entirely.
        when (type) {
            "room_ludo" -> {
                peopleHolder.avatarView.setBorder(ResourceR.color.I, 1.5f)
            }
            "room_sing" -> {
                peopleHolder.avatarView.setBorder(ResourceR.color.J, 1.5f)
            }
            "room_drawguess" -> {
                peopleHolder.avatarView.setBorder(ResourceR.color.D, 1.5f)
            }
        }

        // A null avatar skips loadAnimatedAvatar, so this bind makes no image request for that
        // user.
        userList[position].avatar?.run {
            peopleHolder.avatarView.loadAnimatedAvatar(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.g8, parent, false)
        return PeopleViewHolder(view)
    }

    class PeopleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: AvatarView = itemView.findViewById(R.id.pf)
        val layoutContainer: LinearLayout = itemView.findViewById(R.id.Fn)
    }
}
