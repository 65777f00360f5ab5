package app.prompts

import app.core.MelodiApplication as QuasaToApplication
import com.lorrenia.quasato.bean.RankDetail
import com.lorrenia.quasato.bean.RankTitleBean
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.general.bean.SongBean
import io.reactivex.disposables.Disposable
import rx.RxSchedulers

/**
 * Loads one chart of a song for its tab: [type] 0 the daily chart, 1 the total (hot) chart, 2 the
 * duets chart. The rows are the chart's title, when the chart gives one, then its recordings; the
 * chart's place of the user goes to the view with them.
 */
class ChartPresenter @JvmOverloads constructor(
    private val songId: String?,
    private val type: Int,
    private val view: ChartView,
    private val sourceType: Int = 0
) {

    /** A song's chart tab. */
    interface ChartView {
        fun showChart(items: List<Any>, rankDetail: RankDetail?)
        fun showChartError(message: String?)
    }

    private var disposable: Disposable? = null

    /** The song the tab belongs to, once the song page has loaded it; the duets tab joins with it. */
    var song: SongBean? = null
        private set

    fun updateSong(song: SongBean?) {
        this.song = song
    }

    fun load() {
        disposable?.dispose()
        val api = QuasaToApplication.applicationComponent.httpClient.getApiService()
        val language = AppContext.getLanguage()
        val density = AppContext.getDensity()
        val chart = when (type) {
            0 -> api.songChartDaily(language, density, songId)
            1 -> api.songChartHot(language, density, songId)
            else -> api.songChartCollab(language, density, songId)
        }
        disposable = chart.observeOn(RxSchedulers.mainThread()).subscribe({ response ->
            val items = ArrayList<Any>()
            response.rankDetail?.rank?.title?.takeIf { it.isNotEmpty() }?.let { items.add(RankTitleBean(it, type == 0)) }
            items.addAll(response.recordingList.orEmpty())
            view.showChart(items, response.rankDetail)
        }, { error ->
            view.showChartError(error.message)
        })
    }

    fun release() {
        disposable?.dispose()
        disposable = null
    }
}
