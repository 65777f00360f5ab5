package event

/** The party square's social entrance of the type [socialType] was tapped. */
class SocialEntranceEvent(@JvmField val socialType: Int)
