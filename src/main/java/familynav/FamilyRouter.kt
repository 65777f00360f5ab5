package familynav

import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.share.ShareDialogHelper

/** The family's invitations: asking friends to join goes out as a share of the family. */
object FamilyRouter {

    @JvmStatic
    fun inviteFriends(family: FamilyInfoBean?) {
        ShareDialogHelper.shareFamilyInfo(family, null)
    }
}
