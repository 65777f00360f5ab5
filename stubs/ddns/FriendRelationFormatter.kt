/* Stand-in for the DDNS SDK's config holder (the service that resolves the app's hosts), which can't be had: this build
 * resolves no host by DDNS (the API host is a setting), so it holds no config content. */
package ddns

class FriendRelationFormatter private constructor() {

    /** The DDNS config the SDK last fetched, as text; "" as none was fetched. */
    fun getConfigContent(): String = ""

    companion object {
        @JvmStatic
        val instance: FriendRelationFormatter = FriendRelationFormatter()
    }
}
