package fragments

import androidx.fragment.app.FragmentManager

/**
 * Brings a screen's fragments up to date when it resumes: the transactions still queued (a tab or
 * dialog added while the screen was away) run now, so the views match the fragment state. A
 * manager whose state is saved or that is destroyed is left alone.
 */
object FragmentStateFixer {
    @JvmStatic
    fun fix(fm: FragmentManager) {
        if (!fm.isStateSaved && !fm.isDestroyed) {
            fm.executePendingTransactions()
        }
    }
}
