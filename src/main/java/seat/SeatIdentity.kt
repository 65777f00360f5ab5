package seat

/** What a seated user is in the round or room, as the seat shows it: the chorus room's seat badge (identity.UserIdentity). */
typealias SeatIdentity = identity.UserIdentity
