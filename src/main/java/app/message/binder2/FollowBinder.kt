/*
 * Binds a follow-notification row with a follow button and sends follow requests through the base
 * class's listener. The button's tag doubles as state: it holds the model while following is
 * possible and is null once followed, so onButtonClick only acts on rows not yet followed. A
 * FollowCallback made for each click updates that holder and model when the request succeeds.
 */
package app.message.binder2

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageButtonAdapter
import app.message.router.LinkRouter
import app.network.ResponseCallback
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.me.SingleFollowAggregationModel
import com.lorrenia.quasato.user.model.FollowResponseBean

class FollowBinder(listener: MessageListAdapter.Listener?) : MessageButtonAdapter<MessageButtonHolder, SingleFollowAggregationModel>(listener) {

    override fun onItemClick(v: View) {
        super.onItemClick(v)
        val userId = v.tag as? String
        if (userId != null) {
            LinkRouter.openUserProfile(v.context, userId)
        }
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        val userId = v.tag as? String
        if (userId != null) {
            LinkRouter.openUserProfile(v.context, userId)
        }
    }

    override fun onButtonClick(holder: MessageButtonHolder) {
        // A null tag means the row is already followed, so the click is dropped.
        val data = holder.tvButton.tag as? SingleFollowAggregationModel
        if (data != null) {
            val callback = FollowCallback(holder, data)
            // The user id is null when the model has no first user, and the listener receives it
            // as is.
            listener?.onFollowUser(data.type, data.userModels.getOrNull(0)?.userId, callback)
        }
    }

    override fun onBindViewHolder(holder: MessageButtonHolder, model: SingleFollowAggregationModel) {
        super.onBindViewHolder(holder, model)
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        holder.itemView.tag = model.userModels.getOrNull(0)?.userId
        // The tag is set in both branches, so a recycled holder never keeps a previous row's model
        // on its button.
        if (model.isFollow) {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
            holder.tvButton.tag = null
        } else {
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOW)
            holder.tvButton.tag = model
        }
    }

    private class FollowCallback(val holder: MessageButtonHolder, val model: SingleFollowAggregationModel) : ResponseCallback<FollowResponseBean>() {

        /**
         * Shows the server message as a toast. The button state and tag stay unchanged, so the
         * user can tap again.
         */
        override fun onError(code: Int, message: String) {
            ToastUtils.showShort(message)
        }

        override fun onException(e: Throwable) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onSuccess(model: FollowResponseBean) {
            holder.tvButton.tag = null
            // Updating the model keeps the row showing FOLLOWING if it is bound again later.
            this.model.isFollow = true
            holder.setButtonState(MessageButtonHolder.ButtonState.FOLLOWING)
        }

        override fun onFinish() {
        }

    }
}
