package cache

import com.lorrenia.quasato.feature.virtualcharacters.data.VirtualCharactersShownRepository.VirtualCharacterShownResp
import com.lorrenia.quasato.user.UserManager

/** The signed-in user's own shown character, kept for the session so the own profile needn't fetch it again. */
object VirtualCharacterCache {
    private var userId: String? = null
    private var myShown: VirtualCharacterShownResp? = null

    /** The kept character, if it is the signed-in user's. */
    fun getMyShownResp(): VirtualCharacterShownResp? = myShown?.takeIf { userId == UserManager.getUserId() }

    fun saveMyShownResp(resp: VirtualCharacterShownResp?) {
        userId = UserManager.getUserId()
        myShown = resp
    }
}
