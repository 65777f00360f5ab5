package identity

/**
 * The badge a seat shows for its user in a chorus round: the song's lead singer, a chorus singer, the room's founder
 * or a manager; NONE shows none. No file of the first commit holds it; written from the chorus seat row's reads.
 */
enum class UserIdentity {
    NONE,
    LEADER,
    CHORUS,
    FOUNDER,
    MANAGER
}
