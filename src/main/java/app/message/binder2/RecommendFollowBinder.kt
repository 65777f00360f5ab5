/*
 * Binds a recommended-follow message row with a follow button and routes its taps. Binding stores
 * the first recommended user's id on the avatar and row views, and stores the model on the button
 * only when it is unfollowed, so the button tag decides whether a tap does anything. onButtonClick
 * turns that tag into a follow request through the listener, and RecommendFollowCallback marks the
 * model followed and the button FOLLOWING when the request succeeds. String tags on tapped views
 * are opened through LinkRouter.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageButtonAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.RecommendFollowModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ResponseCallback
import router.LinkRouter

class RecommendFollowBinder(listener: MessageListAdapter.Listener?) :
    MessageButtonAdapter<MessageButtonHolder, RecommendFollowModel>(listener) {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val tag = v.tag
        if (tag is String) {
            LinkRouter.open(v.context, tag)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        val tag = v.tag
        if (tag is String) {
            LinkRouter.open(v.context, tag)
        }
    }

    override fun onButtonClick(holder: MessageButtonHolder) {
        val tag = holder.tvButton.tag
        // A null tag, set while following or after success, makes the tap a no-op, which keeps a
        // followed row from sending a second request.
        if (tag is RecommendFollowModel) {
            val followCallback = RecommendFollowCallback(holder, tag)
            // The id comes from the first user only; with an empty list it is null, and a missing
            // listener means nothing is sent.
            listener?.onFollowUser(tag.type, tag.userModels.getOrNull(0)?.userId, followCallback)
        }
    }

    override fun onBindViewHolder(holder: MessageButtonHolder, model: RecommendFollowModel) {
        super.onBindViewHolder(holder, model)
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        holder.itemView.tag = model.userModels.getOrNull(0)?.userId
        if (model.isFollow) {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
            // Clearing is required on every bind, since a rebound holder may still carry a model
            // from its previous row.
            holder.tvButton.tag = null
        } else {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOW)
            holder.tvButton.tag = model
        }
    }

    /**
     * Holds the exact holder and model captured at tap time, and updates those two when the result
     * arrives.
     */
    class RecommendFollowCallback(
        private val holder: MessageButtonHolder,
        private val recommendModel: RecommendFollowModel
    ) : ResponseCallback<FollowResponseBean>() {
        override fun onFinish() {
        }

        /**
         * Errors and failures only show a toast and leave the model on the button, so the follow
         * can be tried again.
         */
        override fun onError(code: Int, message: String) {
            ToastUtils.showShort(message)
        }

        override fun onFailure(tr: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onSuccess(model: FollowResponseBean) {
            // 减少点击执行数据更新
            holder.tvButton.tag = null
            // Setting isFollow on the model keeps the FOLLOWING state across later binds of the
            // same model.
            recommendModel.isFollow = true
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
        }
    }
}
