package contract

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The picture editor's page of one picture (it only shows the picture). */
abstract class PicturePreviewItemPresenter : BasePresenter<PicturePreviewItemView>() {
    override fun getViewClass(): Class<*> = PicturePreviewItemView::class.java
}
