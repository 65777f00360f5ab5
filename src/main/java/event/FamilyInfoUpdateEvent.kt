package event

/** A web page changed the user's family: the family pages load it again. */
class FamilyInfoUpdateEvent
