package events

import com.lorrenia.quasato.ktv.bean.RoomBean

/** A room user's role (co-owner, admin, broadcaster, host) was changed from the user card. */
class RoomUserRoleChangedEvent(val user: RoomBean.RoomUserModel)
