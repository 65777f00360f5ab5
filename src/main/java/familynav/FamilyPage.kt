package familynav

import android.content.Context
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter

/** Opens the home of family [familyId] (a family invite row's family); no id opens nothing. */
fun openFamilyPage(context: Context, familyId: String?) {
    if (familyId.isNullOrEmpty()) return
    DeeplinkRouter.open(context, DeepLinks.getFamilyHomeUrl(familyId))
}
