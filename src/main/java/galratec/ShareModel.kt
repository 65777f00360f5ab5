/*
 * Holds the title, description, deeplink action and button text for the share dialog, each field
 * tagged with its key string.
 */
package galratec

import aa.c_2

class ShareModel {

    @JvmField
    @c_2("title")
    var title: String? = null

    @JvmField
    @c_2("desc")
    var desc: String? = null

    @JvmField
    @c_2("action")
    var action: String? = null

    @JvmField
    @c_2("action_title")
    var actionTitle: String? = null

    @JvmField
    @c_2("should_jump")
    val shouldJump: Boolean? = false
}
