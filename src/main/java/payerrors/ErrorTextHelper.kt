/*
 * Maps a purchase result code to its message through ResourceUtils string lookups, with codes that
 * share a text grouped on one branch. Several texts take the code itself as a format argument, so
 * the user sees the number; for example, 8 gives the item-unavailable text with 8 filled in. A
 * code not listed falls to the common error text, also with the code.
 */
package payerrors

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.melodi.android.melodi.R

/** The text of a purchase's result code, as the VIP page shows it in its dialog (the codes of the VIP presenter's store). */
object ErrorTextHelper {
    fun getMessage(errorCode: Int): String = when (errorCode) {
        -1, -3, 16 -> ResourceUtils.getString(R.string.purchase_recharge_connect_service_fail)
        -2, 2 -> ResourceUtils.getString(R.string.purchase_fail_service_unavailable, errorCode)
        1 -> ResourceUtils.getString(R.string.purchase_recharge_fail_user_canceled)
        3 -> ResourceUtils.getString(R.string.purchase_recharge_fail_billing_unavailable)
        4, 8 -> ResourceUtils.getString(R.string.purchase_recharge_fail_item_unavailable_new, errorCode)
        9 -> ResourceUtils.getString(R.string.txt_connect_googlepay_fail)
        10, 13 -> ResourceUtils.getString(R.string.purchase_txt_payment_success_try, errorCode)
        12 -> ResourceUtils.getString(R.string.txt_subcription_success)
        // The VIP join text is formatted with the app's own name rather than the code.
        14 -> ResourceUtils.getString(R.string.txt_join_vip_content_d_new, ResourceUtils.getString(R.string.app_name))
        15 -> ResourceUtils.getString(R.string.already_vip_tv)
        else -> ResourceUtils.getString(R.string.purchase_recharge_fail_common_error, errorCode)
    }
}
