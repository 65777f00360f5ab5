package familyroom

/** Posted when the family invites were read: the inbox's family-invites row loses its unread count. */
class RoomGatherViewModel
