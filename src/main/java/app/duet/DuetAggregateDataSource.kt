/*
 * Builds the item list for the duet aggregate page from getDuetList and returns it as one
 * PagedResponse. The first call fetches without a URL and flattens the response into a banner, a
 * feature card and two titled sections. Later calls pass the paging URL and carry only the
 * response's callback forward, with an empty item list. Section items are changed in place with a
 * category tag and column margins, which DuetHistoryDelegate reads when binding them.
 */
package app.duet

import app.core.AppContainer
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import reactive.Observable2

class DuetAggregateDataSource : PageDataSource<Any> {
    override fun load(isFirst: Boolean, url: String?, vararg args: Any?): Observable2<PagedResponse<Any>> {
        // Only the first page leaves out the URL; later pages pass url exactly as given, including
        // null.
        val request = if (isFirst) {
            AppContainer.get().appComponent().apiService().getDuetList()
        } else {
            AppContainer.get().appComponent().apiService().getDuetList(url)
        }

        return request.map { response ->
            val items = PagedResponse<Any>()
            val models = mutableListOf<Any>()
            // Resulting order: banner, feature, celebrity title and items, divider, digital star
            // title and items; any missing part is skipped.
            if (isFirst) {
                response.banner?.let { models += it }
                response.feature?.let { models += it }
                // Example: an empty recommend list with three digital stars yields one title plus
                // three items and no divider.
                var titled = false
                if (!response.recommend.isNullOrEmpty()) {
                    models += DuetTitleModel(ResourceUtils.getString(R.string.celebrity))
                    // The safe call is still needed because Kotlin will not smart-cast a mutable
                    // property of another class after the null check.
                    response.recommend?.forEachIndexed { i, m ->
                        m.applyMargins(i)
                        m.category = "celebrity"
                    }
                    models.addAll(response.recommend.orEmpty())
                    titled = true
                }
                if (!response.digitalStar.isNullOrEmpty()) {
                    // A divider separates the two sections when both are shown.
                    if (titled) {
                        models += UserItems()
                    }
                    models += DuetTitleModel(ResourceUtils.getString(R.string.digital_star))
                    response.digitalStar?.forEachIndexed { i, m ->
                        m.applyMargins(i)
                        m.category = "digital_star"
                    }
                    models.addAll(response.digitalStar.orEmpty())
                }
            }
            items.items = models
            items.callback = response.callback
            return@map items
        }
    }

    // Items are laid out three per row; margins depend on the column.
    private fun DuetItemModel.applyMargins(i: Int) {
        // Index i counts within its own section, so each section restarts at column 0; four items
        // give i%3 = 0,1,2,0 and start/end margins of 12/0, 6/6, 0/12, 12/0 dp.
        when (i % 3) {
            0 -> {
                this.marginStart = ResourceUtils.dpToPx(12)
                this.marginEnd = ResourceUtils.dpToPx(0)
            }
            1 -> {
                this.marginStart = ResourceUtils.dpToPx(6)
                this.marginEnd = ResourceUtils.dpToPx(6)
            }
            2 -> {
                this.marginStart = ResourceUtils.dpToPx(0)
                this.marginEnd = ResourceUtils.dpToPx(12)
            }
        }
    }
}
