package songedit

import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.baserecord.model.RalviRaLyricInfo
import com.lorrenia.quasato.core.mvp.BasePresenter

/** The recording's publish page's presenter: what the page asks of it (its recording, templates, prices, lyric, leave). */
abstract class SongEditPresenter : BasePresenter<SongEditView>() {
    override fun getViewClass(): Class<*> = SongEditView::class.java

    abstract fun setRecordInfo(info: RalviRaInfo)

    abstract fun loadTemplates()

    abstract fun loadLatestTemplate()

    abstract fun loadAudioPrices(refresh: Boolean)

    abstract fun loadLyric(lyricInfo: RalviRaLyricInfo?)

    abstract fun deleteRecord(info: RalviRaInfo?)

    abstract fun showLoginGuide()

    abstract fun onTipDialogClosed()

    abstract fun onLeaveDialogShown()

    abstract fun onLeaveConfirmed()
}
