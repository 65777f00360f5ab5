/*
 * Base presenter bound to GuideView2; subclasses implement loadNextStep and followUser.
 */
package com.lorrenia.quasato.user.guide

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class GuidePresenterBase : BasePresenter<GuideView2>() {
    override fun getViewClass(): Class<GuideView2> {
        return GuideView2::class.java
    }

    abstract fun loadNextStep()
    abstract fun followUser(uid:String)
}
