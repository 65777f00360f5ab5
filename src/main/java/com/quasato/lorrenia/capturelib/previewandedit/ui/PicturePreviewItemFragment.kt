/*
 * Shows one picture as a pager page in a zoomable ImageViewTouch. newInstance stores the
 * EditPictureItemInfo in the arguments. onViewCreated reads it back, sets fit-to-screen display
 * and loads originPath with Glide.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.quasato.lorrenia.capturefacade.bean.EditPictureItemInfo
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.photoalbum.internal.view.ImageViewTouch
import com.lorrenia.photoalbum.internal.view.ImageViewTouchBase
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

import contract.PicturePreviewItemPresenter
import contract.PicturePreviewItemView

import presenter.PicturePreviewItemPresenterImpl

class PicturePreviewItemFragment :
    MVPFragment<PicturePreviewItemPresenter, PicturePreviewItemView>(),
    PicturePreviewItemView {

    override fun createPresenter(): PicturePreviewItemPresenter = PicturePreviewItemPresenterImpl()

    private val ivPicture by bindView<ImageViewTouch>(R.id.iv_picture)

    /**
     * Set only in onViewCreated and null before then or when the argument is missing.
     */
    private var pictureItemInfo: EditPictureItemInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_picture_preview_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pictureItemInfo = arguments?.getParcelable(EXTRA_PICTURE_ITEM_INFO)
        // The display type is set before the load, so the loaded image is fitted to the screen.
        ivPicture.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN)
        // Glide is only started for a context that is still usable
        context?.let {
            // A null or unusable context makes the whole chain null, so no request is made and the
            // view stays empty.
            if (!it.isContextValid()) null else Glide.with(it)
        }?.load(pictureItemInfo?.originPath)
            ?.into(ivPicture)
    }

    companion object FACTORY {
        private const val EXTRA_PICTURE_ITEM_INFO = "extra_picture_item_info"

        /**
         * The item travels as a Parcelable argument so the page can be rebuilt from its bundle.
         */
        fun newInstance(pictureItemInfo: EditPictureItemInfo): PicturePreviewItemFragment = PicturePreviewItemFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_PICTURE_ITEM_INFO, pictureItemInfo)
            }
        }
    }
}
