/*
 * Red-packet cell for the user's own messages; it supplies SelfRedEnvelopeModel and returns true
 * from isSelf, which makes the second corner sharp.
 */
package com.lorrenia.chatlib.chat.component.redenvelope

class ChatRedEnvelopeSelfCellComponent(
    interaction: Interaction?
) : ChatRedEnvelopeBaseCellComponent<ChatRedEnvelopeSelfCellComponent.SelfRedEnvelopeModel>(interaction) {
    override fun getModelClass(): Class<*> {
        return SelfRedEnvelopeModel::class.java
    }

    override fun isSelf(): Boolean {
        return true
    }

    class SelfRedEnvelopeModel : RedEnvelopeModel()

}
