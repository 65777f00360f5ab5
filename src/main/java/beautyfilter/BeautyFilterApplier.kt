package beautyfilter

import com.jalbetec.user.UserManager
import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp
import com.lorrenia.quasato.shared.beauty.model.CustomSaveFilterModel
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel
import filter.FilterRepository

/** Sets the beauty filters on the anchor's stream engine and keeps the ones the user set (the filters' store is [FilterRepository]). */
object BeautyFilterApplier {
    /** The filters the user set, which the filter panel opens with. */
    @JvmStatic
    fun getDefaultConfig(): CustomSaveFilterModel = FilterRepository.getSavedFilter()

    @JvmStatic
    fun applyFilter(engine: UserManager, filterParam: FilterParamModel) = engine.setBeautyFilter(filterParam)

    /** Keeps the filters set when the panel closes; they are on the engine already. */
    @JvmStatic
    fun saveFilter(engine: UserManager?, model: CustomSaveFilterModel) = FilterRepository.saveFilter(model)

    /** Puts each filter the user set back to its original level on the engine, then drops them from [saved] and [filters]. */
    @JvmStatic
    fun resetFilter(engine: UserManager, saved: CustomSaveFilterModel, filters: VideoBeautyFiltersResp?) {
        saved.filterList?.forEach { engine.setBeautyFilter(it.getOriginalFilterParam()) }
        FilterRepository.resetFilter(saved)
        FilterRepository.saveFilter(saved)
    }
}
