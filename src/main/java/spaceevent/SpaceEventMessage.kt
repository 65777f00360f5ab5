package spaceevent

/** A change made in a love space ("intimate_nickname_update", "intimate_box_update", ...). */
class SpaceEventMessage(val type: String?)
