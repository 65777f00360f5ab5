/*
 * Binds aggregated received-gift rows. bind stores the recording ID on the row, the first sender's
 * user ID on the avatar and the whole model on the reply button, then hands the gift list to the
 * grid. The click handlers read these tags back, so what bind stores decides where each tap leads.
 * The reply button is wired once per holder and reads its model from the tag at click time, so it
 * acts on whichever row was bound last.
 */
package app.message.binder2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageAggregationGiftHolder
import com.lorrenia.quasato.message.model.me.ReceiveGiftAggregationModel
import app.message.action.MessageListAdapter
import app.message.base.MessageAdapter
import app.router.LinkRouter

class MessageAggregationGiftBinder(private var listener: MessageListAdapter.Listener?) : MessageAdapter<MessageAggregationGiftHolder, ReceiveGiftAggregationModel>() {

    override fun onItemClick(view: View) {
        super.onItemClick(view)
        // A null tag fails the is check, so a row without a recording ID or user ID ignores the
        // tap.
        if (view.tag is String) {
            LinkRouter.openUserProfile(view.context, view.tag as String)
        }
    }

    override fun onItemAction(view: View) {
        super.onItemAction(view)
        if (view.tag is String) {
            LinkRouter.openRecording(view.context, view.tag as String)
        }
    }

    override fun bind(holder: MessageAggregationGiftHolder, model: ReceiveGiftAggregationModel) {
        super.bind(holder, model)
        holder.itemView.tag = model.recordingId
        // This is null when userModels is empty, which leaves the avatar with nothing to open.
        holder.avatarImg.tag = model.userModels.getOrNull(0)?.userId
        holder.tvButton.tag = model
        holder.messageGiftGridLayout.setGifts(model.giftModels)
    }

    override fun createViewHolder2(parent: ViewGroup): MessageAggregationGiftHolder {
        return MessageAggregationGiftHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_aggregate_gifts, null, false))
            .apply {
                tvButton.text = ResourceUtils.getString(R.string.comment_dialog_reply)
                tvButton.style = QuasaToButton.ButtonStyle.getStyleRound()
                tvButton.listener = object : QuasaToButton.ClickListener {
                    override fun onClick(view: View) {
                        // The cast gives null for a button that was never bound, and the click
                        // then does nothing; a model with no first user also does nothing. Null
                        // IDs and names are sent to onReportUser as empty strings.
                        val model = view.tag as? ReceiveGiftAggregationModel
                        model?.userModels?.getOrNull(0)?.let {
                            listener?.onReportUser(it.userId ?: "", it.userName ?: "", model.recordingId ?: "")
                        }
                    }
                }
            }
    }
}
