package resource

import com.android.billingclient.api.BillingClient
import com.lorrenia.quasato.core.toolkit.ResourceUtils as Resources
import com.lorrenia.quasato.shared.resource.R

/**
 * The Pro page's messages by code: the page's own (10004 to 10010: subscribed, the subscription's
 * report failed, no such product, restored, the restore failed) and the store's response codes.
 */
object ResourceUtils {
    @JvmStatic
    fun getString(code: Int): String = when (code) {
        10004 -> Resources.getString(R.string.pro_subscribe_success)
        10005 -> Resources.getString(R.string.pro_subscribe_failed)
        10008 -> Resources.getString(R.string.pro_product_unavailable)
        10009 -> Resources.getString(R.string.pro_restore_success)
        10010 -> Resources.getString(R.string.pro_restore_failed)
        BillingClient.BillingResponseCode.USER_CANCELED -> Resources.getString(R.string.pro_purchase_canceled)
        else -> Resources.getString(R.string.pro_store_error, code)
    }
}
