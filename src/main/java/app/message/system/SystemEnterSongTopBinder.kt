/*
 * Binds a song-top system message to an image row. Both the row action and the cover tap go to the
 * listener's avatar-click handler with a song link built from the recording name and song id.
 * Binding writes that link into the tags of both the row and the cover image, so each handler
 * reads it back from the view it receives.
 */
package app.message.system

import android.view.View
import app.message.action.MessageListAdapter
import app.message.base.MessageImageAdapter
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.system.SystemEnterSongTopModel
import app.message.util.LinkRouter
import app.message.util.MessageTypeUtils

class SystemEnterSongTopBinder(private val listener: MessageListAdapter.Listener?) :
    MessageImageAdapter<MessageImageHolder, SystemEnterSongTopModel>() {

    override fun bindItem(holder: MessageImageHolder, model: SystemEnterSongTopModel) {
        super.bindMessage(holder, model)
        // The row tag feeds onItemAction, and the cover tag on the next line feeds
        // handleCoverClick.
        holder.itemView.tag = LinkRouter.buildSongLink(model.recordingName, model.songId)
        holder.coverImg.tag = LinkRouter.buildSongLink(model.recordingName, model.songId)
    }

    override fun onItemClick(v: View) {
    }

    override fun onItemAction(v: View) {
        super.onItemAction(v)
        val bean = v.tag
        if (bean is String) {
            listener?.onAvatarClick(bean)
        }
    }

    override fun handleCoverClick(v: View) {
        // The cover click is reported by model type before navigating. When no model is found,
        // only the navigation runs.
        val model = v.getModel()
        if (model != null) {
            MessageTypeUtils.onCoverClick(model.type)
        }
        val bean = v.tag
        if (bean is String) {
            listener?.onAvatarClick(bean)
        }
    }

    override fun getTrackingId(model: SystemEnterSongTopModel?): String? {
        // Unlike the ranking binders, a null model yields null without calling the builder.
        if (model != null) {
            return LinkRouter.buildSongLink(model.recordingName, model.songId)
        }
        return null
    }
}
