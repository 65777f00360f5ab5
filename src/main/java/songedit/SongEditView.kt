/*
 * These are the callbacks the publish page takes from its presenter: template, latest-template,
 * lyric and latency results, progress while a take is processed, and closing the page.
 * getRalviRaInfo lets the presenter read the recording back from the page.
 */
package songedit

import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.LatestTemplateBean
import com.lorrenia.quasato.shared.models.bean.LyricInfo

/** The recording's publish page as its presenter ([SongEditPresenter]) tells it what it loaded. */
interface SongEditView : MvpView {
    fun getRalviRaInfo(): RalviRaInfo?

    fun onLyricLoaded(lyric: LyricInfo, currentTime: Long)

    fun hideLyric()

    fun onLatencyResult(errorCode: Int)

    fun onLatestTemplateLoaded(latestTemplateBean: LatestTemplateBean)

    fun onTemplatesLoaded(list: List<SMAudioTemplateBean>, isOnlyRefresh: Boolean, defaultTemplateId: Long?)

    fun onTemplateLoadFailed(throwable: Throwable?)

    fun onTemplateApplyFailed(code: Int)

    fun onProcessProgress(progress: Int)

    fun showProgress()

    fun hideProgress()

    fun closePage(needCloseParent: Boolean)
}
