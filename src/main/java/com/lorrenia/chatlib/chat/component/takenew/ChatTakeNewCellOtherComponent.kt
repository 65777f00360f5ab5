/*
 * Sets TakeNewOtherModel as the model class, so those messages get the base card layout and
 * binding with no changes.
 */
package com.lorrenia.chatlib.chat.component.takenew

class ChatTakeNewCellOtherComponent :
    ChatTakeNewCellBaseComponent<ChatTakeNewCellOtherComponent.TakeNewOtherModel>() {

    override fun getModelClass(): Class<ChatTakeNewCellOtherComponent.TakeNewOtherModel> = TakeNewOtherModel::class.java

    class TakeNewOtherModel : ChatTakeNewCellBaseComponent.TakeNewCellModel()
}
