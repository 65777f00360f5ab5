package familynav

import android.content.Context
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.share.ShareDialogHelper

/** The family's invitations (asking friends to join goes out as a share of the family) and its members' profiles. */
object FamilyRouter {

    @JvmStatic
    fun inviteFriends(family: FamilyInfoBean?) {
        ShareDialogHelper.shareFamilyInfo(family, null)
    }

    /** Shares the family through the share panel's given channels (11 is the friends' invite). */
    @JvmStatic
    fun openInvite(family: FamilyInfoBean?, typeIds: List<Int>?) {
        ShareDialogHelper.shareFamilyInfo(family, typeIds)
    }

    /** A family member's profile page. */
    @JvmStatic
    fun openProfile(context: Context?, userId: String?) {
        DeeplinkRouter.openUserProfile(context, userId)
    }
}
