package contract

import com.lorrenia.quasato.core.mvp.MvpView

/** The picture editor's page of one picture as its presenter reaches it. */
interface PicturePreviewItemView : MvpView
