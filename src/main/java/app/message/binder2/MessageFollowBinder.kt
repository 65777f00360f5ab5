/*
 * Binds new-follower rows that have a follow button, and sends the follow request. bind puts the
 * model on the button only while the user is not yet followed. onFollowButtonClick reads that tag,
 * asks the listener to follow the first user and passes a FollowCallback. On success the callback
 * sets both the model and the button to following, so later binds and clicks agree.
 */
package app.message.binder2

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.holder.MessageButtonHolder.ButtonState
import com.lorrenia.quasato.message.model.me.NewFansModel
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.melodi.android.melodi.R
import app.message.action.MessageListAdapter
import app.message.base.MessageButtonAdapter
import app.network.ResponseCallback
import app.router.LinkRouter

class MessageFollowBinder(listener: MessageListAdapter.Listener?) : MessageButtonAdapter<MessageButtonHolder, NewFansModel>(listener) {

    /**
     * Keeps the clicked row's holder and model so the result can update both of them.
     */
    class FollowCallback(private val holder: MessageButtonHolder, private val fansModel: NewFansModel) : ResponseCallback<FollowResponseBean>() {
        override fun onError(code: Int, message: String) {
            showShort(message)
        }

        override fun onNetworkError(t: Throwable) {
            showShort(ResourceUtils.getString(R.string.network_error_toast))
        }

        override fun onComplete() {
        }

        override fun onSuccess(data: FollowResponseBean) {
            // Clearing the tag turns later taps into no-ops, because onFollowButtonClick needs a
            // NewFansModel tag.
            holder.tvButton.tag = null
            // The flag is set on the model too, so rebinding this row keeps FOLLOWING instead of
            // going back to FOLLOW.
            fansModel.isFollow = true
            holder.setButtonState(ButtonState.FOLLOWING)
        }
    }

    override fun onFollowButtonClick(holder: MessageButtonHolder) {
        // A null tag means the user is already followed, so no request is sent. The user ID is
        // null when userModels is empty and is passed on unchanged.
        holder.tvButton.tag?.let {
            if (it is NewFansModel) {
                listener?.onFollowUser(it.type, it.userModels.getOrNull(0)?.userId, FollowCallback(holder, it))
            }
        }
    }

    override fun onItemClick(view: View) {
        super.onItemClick(view)
        if (view.tag is String) {
            LinkRouter.openUserProfile(view.context, view.tag as String)
        }
    }

    override fun onItemAction(view: View) {
        super.onItemAction(view)
        if (view.tag is String) {
            LinkRouter.openUserProfile(view.context, view.tag as String)
        }
    }

    override fun bind(holder: MessageButtonHolder, model: NewFansModel) {
        super.bind(holder, model)
        holder.itemView.tag = model.userModels.getOrNull(0)?.userId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId

        // The button only carries the model while the user can still be followed
        if (model.isFollow) {
            holder.setButtonState(ButtonState.FOLLOWING)
            holder.tvButton.tag = null
        } else {
            holder.setButtonState(ButtonState.FOLLOW)
            holder.tvButton.tag = model
        }
    }
}
