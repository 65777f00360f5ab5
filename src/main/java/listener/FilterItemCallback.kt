package listener

import com.lorrenia.quasato.shared.beauty.model.FilterParamModel

/** The beauty filter dialog's side of the level panel ([level.FilterPanelController]): a filter its levels made. */
interface FilterItemCallback {
    fun onFilterParamAdded(filterParam: FilterParamModel)
}
