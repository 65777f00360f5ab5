/*
 * Binds the four views of one visitor row by id. It exposes each view again under a second name
 * through a getter that returns the same object, so both names refer to one view.
 */
package com.lorrenia.quasato.message.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.user.view.UserNameView
import com.lorrenia.starmakerapp.R

class MessageVisitorHolder(view: View): RecyclerView.ViewHolder(view){

    val bavAvatar: StableAvatarView by bindView(R.id.L0)

    val unvName: UserNameView by bindView(R.id.rP)

    val unvBadge: UserNameView by bindView(R.id.pP)

    val tvTime: TextView by bindView(R.id.pM)

    /** The views under the names the visitor list's binder uses. */
    val avatarView: StableAvatarView get() = bavAvatar
    val nameView: UserNameView get() = unvName
    /**
     * userNameView returns unvBadge, not unvName; the view bound as unvName is reached through
     * nameView.
     */
    val userNameView: UserNameView get() = unvBadge
    val timeView: TextView get() = tvTime
}
