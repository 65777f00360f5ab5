/*
 * Contract for a composer view that is told when it is attached and then given attachments,
 * possibly null.
 */
package composer

import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

interface ComposerView<A : ComposerAttachment> {

    fun onViewAttached()

    fun bindAttachment(attachment: A?)

}
