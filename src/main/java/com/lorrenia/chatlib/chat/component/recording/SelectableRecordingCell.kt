package com.lorrenia.chatlib.chat.component.recording

import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.chat.component.base.SelectableMessageRow

/** The other side's shared recording on the select-messages page (the presenter's `OtherRecordingComponent`). */
class SelectableRecordingCell(selectMsgListener: SelectMessageListener) : SelectableMessageRow<SelectableRecordingCell.OtherRecordingModel>(selectMsgListener) {

    class OtherRecordingModel : ShareRecordingComponent.ShareRecordingModel()

    override fun text(model: OtherRecordingModel) = model.recordingId
}
