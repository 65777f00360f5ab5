/*
 * Data event holding a mutable, nullable user model, compared by value.
 */
package live.giftpanel

import com.lorrenia.quasato.user.model.BaseUserModel

data class ShowGiftPanelUserEvent(var userInfo: BaseUserModel?)
