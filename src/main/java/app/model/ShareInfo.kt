/*
 * Mutable holder for optional share text, ratio and size, exposed to Java as plain fields.
 */
package app.model

class ShareInfo {
    @JvmField
    var text: String? = null
    @JvmField
    var ratio: Float? = null
    @JvmField
    var width: Int? = null
    @JvmField
    var height: Int? = null
}
