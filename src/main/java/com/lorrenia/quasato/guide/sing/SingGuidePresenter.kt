/*
 * Base presenter bound to SingGuideView; subclasses supply loadHotKeywords, which the activity
 * calls while subscribing to events.
 */
package com.lorrenia.quasato.guide.sing

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class SingGuidePresenter : BasePresenter<SingGuideView>() {
    abstract fun loadHotKeywords()
    override fun getViewClass(): Class<*> {
        return SingGuideView::class.java
    }
}
