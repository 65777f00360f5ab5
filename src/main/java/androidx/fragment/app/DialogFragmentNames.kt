package androidx.fragment.app

/*
 * DialogFragment's methods under the short names the filter dialog calls them by (the names of a shrunk AndroidX):
 * Mt whether it shows as a dialog (the capture page adds it into a container, where it doesn't), Nt its theme,
 * S3 dismiss.
 */
fun DialogFragment.Mt(): Boolean = showsDialog

fun DialogFragment.Nt(): Int = theme

fun DialogFragment.S3() = dismiss()
