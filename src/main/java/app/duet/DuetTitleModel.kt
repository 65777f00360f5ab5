/*
 * Section heading item holding an already resolved, read-only title string.
 */
package app.duet

class DuetTitleModel(val title: String)
