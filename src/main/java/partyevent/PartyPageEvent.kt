package partyevent

/** Something changed on the party home; [type] 5: its quick entries were updated. */
class PartyPageEvent(val type: Int)
