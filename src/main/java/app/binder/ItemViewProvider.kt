/*
 * A one-method contract for anything that can return its root View.
 */
package app.binder

import android.view.View

interface ItemViewProvider {
    fun getItemView(): View
}
