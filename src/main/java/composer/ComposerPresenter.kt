/*
 * Contract for presenters that create a composer view, bind attachments to it and report their
 * attachment.
 */
package composer

import android.view.ViewGroup
import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

interface ComposerPresenter<V : ComposerView<A>, A : ComposerAttachment> {

    val type: Int

    fun createView(parent: ViewGroup): V

    fun bind(attachment: ComposerAttachment)

    fun getAttachment(): A?

}
