/*
 * Red-packet cell for other users' messages; it passes the optional interaction through, supplies
 * OtherRedEnvelopeModel and returns false from isSelf, which makes the first corner sharp.
 */
package com.lorrenia.chatlib.chat.component.redenvelope

class ChatRedEnvelopeOtherCellComponent(
    interaction: Interaction?
) : ChatRedEnvelopeBaseCellComponent<ChatRedEnvelopeOtherCellComponent.OtherRedEnvelopeModel>(interaction) {
    override fun getModelClass(): Class<*> {
        return OtherRedEnvelopeModel::class.java
    }

    override fun isSelf(): Boolean {
        return false
    }

    class OtherRedEnvelopeModel : RedEnvelopeModel()

}
