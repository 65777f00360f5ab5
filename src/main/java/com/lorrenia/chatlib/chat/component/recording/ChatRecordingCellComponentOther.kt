/*
 * Recording cell for other users' messages; it supplies OtherRecordingModel and keeps the
 * inherited isSelf.
 */
package com.lorrenia.chatlib.chat.component.recording

class ChatRecordingCellComponentOther : ChatRecordingCellComponentBase<ChatRecordingCellComponentOther.OtherRecordingModel>() {
    override fun getModelClass(): Class<*> {
        return OtherRecordingModel::class.java
    }

    class OtherRecordingModel : RecordingModel()
}
