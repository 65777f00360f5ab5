package relation

/** Hears the friendship header's invite (FriendShipHeaderView.setInviteFriendsListener); the header keeps none yet. */
interface ButtonKeyOrBuilder
