/*
 * Shows a help image, fetched from a URL, inside a centred dialog with close and OK buttons.
 * newInstance stores the URL in the fragment arguments, and onCreate copies it into imageUrl. The
 * load in initView then reads that field, so onCreate has to run first. Glide decodes the URL into
 * a bitmap, toggles the loading overlay and hands the bitmap to a SubsamplingScaleImageView at a
 * fixed scale. A failed load shows an error toast and closes the dialog. onStart sizes the window
 * once the dialog exists.
 */
package com.lorrenia.quasato.contentclassify.topic.game.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.melodi.android.melodi.R
import com.davemorrissey.labs.subscaleview.ImageSource as BitmapImageSources
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.ext.onClick
import app.binding.CreateTeamLinkHelpBinding

class CreateTeamLinkHelpDialog : MVVMBaseDialogFragment<CreateTeamLinkHelpBinding>() {
    /**
     * Stays empty until onCreate reads the arguments; a missing argument also leaves it empty
     * rather than null.
     */
    private var imageUrl: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        loadImage()
        bindClickListeners()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CreateTeamLinkHelpBinding {
        return CreateTeamLinkHelpBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the arguments here because they outlive fragment recreation, so the URL is
        // restored even when the fragment is rebuilt by the system.
        imageUrl = arguments?.getString("IMG_URL") ?: ""
    }

    override fun onStart() {
        super.onStart()
        applyWindowLayout()
    }

    private fun bindClickListeners() {
        binding.btnClose.onClick {
            dismiss()
        }

        binding.btnOk.onClick {
            dismiss()
        }
    }

    private fun loadImage() {
        // The request is tied to the image view, and CustomViewTarget is used because
        // SubsamplingScaleImageView takes a bitmap source through setImage rather than a drawable.
        Glide.with(binding.imageView)
            .asBitmap()
            .load(imageUrl)
            .into(object : CustomViewTarget<SubsamplingScaleImageView, Bitmap>(binding.imageView) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    binding.loadingLayout.loadingView.visibility = View.GONE
                    // Scale so the image fills the view width
                    val scale = binding.imageView.width * 1.0f / resource.width
                    // Zoom is turned off so the user cannot move away from the width-fitting scale
                    // set below.
                    binding.imageView.setZoomEnabled(false)
                    // ImageViewState supplies the scale, a centre at source point (0,0) and
                    // orientation 0, so the image starts at its top edge.
                    binding.imageView.setImage(BitmapImageSources.bitmap(resource), ImageViewState(
                        scale,
                        PointF(0f, 0f),
                        0
                    ))
                }

                override fun onResourceLoading(placeholder: Drawable?) {
                    binding.loadingLayout.loadingView.visibility = View.VISIBLE
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    binding.loadingLayout.loadingView.visibility = View.GONE
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    binding.loadingLayout.loadingView.visibility = View.GONE
                    showShortRes(R.string.create_team_load_data_error)
                    // Closes the dialog so no empty, half-loaded help screen stays open.
                    dismiss()
                }
            })
    }

    private fun applyWindowLayout() {
        // Returns early because the window only exists while the fragment has a dialog.
        val dialog = dialog ?: return
        val window = dialog.window
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // Leaves a 96 dp margin in total across the width and 200 dp down the height; the
        // attributes are written back on the next line so the change takes effect.
        params?.width = (ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(96))
        params?.height = (ScreenUtils.getScreenHeight() - ResourceUtils.dpToPx(200))
        window?.attributes = params
        // The transparent window background lets the layout's own background and corners show
        // through.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object {
        fun newInstance(imgUrl: String): CreateTeamLinkHelpDialog {
            // Uses the same "IMG_URL" key that onCreate reads.
            val bundle = bundleOf("IMG_URL" to imgUrl)
            val dialog = CreateTeamLinkHelpDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
