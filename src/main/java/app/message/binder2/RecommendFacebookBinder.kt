/*
 * Binds a recommended-user message row that carries a follow button, and handles its taps.
 * onBindViewHolder puts the first recommended user's id on the row and avatar views, and puts the
 * model itself on the button only while the model is not yet followed. onButtonClick reads that
 * button tag back and asks the listener to follow, passing a FacebookFollowCallback that switches
 * the model and the button to the following state on success. Item taps and item actions open the
 * view's tag through LinkRouter when that tag is a String.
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
import com.lorrenia.quasato.message.model.me.RecommendFacebookModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import network.ResponseCallback
import router.LinkRouter

class RecommendFacebookBinder(listener: MessageListAdapter.Listener?) :
    MessageButtonAdapter<MessageButtonHolder, RecommendFacebookModel>(listener) {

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
        // The button tag doubles as the enabled flag: it holds the model only in the FOLLOW state,
        // so a tap while following, or after a successful follow, finds null and does nothing.
        if (tag is RecommendFacebookModel) {
            val followCallback = FacebookFollowCallback(holder, tag)
            // Only the first entry of userModels is followed; an empty list passes a null id, and
            // with no listener no request is made.
            listener?.onFollowUser(tag.type, tag.userModels.getOrNull(0)?.userId, followCallback)
        }
    }

    override fun onBindViewHolder(holder: MessageButtonHolder, model: RecommendFacebookModel) {
        super.onBindViewHolder(holder, model)
        holder.itemView.tag = model.userModels.getOrNull(0)?.userId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        if (model.isFollow) {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
            // The tag has to be cleared here because a holder can be rebound, and a tag left over
            // from an earlier unfollowed model would let this row follow that model again.
            holder.tvButton.tag = null
        } else {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOW)
            holder.tvButton.tag = model
        }
    }

    class FacebookFollowCallback(
        private val holder: MessageButtonHolder,
        private val recommendModel: RecommendFacebookModel
    ) : ResponseCallback<FollowResponseBean>() {
        override fun onFinish() {
        }

        /**
         * Server errors show the server's own message, while onFailure shows a generic network
         * toast; neither path touches the button tag, so the user can tap to retry.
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
            // Writing isFollow back to the shared model makes any later rebind of this row show
            // FOLLOWING without another request.
            recommendModel.isFollow = true
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
        }
    }
}
