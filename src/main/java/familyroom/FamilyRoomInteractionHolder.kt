package familyroom

/** Posted when the family invites were dealt with: the inbox drops its family-invites row. */
class FamilyRoomInteractionHolder
