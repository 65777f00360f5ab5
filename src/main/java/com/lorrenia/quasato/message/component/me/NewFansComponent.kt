/*
 * Binds a new-follower message with a follow button. Row and avatar both carry the first fan's id
 * and open it as a deep link. The button carries the model only while the fan is not yet followed.
 * A button tap sends a follow request through mInteraction. On success, FollowRequestCallback
 * clears the tag, marks the model followed and redraws the button, so a second tap sends nothing.
 */
package com.lorrenia.quasato.message.component.me

import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNullAt
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.FollowButtonComponent
import com.lorrenia.quasato.message.holder.MessageFollowButtonHolder
import com.lorrenia.quasato.message.model.me.NewFansModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ApiSubscriber
import deeplink.DeepLinkBuilder

class NewFansComponent(listener: MessageLegoAdapter.MessageListener?) : FollowButtonComponent<MessageFollowButtonHolder, NewFansModel>(listener) {

    override fun onAvatarClicked(v: View) {
        super.onAvatarClicked(v)
        val user = v.tag
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        val user = v.tag
        if (user is String) {
            DeepLinkBuilder.openDeepLink(v.context, user)
        }
    }

    override fun onButtonClicked(holder: MessageFollowButtonHolder) {
        val model = holder.followButton.tag
        // A null tag means the fan is already followed, so the click is ignored.
        if (model != null && model is NewFansModel) {
            val callback = FollowRequestCallback(holder, model)
            // If mInteraction is null, no request is made and the button keeps its tag.
            mInteraction?.onFollowRequest("social_fanpage_follow_click", model.type, model.userModels.getOrNullAt(0)?.userId, callback)
        }
    }

    override fun onBindData(holder: MessageFollowButtonHolder, model: NewFansModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.userModels.getOrNullAt(0)?.userId
        holder.avatar.tag = model.userModels.getOrNullAt(0)?.userId
        // For example, isFollow true leaves the button untagged and makes onButtonClicked a no-op,
        // while false stores the model for the click.
        if (model.isFollow) {
            holder.followButton.tag = null
        } else {
            holder.followButton.tag = model
        }
        holder.followButton.setFollowState(model.isFriend, model.isFollow)
    }

    private class FollowRequestCallback(private val holder: MessageFollowButtonHolder, private val fansModel: NewFansModel) : ApiSubscriber<FollowResponseBean>() {

        override fun onSuccess(model: FollowResponseBean) {
            holder.followButton.tag = null
            // Updating the shared model keeps the followed state when this row is bound again.
            fansModel.isFollow = true
            holder.followButton.setFollowState(model.isFriend, true)
        }

        override fun onFinish() {
        }

        override fun onApiError(code: Int, message: String) {
            ToastUtils.show(message)
        }

        /**
         * Network failures show a fixed string resource rather than a server message.
         */
        override fun onNetError(tr: Throwable) {
            ToastUtils.show(ResourceUtils.getString(R.string.OL))
        }
    }
}
