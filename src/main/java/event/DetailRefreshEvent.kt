package event

import com.lorrenia.quasato.user.model.UserModel

/** A user's details changed ([data]); the detail page whose content that user posted shows them. */
class DetailRefreshEvent(val data: UserModel?)
