/*
 * Holds a nullable room user and flag that only this class can assign.
 */
package app.ktv.event

import com.lorrenia.quasato.ktv.bean.RoomBean

/**
 * Description 房间用户信息
 */
class RoomUserInfo {
    var roomUser: RoomBean.RoomUserModel? = null //用户信息
        private set
    var userFlag: Boolean? = null
        private set
}
