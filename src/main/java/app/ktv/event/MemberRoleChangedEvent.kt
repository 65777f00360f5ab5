package app.ktv.event

import com.lorrenia.quasato.ktv.bean.RoomBean

/**
 * Description 成员角色变化
 */

data class MemberRoleChangedEvent(val userBean: RoomBean.RoomUserModel)
