package launcher

import account.AccountManager2
import android.net.Uri
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/** Opens a family's home page over the current screen, saying whether a recommendation led there and from where. */
object FamilyPageLauncher {
    fun launchFamilyPage(familyId: String?, isFromRecommend: Boolean = false, source: String? = null) {
        val link = Uri.parse(DeepLinks.getFamilyHomeUrl(familyId)).buildUpon()
            .appendQueryParameter("is_from_recommend", isFromRecommend.toString())
            .apply { source?.let { appendQueryParameter("source", it) } }
            .build().toString()
        DeeplinkRouter.open(AccountManager2.getInstance().getContext(), link)
    }
}
