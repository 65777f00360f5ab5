package presenter

import contract.PicturePreviewItemPresenter

/** The picture page's presenter: the page loads its picture itself. */
class PicturePreviewItemPresenterImpl : PicturePreviewItemPresenter()
