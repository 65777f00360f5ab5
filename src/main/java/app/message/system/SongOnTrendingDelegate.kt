/*
 * Shows a trending-song message through the image message adapter. Binding stores the model's
 * recordingId as the row tag; the action handler reads that tag back and hands it to the
 * listener's onUserClick, while plain item clicks do nothing.
 */
package app.message.system

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import app.router.LinkRouter
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.system.SongOnTrendingModel

class SongOnTrendingDelegate(private val listener: MessageListAdapter.Listener?) :
    MessageImageAdapter<MessageImageHolder, SongOnTrendingModel>() {
    override fun onItemClick(v: View) {
        // do nothing
    }

    override fun getTrackingId(model: SongOnTrendingModel?): String? {
        // Tracking id is a recording link built from recordingId, which is null when the model is
        // null.
        return LinkRouter.buildRecordingLink(model?.recordingId)
    }

    override fun onBindViewHolder(holder: MessageImageHolder, model: SongOnTrendingModel) {
        super.bindMessage(holder, model)
        // onItemAction casts this tag to String, so a null recordingId means the listener is not
        // called.
        holder.itemView.tag = model.recordingId
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        (v.tag as? String)?.let { recordingId ->
            listener?.onUserClick(recordingId)
        }
    }
}
