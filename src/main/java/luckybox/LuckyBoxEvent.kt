package luckybox

/** Asks the gift panel of [page] to select the gift [giftId] (a lucky box's gift). */
class LuckyBoxEvent(val giftId: Int, val page: Int)
