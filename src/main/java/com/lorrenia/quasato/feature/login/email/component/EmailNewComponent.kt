/*
 * Binds an EmailHistoryModel into a row inflated from UserHistoryEmailNewItemBinding. The flow is
 * the same as in EmailComponent: getViewHolder inflates into MyHolder, onBindData forwards the
 * views to showUser, and the avatar is loaded only when the context passes the liveness check.
 */
package com.lorrenia.quasato.feature.login.email.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ce0.UserHistoryEmailNewItemBinding

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.feature.login.email.model.EmailHistoryModel

import iz0.AvatarTransform

class EmailNewComponent(val onClickListener: View.OnClickListener) : LegoComponent<EmailNewComponent.MyHolder, EmailHistoryModel>() {

    override fun onBindData(viewHolder: MyHolder, model: EmailHistoryModel) {
        showUser(viewHolder.itemView.context, model, viewHolder.itemView, viewHolder.binding.ivAvatar1, viewHolder.binding.tvUsername1)
    }

    private fun showUser(context: Context?, user: EmailHistoryModel, llUser: View, ivAvatar: ImageView, tvUsername: TextView) {
        val glide = if (context != null && context.isContextAlive()) Glide.with(context) else null
        glide?.load(user.userAvatar)?.transform(AvatarTransform(0, 0.0f))?.into(ivAvatar)
        tvUsername.text = user.userEmail
        // The model is kept as the row's tag so that the one shared onClickListener can tell which
        // entry was clicked.
        llUser.tag = user
        llUser.setOnClickListener(onClickListener)
    }

    override fun getViewHolder(container: ViewGroup): MyHolder =
        MyHolder(UserHistoryEmailNewItemBinding.inflate(LayoutInflater.from(container.context), container, false))

    class MyHolder(userHistoryEmailItemBinding: UserHistoryEmailNewItemBinding) : RecyclerView.ViewHolder(userHistoryEmailItemBinding.root) {
        val binding: UserHistoryEmailNewItemBinding = userHistoryEmailItemBinding
    }
}
