package chat

/** Posted by the room's user card when its chat option is picked, before the [UserInfoEvent] of the user to chat with. */
class LoginStateEvent
