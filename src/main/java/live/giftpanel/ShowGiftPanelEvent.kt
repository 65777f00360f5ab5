package live.giftpanel

import com.lorrenia.live.model.GiftInfoModel

/**
 * EventBus for showing gift panel
 */
data class ShowGiftPanelEvent(var giftInfoModel: GiftInfoModel?)
