/*
 * Presents the text-on-background composer element and turns its contents into a
 * CreationAttachment. onCreateView builds a PicassoElementView, wires the text listener to it and
 * adds it to the parent. The setters and clearEditor forward to that view and do nothing while it
 * is absent. getAttachment returns null until a background has been set on the view.
 */
package app.picasso

import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.quarorix.composer.creation.CreationAttachment
import composer.AbstractComposerPresenter

class PicassoAttachmentAdapter(private val textChangeListener: TextChangeListener) : AbstractComposerPresenter<PicassoElementView, CreationAttachment>() {
    override fun getType() = 3

    override fun getAttachment(): CreationAttachment? {
        return view?.prepareCroppedPath()?.run {
            CreationAttachment(this.e()).also {
                it.getItem()?.apply {
                    // If either dimension is -1, both dimensions are replaced by the size measured
                    // from the file at imagePath.
                    if (imageWidth == -1 || imageHeight == -1) {
                        val (width, height) = BitmapUtils.getImageSize(imagePath)
                        imageWidth = width
                        imageHeight = height
                    }
                }
            }
        }
    }

    fun clearEditor() {
        view?.apply {
            clear()
        }
    }

    override fun bindAttachment(attachment: CreationAttachment?) {
    }

    override fun onCreateView(parent: ViewGroup): PicassoElementView {
        val view = PicassoElementView(parent.context)
        view.setOnTextChangeListener(textChangeListener)
        // The returned view already has a parent, so adding it anywhere again would throw.
        parent.addView(view)
        return view
    }


    fun setPicassoBackground(bitmapDrawable: BitmapDrawable) {
        view?.setPicassoBackground(bitmapDrawable)
    }

    fun setPicassoBackgroundColor(color: Int) {
        view?.setPicassoBackgroundColor(color)
    }

    fun setText(text: String?){
        view?.setText(text)
    }


}
