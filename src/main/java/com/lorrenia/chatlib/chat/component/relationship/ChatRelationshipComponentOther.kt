/*
 * Uses the shared relationship card with the default isSelf and its own Model subclass.
 */
package com.lorrenia.chatlib.chat.component.relationship

class ChatRelationshipComponentOther : ChatRelationshipComponent<ChatRelationshipComponentOther.Model>() {
    override fun getModelClass() = Model::class.java


    class Model : ChatRelationshipComponent.RelationshipModel()
}
