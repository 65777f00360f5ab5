/*
 * Process-wide holder for one nullable string, null until assigned.
 */
package app.config.store

object StringStore {

    var storedValue: String? = null

}
