package event

/** Posted on the app's bus when the gift discount offer was bought. */
class GiftDiscountBoughtEvent
