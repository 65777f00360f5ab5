/*
 * Holds the view a presenter creates so that later binds reach it. createView gets the view from
 * onCreateView, stores it and calls onViewAttached. bind casts the attachment to A and gives it to
 * onBindAttachment, then to the stored view, which is skipped before createView has run.
 */
package composer

import android.view.ViewGroup
import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

abstract class AbstractComposerPresenter<V : ComposerView<A>, A : ComposerAttachment> :
        ComposerPresenter<V, A> {

    private var view: V? = null

    final override fun createView(parent: ViewGroup): V {
        val view = onCreateView(parent)
        this.view = view
        view?.onViewAttached()
        return view
    }

    abstract fun onCreateView(parent: ViewGroup): V

    final override fun bind(attachment: ComposerAttachment) {
        onBindAttachment(attachment as A)
        view?.bindAttachment(attachment as A)
    }

    abstract fun onBindAttachment(attachment: A)

    protected fun getView(): V? {
        return view
    }
}
