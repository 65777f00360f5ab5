package quavano

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * 封面的presenter基类
 */
abstract class BaseCoverPresenter : BasePresenter<CoverPresenterView>()
