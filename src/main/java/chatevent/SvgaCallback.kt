package chatevent

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A user shown in a live room's animation was tapped: the room opens [userInfo]'s card. */
class SvgaCallback(val userInfo: UserInfo?)
