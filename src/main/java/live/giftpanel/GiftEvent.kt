package live.giftpanel

import com.lorrenia.live.model.GiftInfoModel

/**
 * 礼物event
 */
class GiftEvent(val gift: GiftInfoModel?)
