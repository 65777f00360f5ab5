/*
 * Binds a liked-recordings message that shows several images. createHolder attaches one
 * recording-click callback per holder, which forwards the clicked recording id to the optional
 * list listener. bindData supplies matching id and picture lists for the holder to display.
 */
package app.message.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.message.holder.MessageMultiImageHolder
import com.lorrenia.quasato.message.model.follow.LikeRecordMultiImageModel
import app.message.action.MessageListAdapter
import app.message.base.MessageAdapter

class LikeRecordMultiImageItem(private val listener: MessageListAdapter.Listener?) : MessageAdapter<MessageMultiImageHolder, LikeRecordMultiImageModel>() {

    override fun createHolder(parent: ViewGroup): MessageMultiImageHolder {
        val holder = MessageMultiImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_type_multi_image, parent, false))
        holder.setOnRecordingClickListener { onRecordingClicked(it) }
        return holder
    }

    private fun onRecordingClicked(recordingId: String) {
        listener?.onUserClick(recordingId)
    }

    override fun bindData(holder: MessageMultiImageHolder, model: LikeRecordMultiImageModel) {
        super.bindData(holder, model)
        // ids and pics are built from the same list, so index i pairs an id with its picture. Both
        // are null when recordingInfoModels is null.
        val ids = model.recordingInfoModels?.map { it.component1() }
        val pics = model.recordingInfoModels?.map { it.objectPic }
        holder.setImages(ids, pics)
    }
}
