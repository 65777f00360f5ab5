/*
 * Lego adapter that registers one SelectionComponent and passes each selected id on to idListener.
 * The relay reads idListener at every select, so the listener can be set after construction.
 */
package selection

import com.quavarex.lego.LegoAdapter
import component.SelectionComponent

class SelectionView : LegoAdapter() {

    var idListener : SelectionComponent.OnSelectListener? = null

    init {
        val selection = SelectionComponent()
        selection.setOnSelectListener(object : SelectionComponent.OnSelectListener {
            override fun onSelect(id: String) {
               idListener?.onSelect(id)
            }
        })
        register(
            selection
        )
    }
}
