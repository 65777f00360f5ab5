/*
 * Shows the pictures of a capture in a swipeable pager with an "index of count" indicator, and
 * passes the next/result actions to the presenter and the outcomes to a PictureEditListener.
 * newInstance puts the CaptureInfo and the start-for-result flag into the arguments. onViewCreated
 * reads them and gives the CaptureInfo to the presenter before setupPreview builds the pages. Each
 * page change writes the selected index back into that shared CaptureInfo. The presenter calls
 * back through showLoading, returnResult and notifyNextComplete.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.viewpager.widget.ViewPager

import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.photoalbum.internal.ui.widget.PreviewViewPager
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as StringR

import dialog.LoadingDialog

import contract.PictureEditPresenter
import contract.PictureEditView

import listener.PictureEditListener

import presenter.PictureEditPresenterImpl

import adapter.PicturePreviewPagerAdapter

/**
 * 图片预览和编辑界面
 */
class PictureEditFragment :
    MVPFragment<PictureEditPresenter, PictureEditView>(),
    PictureEditView,
    View.OnClickListener {

    /**
     * Read from the arguments in onViewCreated; it decides whether tv_next asks the presenter for
     * a result or for the next step.
     */
    private var startForResult: Boolean = false
    /**
     * May be null; then the close, result and next-complete calls are skipped.
     */
    private var listener: PictureEditListener? = null
    private val ivBack by bindView<ImageView>(R.id.iv_back)
    private val tvNext by bindView<TextView>(R.id.tv_next)
    private val tvIndicator by bindView<TextView>(R.id.tv_indicator)
    private val vpPreview by bindView<PreviewViewPager>(R.id.vp_preview)
    /**
     * Built on first access through pagerAdapter; it uses childFragmentManager, so the page
     * fragments are children of this fragment.
     */
    private val adapterLazy = lazy { PicturePreviewPagerAdapter(childFragmentManager) }
    /**
     * Created on the first show and reused after that, so repeated loading calls do not stack
     * dialogs.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun createPresenter(): PictureEditPresenter = PictureEditPresenterImpl()

    fun setEditListener(listener: PictureEditListener?) {
        this.listener = listener
    }

    /**
     * Dispatches by view id; a null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                closeEditPage()
            }
            R.id.tv_next -> {
                if (startForResult) presenter().onResultClick() else presenter().onNextClick()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_picture_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is bound to the view lifecycle, so it is removed with the view; while it is
        // registered, system back closes the page through the listener.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // With no arguments or no stored flag, the page works in next mode.
        startForResult = arguments?.getBoolean(KEY_IS_START_FOR_RESULT, false) ?: false
        // This must come before setupPreview, which reads the CaptureInfo back from the presenter.
        presenter().setupCaptureInfo(arguments?.getParcelable(EXTRA_CAPTURE_INFO))
        setupPreview()
    }

    private fun setupPreview() {
        ivBack.setOnClickListener(this)
        tvNext.setOnClickListener(this)

        // A missing info or list counts as 0 pictures, so the indicator is shown only for two or
        // more.
        if ((presenter().getCaptureInfo()?.pictureInfo?.pictureList?.size ?: 0) > 1) {
            tvIndicator.visibility = View.VISIBLE

            // The index is shown 1-based; for example, currentIndex 2 in a list of 5 passes 3 and
            // 5 to index_of_count.
            tvIndicator.text = ResourceUtils.getString(
                StringR.string.index_of_count,
                (presenter().getCaptureInfo()?.pictureInfo?.currentIndex ?: 0) + 1,
                presenter().getCaptureInfo()?.pictureInfo?.pictureList?.size
            )
        } else {
            tvIndicator.visibility = View.GONE
        }
        // Adds one page per picture, tagged with the string of its hash code.
        presenter().getCaptureInfo()?.pictureInfo?.pictureList?.forEach { info ->
            pagerAdapter.addFragment(PicturePreviewItemFragment.newInstance(info), info.hashCode().toString())
        }
        vpPreview.adapter = pagerAdapter
        vpPreview.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Storing the position in the presenter's CaptureInfo keeps the current index in step
            // for later actions; the text updates even when the indicator is hidden.
            override fun onPageSelected(position: Int) {
                presenter().getCaptureInfo()?.pictureInfo?.currentIndex = position
                tvIndicator.text = ResourceUtils.getString(
                    StringR.string.index_of_count,
                    position + 1,
                    presenter().getCaptureInfo()?.pictureInfo?.pictureList?.size
                )
            }
        })
    }

    private fun closeEditPage() {
        listener?.onCloseEditPage()
    }

    override fun showLoading(loading: Boolean) {
        if (loading)
            showLoadingDialog()
        else
            hideLoadingDialog()
    }

    private fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun showLoadingDialog() {
        context?.also {
            // The dialog cannot be cancelled, so it stays until showLoading(false); with no
            // context, nothing is shown.
            if (loadingDialog == null) loadingDialog = LoadingDialog(it).apply { setCancelable(false) }
            loadingDialog?.show()
        }
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeEditPage()
        }
    }

    /**
     * Wraps the draft in an Intent under KEY_RESULT_PICTURE_ITEM for the listener to return.
     */
    override fun returnResult(draftInfo: CaptureInfo?) {
        val intent = Intent().apply {
            putExtra(KEY_RESULT_PICTURE_ITEM, draftInfo)
        }
        listener?.onReturnResult(intent)
    }

    override fun notifyNextComplete(captureInfo: CaptureInfo?) {
        // The listener is told only while the fragment is attached to an activity.
        activity?.also {
            listener?.onNextComplete(captureInfo)
        }
    }

    override val pageName: String
        get() = "capture_edit_picture"

    private val pagerAdapter
        get() = adapterLazy.value

    companion object FACTORY {
        private const val EXTRA_CAPTURE_INFO = "extra_capture_info"
        private const val KEY_RESULT_PICTURE_ITEM = "key_result_picture_item"
        private const val KEY_IS_START_FOR_RESULT = "key_is_start_for_result"

        /**
         * Both values travel in the arguments bundle, so they are read back in onViewCreated.
         */
        fun newInstance(captureInfo: CaptureInfo, isStartForResult: Boolean): PictureEditFragment = PictureEditFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_CAPTURE_INFO, captureInfo)
                putBoolean(KEY_IS_START_FOR_RESULT, isStartForResult)
            }
        }
    }
}
