package app.mvp.view

import com.lorrenia.quasato.general.base.PageView

/**
 * Adds no members; only what PageView declares is available.
 */
interface SimpleView : PageView {
}
