package com.lorrenia.chatlib.chat.component.recording

import chat.menu.SelectMessageListener
import com.lorrenia.chatlib.chat.component.base.SelectableMessageRow

/** The own shared recording on the select-messages page (the presenter's `SelfRecordingComponent`). */
class SelectableRecordingAdapter(selectMsgListener: SelectMessageListener) : SelectableMessageRow<SelectableRecordingAdapter.SelfRecordingModel>(selectMsgListener) {

    class SelfRecordingModel : ShareRecordingComponent.ShareRecordingModel()

    override fun text(model: SelfRecordingModel) = model.recordingId
}
