/*
 * Builds one CreateEntranceComponent with the given orientation and adds it to this adapter.
 * Entrance clicks are relayed to whichever listener is set at click time and are dropped while it
 * is null.
 */
package ui.entrance

import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent

class CreateEntranceItem(private val isHorizontal: Boolean? = false) : LegoAdapter() {
    var listener: CreateEntranceComponent.Listener? = null

    init {
        CreateEntranceComponent(isHorizontal).run {
            setListener(object : CreateEntranceComponent.Listener {
                override fun onEntranceClick(model: CreateEntranceComponent.Model) {
                    this@CreateEntranceItem.listener?.onEntranceClick(model)
                }
            })
            addComponent(this)
        }
    }
}
