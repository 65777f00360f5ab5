/*
 * Immutable value carrying a single isCheckIn boolean fixed at construction.
 */
package app.flags

class CheckInFlag(val isCheckIn: Boolean)
