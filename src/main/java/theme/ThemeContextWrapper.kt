package theme

import android.content.Context
import android.content.res.Resources
import android.view.ContextThemeWrapper

/** A context in the album's theme; with no theme (0) the base context's own. */
class ThemeContextWrapper(base: Context?, private val themeId: Int) : ContextThemeWrapper(base, themeId) {
    override fun getTheme(): Resources.Theme = if (themeId == 0) baseContext.theme else super.getTheme()
}
