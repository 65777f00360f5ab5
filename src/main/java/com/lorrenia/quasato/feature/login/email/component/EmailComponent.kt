/*
 * Binds an EmailHistoryModel into a RecyclerView row inflated from UserHistoryEmailItemBinding.
 * getViewHolder inflates the row into MyHolder, and onBindData hands that row's views to showUser.
 * showUser sets the avatar and email, then stores the model as the row's tag next to the shared
 * click listener, so the listener can read the clicked model back from the view it receives.
 */
package com.lorrenia.quasato.feature.login.email.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ce0.UserHistoryEmailItemBinding

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.feature.login.email.model.EmailHistoryModel

import iz0.AvatarTransform

class EmailComponent(val onClickListener: View.OnClickListener) : LegoComponent<EmailComponent.MyHolder, EmailHistoryModel>() {
    override fun onBindData(viewHolder: MyHolder, model: EmailHistoryModel) {
        showUser(viewHolder.itemView.context, model, viewHolder.itemView, viewHolder.binding.ivAvatar1, viewHolder.binding.tvUsername1)

    }

    private fun showUser(context: Context?, user: EmailHistoryModel, llUser: View, ivAvatar: ImageView, tvUsername: TextView) {
        // Glide runs only for a non-null context on which isContextAlive returns true; otherwise
        // the avatar load is skipped, but text, tag and listener are still set.
        val glide = if (context != null && context.isContextAlive()) Glide.with(context) else null
        glide?.load(user.userAvatar)?.transform(AvatarTransform(0, 0.0f))?.into(ivAvatar)
        tvUsername.text = user.userEmail
        llUser.tag = user
        llUser.setOnClickListener(onClickListener)
    }

    override fun getViewHolder(container: ViewGroup): MyHolder =
        MyHolder(UserHistoryEmailItemBinding.inflate(LayoutInflater.from(container.context), container, false))

    class MyHolder(userHistoryEmailItemBinding: UserHistoryEmailItemBinding) : RecyclerView.ViewHolder(userHistoryEmailItemBinding.root) {
        val binding: UserHistoryEmailItemBinding = userHistoryEmailItemBinding
    }
}
