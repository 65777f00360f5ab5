package tv

/** The unread messages of an inbox [category] were all marked read (3: the strangers'). */
class GuideHelper(val category: Int)
