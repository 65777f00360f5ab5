/*
 * Wraps one private Int, zero by default, with no accessors.
 */
package app.core.state

class IndexHolder(private val value: Int = 0)
