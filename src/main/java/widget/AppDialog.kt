package widget

/** AppCompat's dialog under the name the newcomer card's background list uses. */
typealias AppDialog = androidx.appcompat.app.AppCompatDialog
