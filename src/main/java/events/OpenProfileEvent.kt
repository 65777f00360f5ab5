package events

import com.lorrenia.quasato.user.model.UserModel

/** A room user card asks for the user's profile page: the user, the room type ("Party") and the room's id. */
class OpenProfileEvent(val user: UserModel?, val type: String?, val roomId: String?)
