/*
 * Drives the beauty filter's level panel: showLevelPanel keeps the chosen filter's model, fills
 * the adapter with its levels and shows the panel, and hideLevelPanel clears the model and hides
 * it. Level moves reported by the adapter are turned into a fresh filter parameter from the kept
 * model and passed first to the panel listener, then to the item callback.
 */
package dy0

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.shared.beauty.adapter.FilterLevelAdapter
import com.lorrenia.quasato.shared.beauty.component.FilterLevelComponent
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.Model as FilterItemModel
import cy0.FilterItemCallback
import cy0.FilterPanelListener

/**
 * The filter level panel: shows a filter's levels as sliders in [levelList] inside [panel]; a moved level makes the
 * filter's parameters again, which go to the panel's listener and item callback.
 */
class FilterPanelController(private val panel: ViewGroup?, private val levelList: RecyclerView?) {
    private val adapter = FilterLevelAdapter()
    private var model: FilterItemModel? = null
    private var panelListener: FilterPanelListener? = null
    private var itemCallback: FilterItemCallback? = null

    /**
     * The level listener is set once here and reads the model at change time, so it always works
     * on whichever filter is shown now.
     */
    init {
        levelList?.layoutManager = LinearLayoutManager(levelList?.context)
        levelList?.adapter = adapter
        adapter.listener = object : FilterLevelComponent.OnLevelChangeListener {
            override fun onLevelChange() {
                // With no model (before showLevelPanel or after hideLevelPanel) or no parameter
                // from it, nothing is sent to either receiver.
                val param = model?.obtainFilterParam() ?: return
                panelListener?.onFilterParamChanged(param)
                itemCallback?.onFilterAdded(param)
            }
        }
    }

    fun setPanelListener(listener: FilterPanelListener?) {
        panelListener = listener
    }

    fun setItemCallback(callback: FilterItemCallback?) {
        itemCallback = callback
    }

    fun showLevelPanel(model: FilterItemModel) {
        this.model = model
        // A model with no level list shows an empty list rather than failing.
        adapter.submitItems(model.propertyLevelList.orEmpty())
        panel?.visibility = View.VISIBLE
        panelListener?.onPanelShown()
    }

    fun hideLevelPanel() {
        // Clearing the model first means a late level change after hiding sends nothing.
        model = null
        panel?.visibility = View.GONE
        panelListener?.onPanelHidden()
    }
}
