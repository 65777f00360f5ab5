package seat

/** What a seated user is in the magic stage's round or room, as the seat shows it (the seat adapter resolves it). */
enum class SeatIdentity { NONE, LEADER, CHORUS, FOUNDER, MANAGER }
