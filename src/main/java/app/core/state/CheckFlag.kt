/*
 * Wraps one private nullable Boolean, false by default, with no accessors.
 */
package app.core.state

class CheckFlag(private var hasCheck: Boolean? = false)
