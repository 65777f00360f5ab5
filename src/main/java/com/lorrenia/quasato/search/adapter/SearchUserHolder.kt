package com.lorrenia.quasato.search.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.view.UserNameView

/**
 * A found user's row or card in the search's people list ([BaseSearchUserItem] binds it). Each view
 * is nullable: a layout without one of these ids leaves it out.
 */
class SearchUserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val userNameView: UserNameView? = itemView.findViewById(R.id.C3)
    val avatarView: AvatarView? = itemView.findViewById(R.id.B1)
    val descView: TextView? = itemView.findViewById(R.id.O3)
    val sidView: TextView? = itemView.findViewById(R.id.H3)
    val followButton: QuasaToButton? = itemView.findViewById(R.id.x)

    /** The user the holder shows now. */
    var user: SearchUser? = null
        private set

    fun bindUser(item: SearchUser) {
        user = item
    }
}
