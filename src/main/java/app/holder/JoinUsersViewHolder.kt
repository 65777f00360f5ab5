/*
 * Holds the view references of one list row: three user avatars, an overflow avatar, a count label
 * and an unread badge, each taken from the item view by its resource id through bindView.
 */
package app.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melodi.android.melodi.R
import com.lorrenia.common.view.UnReadCountView
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.ext.bindView

class JoinUsersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val joinUser1: AvatarView by bindView(R.id.join_user1)
    val joinUser2: AvatarView by bindView(R.id.join_user2)
    val joinUser3: AvatarView by bindView(R.id.join_user3)
    val imageMore: AvatarView by bindView(R.id.join_user_more)
    val joinUserNum: TextView by bindView(R.id.join_user_num)
    val tvUnread: UnReadCountView by bindView(R.id.tv_unread)
}
