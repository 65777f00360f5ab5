/*
 * Binds list items of any type to PartyHonorView pages through ListItemDelegate, passing each item
 * through the identity lambda unchanged.
 */
package app.model.list

import com.lorrenia.quasato.general.base.PagePresenter
import honorlist.ListItemDelegate
import partyhonor.PartyHonorView

class ListItemAdapter : PagePresenter<Any, PartyHonorView>(ListItemDelegate(), { it }, null) {

    override fun getViewClass(): Class<PartyHonorView> {
        return PartyHonorView::class.java
    }
}
