package launcher

import android.app.Activity
import com.lorrenia.quasato.user.connect.ThirdPartyConstant
import com.lorrenia.quasato.util.ActivityUtils

// ActivityLauncher's third-party friend pages. They stand beside ActivityLauncher (which the build
// lists) only until ThirdPartyConstant is listed with the start cycle; then they belong in it.

/** Opens the page of the current user's Facebook friends. */
fun ActivityLauncher.openFacebook(activity: Activity) {
    ActivityUtils.launchThirdPartyFriends(activity, ThirdPartyConstant.TYPE_ACCOUNT.TYPE_FACEBOOK)
}
