/*
 * Shows a like message listing several recordings as a row of images. Click handling is wired
 * once, when a holder is created, and forwards the value the holder reports to the listener;
 * onBindData only refreshes the data.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageMultiImageHolder
import com.lorrenia.quasato.message.model.follow.LikeRecordMultiImageModel
import com.lorrenia.starmakerapp.R

class LikeRecordMultiImageComponent(val listener: MessageLegoAdapter.MessageListener?) : BaseComponent<MessageMultiImageHolder, LikeRecordMultiImageModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): MessageMultiImageHolder {
        return MessageMultiImageHolder(LayoutInflater.from(parent.context).inflate(R.layout.message_item_multi_image, parent, false)).apply {
            setOnRecordClickListener {
                listener?.onRecordClick(it)
            }
        }
    }

    override fun onBindData(holder: MessageMultiImageHolder, model: LikeRecordMultiImageModel) {
        super.onBindData(holder, model)
        // The ids come from each item's first component by destructuring and the pictures from
        // objectPic, both in the same order as recordingInfoModels, and both are null when it is
        // null.
        holder.setImages(model.recordingInfoModels?.map { (id) -> id }, model.recordingInfoModels?.map { it.objectPic })
    }
}
