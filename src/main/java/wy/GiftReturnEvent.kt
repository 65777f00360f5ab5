package wy

import com.lorrenia.quasato.user.model.UserModel

/** The singer returns a gift to [user], the song's best listener (the sing result card's return button). */
class GiftReturnEvent(val user: UserModel)
