package friendshipevent

import com.lorrenia.quasato.user.model.IntimateTokenModel

/** The intimate token that a user now shows changed. */
class IntimateInfoEvent(val uid: String, val tokenInfo: IntimateTokenModel)
