package callback

import com.lorrenia.quasato.general.bean.SearchUser

/** Taps on a found user's row (open the profile) and its follow button, in the friend search's results. */
interface SearchUserCallback {
    fun onFollowClick(user: SearchUser?)

    fun onUserClick(user: SearchUser?)
}
