package friendmodel

import com.lorrenia.quasato.user.model.FriendUserModel
import com.lorrenia.recorderinterfacelib.model.BaseFriendModel

/** A friend of the friend list as the share pickers list it: a user, never a group. */
fun FriendUserModel.toBaseFriendModel(): BaseFriendModel = BaseFriendModel().also {
    it.id = userID
    it.stageName = stageName ?: name
    it.profileImage = avatar
    it.sid = sid
    it.isGroup = false
}
