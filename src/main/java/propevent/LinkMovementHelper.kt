package propevent

import org.json.JSONObject

/**
 * A pushed update of shop goods on the app's event bus: its content ([data], read by
 * ShopUtil.parsePropUpdateData into the goods now current and the one it replaces).
 */
class LinkMovementHelper(val data: JSONObject?) {
    val json: JSONObject? get() = data
}
