package friendshipcommon

import android.net.Uri

/** The coin recharge page's link, naming the page it is opened from. */
object RechargeRouter {
    fun getRechargeUrl(source: String): String = "sm://recharge?source=" + Uri.encode(source)
}
