package giftevent

import com.lorrenia.live.model.GiftInfoModel

/** A gift's icon tapped in the live chat: the room opens the gift panel at that gift. */
class GiftClickEvent(val gift: GiftInfoModel?)
