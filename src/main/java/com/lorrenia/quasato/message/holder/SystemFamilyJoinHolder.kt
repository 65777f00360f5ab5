/*
 * Holds the views of one RecyclerView row for family joins, bound by id through bindView: three
 * user avatars, a further avatar view, a count label and an unread badge.
 */
package com.lorrenia.quasato.message.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.UnReadCountView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.starmakerapp.R

class SystemFamilyJoinHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val joinUser1: AvatarView by bindView(this, R.id.Rk)
    val joinUser2: AvatarView by bindView(this, R.id.Sk)
    val joinUser3: AvatarView by bindView(this, R.id.Tk)
    val imageMore: AvatarView by bindView(this, R.id.Uk)
    val joinUserNum: TextView by bindView(this, R.id.Vk)
    val tvUnread: UnReadCountView by bindView(this, R.id.WM)
}
