package gift

/** Posted on the app's event bus when a gift is picked on the gift page (the number bomb's agree gift). */
class GiftSelectEvent(
    val giftId: Int,
    val giftIcon: String,
    val giftName: String,
    val giftPrice: Int,
)
