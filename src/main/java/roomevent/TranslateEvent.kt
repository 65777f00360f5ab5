package roomevent

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A live chat message to translate: its sender and its text. */
class TranslateEvent(val userInfo: UserInfo, val message: CharSequence?)
