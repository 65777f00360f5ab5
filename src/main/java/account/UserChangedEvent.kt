package account

import com.lorrenia.quasato.user.model.AdvanceUserModel

/** The signed-in user changed: pages showing the user's data load it again; [user] is the user as it now stands, when the sender gives it. */
class UserChangedEvent @JvmOverloads constructor(val user: AdvanceUserModel? = null)
