/*
 * Immutable value carrying a single isOpen boolean fixed at construction.
 */
package app.flags

class OpenFlag(val isOpen: Boolean)
