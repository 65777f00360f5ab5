package relation

/** Hears a friendship box's taps (FriendShipView.setFriendShipClickListener); the box keeps none yet. */
interface FriendShipClickListener
