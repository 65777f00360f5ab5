/*
 * Binds a reply-comment aggregation model into a MessageImageHolder and routes its taps.
 * onBindViewHolder stores the recording id on the row view and the first user's id on the avatar
 * as String tags. The click handlers later read those tags to open the recording or call the
 * listener's onUserClick. subtitle and notificationKey just return the constructor's source and
 * currentName.
 */
package app.message.binder

import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.ReplyCommentAggregationModel
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.message.util.LinkRouter

class ReplyCommentAggregationItem(
    private val listener: MessageListAdapter.Listener?,
    private val source: String?,
    private val currentName: String?,
) : MessageImageAdapter<MessageImageHolder, ReplyCommentAggregationModel>() {

    override val subtitle: String?
        get() = source

    override val notificationKey: String?
        get() = currentName

    override fun onItemClick(view: View) {
        super.onItemClick(view)
        (view.tag as? String)?.let {
            LinkRouter.openRecording(view.context, it)
        }
    }

    override fun onItemAction(view: View) {
        super.onItemAction(view)
        (view.tag as? String)?.let {
            listener?.onUserClick(it)
        }
    }

    override fun onBindViewHolder(holder: MessageImageHolder, model: ReplyCommentAggregationModel) {
        super.bindMessage(holder, model)
        holder.itemView.tag = model.recordingId
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        // The comment-following icon is set on every bind.
        holder.itemMessageIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.chat_ic_comment_following))
    }
}
