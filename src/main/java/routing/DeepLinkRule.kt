package routing

import android.app.Activity

/** A module's deep link rule: the pattern a link's "/host/path" must match, and the page it opens. */
data class DeepLinkRule(val pattern: String, val target: Class<out Activity>)
