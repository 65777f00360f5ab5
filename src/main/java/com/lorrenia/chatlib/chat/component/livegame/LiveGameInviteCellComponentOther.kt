/*
 * Live game invite cell for messages from others. It keeps the base's default for isSelf and only
 * binds its own model class.
 */
package com.lorrenia.chatlib.chat.component.livegame

class LiveGameInviteCellComponentOther :
    LiveGameInviteCellComponentBase<LiveGameInviteCellComponentOther.LiveGameInviteOtherModel>() {

    override fun getModelClass(): Class<*> {
        return LiveGameInviteOtherModel::class.java
    }

    class LiveGameInviteOtherModel : LiveGameInviteCellComponentBase.LiveGameInviteModel()
}
