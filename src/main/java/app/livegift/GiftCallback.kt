/*
 * Callback contract for three gift events: a gift sent to a user, a gift to play, and a gift
 * received.
 */
package app.livegift

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftPlayModel

interface GiftCallback {
    fun onGiftSent(userId: String, gift: GiftInfoModel)
    fun onGiftPlay(playModel: GiftPlayModel)
    fun onGiftReceived(gift: GiftInfoModel)
}
