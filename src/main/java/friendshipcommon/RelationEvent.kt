package friendshipcommon

/** A change of the user's special relations: 1 the relations changed (reload all), 2 the header's only. */
class RelationEvent(val type: Int)
