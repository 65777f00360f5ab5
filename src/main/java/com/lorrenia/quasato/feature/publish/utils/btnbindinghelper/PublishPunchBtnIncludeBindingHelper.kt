/*
 * Connects a publish-screen punch button layout to a PunchBgMediator. Clicking the button reloads
 * the punch background. Clicking the tools background image asks for storage permission and then
 * opens a half-screen album dialog. The mediator's background Uri drives the small preview image,
 * and an album result Uri is passed to selectBgImage, which puts the chosen image into the large
 * bgImgView. attach has to run before any of the views respond, and layoutChangeListener is the
 * only state that changes, being replaced on each selection.
 */
package com.lorrenia.quasato.feature.publish.utils.btnbindinghelper

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.s_2
import border.BorderTransformation
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.dialog.PermissionAlbumDialog
import com.lorrenia.quasato.feature.publish.prepose.PreposeHalfAlbumDialogFragment
import com.lorrenia.quasato.feature.publish.utils.punchbgimageutil.PunchBgMediator
import databinding.PublishPunchBtnIncludeBinding
import imageloader.ImageLoader
import permission.PermissionRequest
import permission.PermissionResult
import transformation.RoundedBorderTransformation

open class PublishPunchBtnIncludeBindingHelper(
    private val bgImgView: ImageView,
    private val binding: PublishPunchBtnIncludeBinding,
    fragment: Fragment,
    private val punchBgMediator: PunchBgMediator
) : PunchBtnBindingHelper {

    /**
     * Holds the listener from the latest selection, so the previous one can be removed before a
     * new one is added or a standard background is shown.
     */
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * Lazy, so requireActivity is only called at the first permission request, once the fragment
     * is attached.
     */
    private val permissionHelper by lazy { PermissionRequest(fragment.requireActivity()) }

    override fun attach(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.a(this)
        (lifecycleOwner as? Fragment)?.let {
            // Views are bound only when the owner is a Fragment; any other owner gets no click
            // handlers and no preview.
            bindViews(it)
        }
    }

    private fun showHalfAlbumDialog(fragment: Fragment) {
        // The mediator is bound to a scope taken from the fragment before the dialog opens, which
        // ties the selection flow to that fragment.
        punchBgMediator.bindScope(s_2.a(fragment))
        PreposeHalfAlbumDialogFragment.newInstance().showDialog(
            fragment.parentFragmentManager,
            PreposeHalfAlbumDialogFragment::class.java.name
        )
    }

    // 申请权限
    private fun requestReadStoragePermission(fragment: Fragment) {
        permissionHelper
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .F0 { onPermissionResult(fragment, it) }
    }

    private fun onPermissionResult(fragment: Fragment, result: PermissionResult) {
        // Granted opens the album. A denial that still allows a rationale shows nothing, while a
        // denial without one shows PermissionAlbumDialog.
        if (result.granted) {
            showHalfAlbumDialog(fragment)
        } else if (!result.shouldShowRationale) {
            PermissionAlbumDialog.newInstance().showDialog(
                fragment.parentFragmentManager,
                PermissionAlbumDialog::class.java.simpleName
            )
        }
    }

    private fun bindViews(fragment: Fragment) {
        binding.btnPunchBg.setOnClickListener { onBtnClick(it) }
        binding.llToolsBgImage.onClick { requestReadStoragePermission(fragment) }
        // Tied to the view lifecycle owner rather than the fragment, so each Uri reaches
        // onBgUriChanged for the current view.
        punchBgMediator.bgUri().i(fragment.viewLifecycleOwner) { uri -> onBgUriChanged(uri) }
        // The punch background is loaded once at bind time, not only on a click.
        showPunchBg(fragment.requireContext())
    }

    private fun onBtnClick(view: View) {
        showPunchBg(view.context)
    }

    private fun onBgUriChanged(uri: Uri?) {
        loadBgImage(uri)
    }

    // 加载背景图
    private fun loadBgImage(uri: Uri?) {
        // A null Uri loads the default drawable alone, with no border transformation. A real Uri
        // gets a white border built from 8dp and 2dp converted to pixels.
        uri?.let {
            Glide.with(binding.ivBgImage)
                .b()
                .y0(RoundedBorderTransformation(DensityUtils.dp2px(8F), DensityUtils.dp2px(2F), Color.WHITE))
                .k0(R.drawable.ic_bg_image_default).h1(it).Z0(binding.ivBgImage)
        } ?: run { Glide.with(binding.ivBgImage).o(R.drawable.ic_bg_image_default).Z0(binding.ivBgImage) }
    }

    protected open fun registerResultListener(owner: LifecycleOwner) {
        if (owner is Fragment) {
            // This runs on every resume with the same key, and each call replaces the earlier
            // listener for that key, so handlers do not pile up.
            owner.setFragmentResultListener("fragment_select_album_request_key") { requestKey, bundle ->
                when (requestKey) {
                    "fragment_select_album_request_key" -> {
                        // A missing value or one that is not a Uri becomes null, and that null is
                        // still passed to selectBgImage.
                        val result =
                            bundle.getParcelable<Parcelable>("fragment_select_album_result_key_uri") as? Uri
                        selectBgImage(owner.requireContext(), result)
                    }
                }
            }
        }
    }

    // 显示打卡背景
    protected open fun showPunchBg(context: Context) {
        punchBgMediator.loadBg(context, 2) { drawable, _ ->
            bgImgView.removeOnLayoutChangeListener(layoutChangeListener)
            bgImgView.setImageDrawable(drawable)
            ImageLoader.with(binding.ivPunchBg)
                .G(drawable)
                .y0(BorderTransformation(ResourceUtils.dp2px(2), Color.WHITE))
                .Z0(binding.ivPunchBg)
        }
    }

    fun selectBgImage(context: Context, uri: Uri?) {
        punchBgMediator.loadSelectedBg(context, 1, uri) { drawable, _ ->
            Glide.with(bgImgView)
                .c()
                .g1(drawable)
                .l0(bgImgView.drawable)
                .c()
                .Z0(bgImgView)
            bgImgView.removeOnLayoutChangeListener(layoutChangeListener)
            // On every layout change the selected drawable is loaded again with the view's current
            // width and height, so the image follows the view's size.
            layoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                Glide.with(bgImgView)
                    .c()
                    .j0(bgImgView.width, bgImgView.height)
                    .g1(drawable)
                    .l0(bgImgView.drawable)
                    .c()
                    .Z0(bgImgView)
            }
            bgImgView.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    override fun release() {
        // Only the layout listener is removed here; the result listener and the observers stay in
        // place.
        bgImgView.removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        registerResultListener(owner)
    }

    /**
     * These lifecycle overrides only call super.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

}
