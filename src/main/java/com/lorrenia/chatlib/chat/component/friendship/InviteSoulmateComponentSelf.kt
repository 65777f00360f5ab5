/*
 * Binds the invitation cell for the user's own messages, returning true from isSelf and using
 * SelfInviteSoulmateModel.
 */
package com.lorrenia.chatlib.chat.component.friendship

class InviteSoulmateComponentSelf : InviteSoulmateComponentBase<InviteSoulmateComponentSelf.SelfInviteSoulmateModel>() {
    class SelfInviteSoulmateModel : InviteSoulmateModel()

    override fun getModelClass(): Class<*> {
        return SelfInviteSoulmateModel::class.java
    }


    override fun isSelf(): Boolean {
        return true
    }

}
