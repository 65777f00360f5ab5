package commonevents

/** A VIP song was unlocked for the user (by watching an ad): the lists mark it. */
class VipSongUnlockedEvent(val songId: String?)
