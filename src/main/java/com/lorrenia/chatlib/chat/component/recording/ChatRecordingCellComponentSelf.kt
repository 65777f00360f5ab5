/*
 * Recording cell for the user's own messages; it supplies SelfRecordingModel and returns true from
 * isSelf, which selects the own-side bubble background.
 */
package com.lorrenia.chatlib.chat.component.recording

class ChatRecordingCellComponentSelf : ChatRecordingCellComponentBase<ChatRecordingCellComponentSelf.SelfRecordingModel>() {
    override fun getModelClass(): Class<*> {
        return SelfRecordingModel::class.java
    }

    override fun isSelf(): Boolean {
        return true
    }

    class SelfRecordingModel : RecordingModel()
}
