/*
 * Binds a people-you-may-know message row with a follow button and handles its clicks.
 * onBindViewHolder tags the row and avatar with the first recommended user's id, and tags the
 * button with the model only while the model is unfollowed. onButtonClick uses that button tag to
 * ask the listener to follow the user, handing over a RecommendPymkCallback that updates both the
 * model and the button once the request succeeds. Taps and actions on views whose tag is a String
 * are opened with LinkRouter.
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
import com.lorrenia.quasato.message.model.me.RecommendPymkModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ResponseCallback
import router.LinkRouter

class RecommendPymkBinder(listener: MessageListAdapter.Listener?) :
    MessageButtonAdapter<MessageButtonHolder, RecommendPymkModel>(listener) {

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
        // Only an unfollowed, bound model sits on the button, so taps in the FOLLOWING state or
        // after success fall through without a request.
        if (tag is RecommendPymkModel) {
            val followCallback = RecommendPymkCallback(holder, tag)
            // Just the first entry of userModels is used; an empty list yields a null id, and a
            // null listener sends nothing.
            listener?.onFollowUser(tag.type, tag.userModels.getOrNull(0)?.userId, followCallback)
        }
    }

    override fun onBindViewHolder(holder: MessageButtonHolder, model: RecommendPymkModel) {
        super.onBindViewHolder(holder, model)
        holder.itemView.tag = model.userModels.getOrNull(0)?.userId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        if (model.isFollow) {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
            // Resetting the tag matters because the holder may be rebound from a row whose
            // unfollowed model would still be attached.
            holder.tvButton.tag = null
        } else {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOW)
            holder.tvButton.tag = model
        }
    }

    /**
     * Captures the holder and model from the moment of the tap, and those are what the result
     * updates.
     */
    class RecommendPymkCallback(
        private val holder: MessageButtonHolder,
        private val recommendModel: RecommendPymkModel
    ) : ResponseCallback<FollowResponseBean>() {
        override fun onFinish() {
        }

        /**
         * Both error paths toast and keep the button tag, leaving the follow available for another
         * tap.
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
            // Marking the model followed lets a later bind of it show FOLLOWING directly.
            recommendModel.isFollow = true
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
        }
    }
}
