package quavano

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * 封面相关view的接口抽象
 */
interface CoverPresenterView : MvpView
