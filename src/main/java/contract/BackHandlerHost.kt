package contract

import com.lorrenia.quasato.core.mvp.base.BackHandledFragment

/** An activity that passes back presses to the fragment that last started. */
interface BackHandlerHost {
    fun setSelectedFragment(fragment: BackHandledFragment)
}
