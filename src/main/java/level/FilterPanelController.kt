/*
 * Wraps a dy0.FilterPanelController built from the same container and list, and turns this
 * package's listener interfaces into the cy0 ones it expects. Each setter wraps the given object
 * in an adapter, or passes null through when given null; show and hide forward straight to the
 * wrapped panel. release clears both so the panel keeps no reference to the caller's listeners.
 */
package level

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.Model as FilterItemModel
import com.lorrenia.quasato.shared.beauty.model.CustomSaveFilterModel
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel
import listener.FilterItemCallback
import listener.FilterPanelListener

/** The filter level panel ([dy0.FilterPanelController]) under the names and listeners the beauty filter dialog uses. */
class FilterPanelController(container: ViewGroup?, levelList: RecyclerView?) {
    private val panel = dy0.FilterPanelController(container, levelList)

    fun setPanelListener(listener: FilterPanelListener?) {
        // Only filter changes reach the caller; the panel's shown, hidden and save events are
        // dropped here.
        panel.setPanelListener(listener?.let {
            object : cy0.FilterPanelListener {
                override fun onPanelShown() {}
                override fun onPanelHidden() {}
                override fun onFilterParamChanged(filterParam: FilterParamModel) = it.onFilterParamChanged(filterParam)
                override fun onSaveFilter(saveFilterList: CustomSaveFilterModel) {}
            }
        })
    }

    fun setItemCallback(callback: FilterItemCallback?) {
        panel.setItemCallback(callback?.let {
            object : cy0.FilterItemCallback {
                override fun onFilterAdded(filterParam: FilterParamModel) = it.onFilterParamAdded(filterParam)
            }
        })
    }

    fun show(model: FilterItemModel) = panel.showLevelPanel(model)

    fun hide() = panel.hideLevelPanel()

    /**
     * Each set call replaces the panel's listener, so setting null detaches both adapters.
     */
    fun release() {
        panel.setPanelListener(null)
        panel.setItemCallback(null)
    }
}
