package app.mvp.view

import com.lorrenia.quasato.general.base.PageView

/**
 * A page's view: what PageView declares, and the models it shows.
 */
interface SimpleView : PageView {
    fun showModels(items: List<Any>)
}
