package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent.Model as FilterItemModel

/**
 * A beauty filter tab's list (FilterListFragment's view model, under the name the page imports): the tab's filters as
 * rows, and the row picked.
 */
class AtUserModel : ViewModel() {
    private val filters = MutableLiveData<List<FilterItemModel>>()
    private val selectedItem = MutableLiveData<FilterItemModel>()

    fun filters(): LiveData<List<FilterItemModel>> = filters

    fun selectedItem(): LiveData<FilterItemModel> = selectedItem

    /** [filters] and [selectedItem] under the names a filter's sub list page calls. */
    fun getFilters(): LiveData<List<FilterItemModel>> = filters

    fun getSelectedFilter(): LiveData<FilterItemModel> = selectedItem

    /** Shows a filter's sub filters as rows. */
    fun loadFilters(list: List<FilterItemModel>) {
        filters.value = list
    }

    fun selectFilter(item: FilterItemModel) = selectItem(item)

    /** Shows the tab's filters as rows. */
    fun showFilters(filterList: VideoBeautyFiltersResp.FilterList) {
        filters.value = filterList.filterList.orEmpty().map { FilterItemModel.fromFilterModel(it) }
    }

    /** Hands the rows shown again. */
    fun loadFilters() {
        filters.value?.let { filters.value = it }
    }

    /** The picked row becomes the tab's one selected row (kept on its filter too) and is handed on. */
    fun selectItem(item: FilterItemModel) {
        filters.value?.forEach {
            it.isSelected = it === item
            it.rawData?.isSelected = it.isSelected
        }
        loadFilters()
        selectedItem.value = item
    }
}
