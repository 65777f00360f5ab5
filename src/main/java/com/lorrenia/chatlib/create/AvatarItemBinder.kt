/*
 * Shows each group user as a round avatar in a list. Binding stores the user id as a tag on the
 * avatar view and loads the image. A tap reads that tag back and passes the id to the listener
 * given through setListener. The click handler is attached once per view holder and holders are
 * reused across rows, so it must read the id from the tag instead of capturing a model.
 */
package com.lorrenia.chatlib.create

import adapter.ViewHolderDelegate
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityDestroyed
import com.lorrenia.quasato.core.view.CircleImageView
import image.ImageLoader

class AvatarItemBinder : ViewHolderDelegate<AvatarItemBinder.AvatarViewHolder, GroupUserBinder.GroupUserModel>() {

    override fun createViewHolder(parent: ViewGroup): AvatarViewHolder {
        return AvatarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_create_conversation_avatar, parent, false)).apply {
            avatar.setOnClickListener {
                onAvatarClicked(this@AvatarItemBinder, it)
            }
        }
    }

    override fun onBindViewHolder(vh: AvatarViewHolder, model: GroupUserBinder.GroupUserModel) {
        vh.avatar.setTag(R.id.J0, model.userId)
        val context = vh.itemView.context
        if(context is Activity) {
            // Skips loading into a destroyed activity, while a context that is not an activity
            // always loads.
            if(!context.isActivityDestroyed()) {
                loadAvatar(context, model.avatarUrl, vh.avatar)
            }
        } else {
            loadAvatar(context, model.avatarUrl, vh.avatar)
        }
    }

    private fun loadAvatar(context: Context, url: String?, view: ImageView) {
        ImageLoader.with(context).load(url)
            .placeholder(CommonR.drawable.E0)
            .circleCrop().into(view)
    }

    /**
     * Stays null until setListener is called, and while it is null, taps do nothing.
     */
    private var listener: SearchKeywordListener? = null

    fun setListener(listener: SearchKeywordListener?) {
        this.listener = listener
    }

    companion object {
        private fun onAvatarClicked(binder: AvatarItemBinder, view: View) {
            val uid = view.getTag(R.id.J0)
            // A missing tag or a non-string tag, such as one left by a null userId, produces no
            // callback.
            if(uid is String) {
                binder.listener?.onKeywordChanged(uid)
            }
        }
    }

    class AvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: CircleImageView by bindView(R.id.D9)
    }
}
