package text

import com.lorrenia.quasato.core.toolkit.ResourceUtils

/** A string resource's text in the app's language. */
object TextResolver {

    @JvmStatic
    fun resolve(resId: Int): String = ResourceUtils.getString(resId)

    @JvmStatic
    fun getText(resId: Int): String = resolve(resId)
}
