package app.ktv.view

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The cool stage's presenter: loads the room's stage item for its view. */
abstract class BaseCoolStagePresenter(view: CoolStageView) : BasePresenter<CoolStageView>() {

    init {
        attachView(view)
    }

    override fun getViewClass(): Class<*> = CoolStageView::class.java

    abstract fun loadItem()
}
