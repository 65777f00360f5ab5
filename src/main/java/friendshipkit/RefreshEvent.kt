package friendshipkit

import friendshipcommon.RelationEvent

/** The friendship page's refresh after a decoration is bought or used: the relation event 1 (refresh all) that FriendShipFragment follows. */
fun RefreshEvent() = RelationEvent(1)
