package pk

/** The PK view a room's PK logic tells what to show: the PK page's listener of the PK's events. */
typealias GiftRankView = PkEventListener
