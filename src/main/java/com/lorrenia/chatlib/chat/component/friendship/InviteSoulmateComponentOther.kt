/*
 * Binds the invitation cell for messages from the other side, using OtherInviteSoulmateModel as
 * its model class.
 */
package com.lorrenia.chatlib.chat.component.friendship

class InviteSoulmateComponentOther : InviteSoulmateComponentBase<InviteSoulmateComponentOther.OtherInviteSoulmateModel>() {
    class OtherInviteSoulmateModel : InviteSoulmateModel()

    override fun getModelClass(): Class<*> {
        return OtherInviteSoulmateModel::class.java
    }

}
