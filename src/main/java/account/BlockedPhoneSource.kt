package account

import app.config.RemoteConfigCenter

/**
 * The phone numbers that the contacts guide never offers (service and shared numbers): the
 * "blocked_phones" remote setting, none while it is unset.
 */
class BlockedPhoneSource {
    fun getPhones(): List<String> =
        RemoteConfigCenter.getConfig("blocked_phones", Array<String>::class.java)?.toList() ?: emptyList()
}
