package lookup

import android.app.Activity
import android.view.View
import com.lorrenia.quasato.core.toolkit.ContextUtils

/** The activity that a view is shown in (its context's, [ContextUtils.findActivity]). */
object ActivityLookup {

    @JvmStatic
    fun find(view: View?): Activity? = ContextUtils.findActivity(view?.context)
}
