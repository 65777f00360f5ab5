package cy0

import com.lorrenia.quasato.shared.beauty.model.FilterParamModel

/** Told of each filter the level panel makes (a level moved), so the filter panel's host keeps it among the saved filters. */
interface FilterItemCallback {
    fun onFilterAdded(filterParam: FilterParamModel)
}
