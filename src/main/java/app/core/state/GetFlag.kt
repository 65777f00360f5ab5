/*
 * Wraps one private Boolean, false by default, with no accessors.
 */
package app.core.state

class GetFlag(private var isGeted: Boolean = false)
