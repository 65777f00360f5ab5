package cy0

import com.lorrenia.quasato.shared.beauty.model.CustomSaveFilterModel
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel

/** The filter level panel's listener: the panel shown or hidden, a filter changed by its levels, the filters to save. */
interface FilterPanelListener {
    fun onPanelShown()
    fun onPanelHidden()
    fun onFilterParamChanged(filterParam: FilterParamModel)
    fun onSaveFilter(saveFilterList: CustomSaveFilterModel)
}
