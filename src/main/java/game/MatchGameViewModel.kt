package game

/** Posted when a profile's character has nothing to show (no resources, or the fetch failed). */
class MatchGameViewModel(val empty: Boolean)
