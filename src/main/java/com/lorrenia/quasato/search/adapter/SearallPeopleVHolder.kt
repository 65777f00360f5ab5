/*
 * Holds one search-people row: each child view is looked up once by id at construction and handed
 * out through getters so outside code can fill it, and the row's SearchUser can be stored
 * alongside.
 */
package com.lorrenia.quasato.search.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.shared.view.FollowButtonView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.view.UserNameView

class SearallPeopleVHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * These fields are nullable because findViewById returns null when the inflated layout lacks
     * that id, so callers must check before use.
     */
    private val userNameView: UserNameView? = itemView.findViewById(R.id.C3)
    private val avatarView: AvatarView? = itemView.findViewById(R.id.B1)
    private val descTextView: TextView? = itemView.findViewById(R.id.O3)
    private val followButton: FollowButtonView? = itemView.findViewById(R.id.x)
    private val timeTextView: TextView? = itemView.findViewById(R.id.H3)
    private var searchUser: SearchUser? = null

    fun getFollowButton(): FollowButtonView? {
        return followButton
    }

    fun getAvatarView(): AvatarView? {
        return avatarView
    }


    fun getUserNameView(): UserNameView? {
        return userNameView
    }

    fun getTimeTextView(): TextView? {
        return timeTextView
    }

    fun getDescTextView(): TextView? {
        return descTextView
    }

    /**
     * 设置user
     */
    fun setSearchUser(searchUser: SearchUser?) {
        this.searchUser = searchUser
    }
}
