/*
 * Uses the shared relationship card with isSelf forced to true, so the self-side card drawable is
 * chosen.
 */
package com.lorrenia.chatlib.chat.component.relationship

class ChatRelationshipComponentSelf : ChatRelationshipComponent<ChatRelationshipComponentSelf.Model>() {
    override fun getModelClass() = Model::class.java

    override fun isSelf(): Boolean {
        return true
    }

    class Model : ChatRelationshipComponent.RelationshipModel()
}
