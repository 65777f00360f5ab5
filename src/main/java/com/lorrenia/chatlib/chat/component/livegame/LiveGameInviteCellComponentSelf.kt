/*
 * Live game invite cell for the user's own messages. It reports itself as self and binds its own
 * model class to the shared base rendering.
 */
package com.lorrenia.chatlib.chat.component.livegame

class LiveGameInviteCellComponentSelf :
    LiveGameInviteCellComponentBase<LiveGameInviteCellComponentSelf.LiveGameInviteSelfModel>() {

    override fun isSelf(): Boolean {
        return true
    }

    override fun getModelClass(): Class<*> {
        return LiveGameInviteSelfModel::class.java
    }

    class LiveGameInviteSelfModel : LiveGameInviteCellComponentBase.LiveGameInviteModel()
}
