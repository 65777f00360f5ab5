package giftevent

import com.lorrenia.live.model.GiftPlayModel
import com.lorrenia.quasato.general.bean.FamilyInfoBean

/** A gift to play over the room, with the family whose privilege it shows (its icon and name), if any. */
class GiftEvent(val giftModel: GiftPlayModel, val familyInfo: FamilyInfoBean?)
