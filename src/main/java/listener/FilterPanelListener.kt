package listener

import com.lorrenia.quasato.shared.beauty.model.CustomSaveFilterModel
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel

/** The beauty filter dialog's host: the dialog shown, reset pressed, a filter changed, the dialog closed with the filters set. */
interface FilterPanelListener {
    fun onDialogShown()
    fun onResetClicked()
    fun onFilterParamChanged(filterParam: FilterParamModel)
    fun onDialogClosed(saveFilterModel: CustomSaveFilterModel)
}
