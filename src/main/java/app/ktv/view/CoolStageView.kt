package app.ktv.view

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem

/** A KTV room's cool stage as its presenter sees it: the stage's item, once loaded. */
interface CoolStageView : MvpView {
    fun showStageItem(item: KtvCoolStageItem)
}
