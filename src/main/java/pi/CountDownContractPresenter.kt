/*
 * Abstract base presenter for the count-down dialog, bound to CountDownContractView as its view
 * type; it adds no behaviour of its own.
 */
package pi

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The count-down dialog's presenter. */
abstract class CountDownContractPresenter : BasePresenter<CountDownContractView>() {
    override fun getViewClass(): Class<*> = CountDownContractView::class.java
}
