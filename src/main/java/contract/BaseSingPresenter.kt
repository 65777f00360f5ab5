package contract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** Loads the sing language picker's languages for its [LanguageSelectView], by where the picker was opened from. */
abstract class BaseSingPresenter : BasePresenter<LanguageSelectView>() {
    override fun getViewClass(): Class<*> = LanguageSelectView::class.java

    abstract fun loadLanguagesList(entryFrom: Int)

    /** loadLanguagesList under the name the picker calls. */
    fun loadLanguages(entryFrom: Int) = loadLanguagesList(entryFrom)
}
