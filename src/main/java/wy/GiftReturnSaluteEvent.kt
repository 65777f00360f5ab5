package wy

import com.lorrenia.quasato.user.model.BaseUserModel

/** A tap on a return-salute gift row: send a gift back to [fromUserBean] for the gift of [transactionId]. */
data class GiftReturnSaluteEvent(val fromUserBean: BaseUserModel?, val transactionId: String?)
