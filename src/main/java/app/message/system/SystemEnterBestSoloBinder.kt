/*
 * Binds a best-solo system message to an image row. Binding stores the model's recording id in the
 * row's tag, and the action callback reads that tag back and passes it to the listener as a user
 * click.
 */
package app.message.system

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.system.SystemEnterBestSoloModel
import app.message.util.LinkRouter

class SystemEnterBestSoloBinder(private val listener: MessageListAdapter.Listener?) :
    MessageImageAdapter<MessageImageHolder, SystemEnterBestSoloModel>() {

    override fun bindItem(holder: MessageImageHolder, model: SystemEnterBestSoloModel) {
        super.bindMessage(holder, model)
        // onItemAction depends on this tag. If the tag is not a String, the action does nothing
        // beyond the base handler.
        holder.itemView.tag = model.recordingId
    }

    override fun onItemClick(v: View) {
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        val bean = v.tag
        if (bean is String) {
            listener?.onUserClick(bean)
        }
    }

    override fun getTrackingId(model: SystemEnterBestSoloModel?): String? {
        // A null model passes a null recording id into the link builder instead of returning
        // early.
        return LinkRouter.buildRecordingLink(model?.recordingId)
    }
}
