/*
 * Shows a full-screen couple anniversary card built from a parcelable bean passed in the
 * arguments, and lets the user open its link, share it or save it as an image. One binding routine
 * fills the card twice. It fills the visible view with the normal background, and it fills an
 * off-screen copy with the save background. The copy is measured at a fixed size, drawn to a
 * bitmap and written to a cache file. Saving then asks for media permission on newer Android
 * versions before inserting that file into the media store, and the rendered file path is kept so
 * later saves reuse it while the file still exists.
 */
package com.lorrenia.quasato.feature.friendship.dialog

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.BitmapSaver as ImageFileUtils
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.MediaStoreUtils as MediaStoreHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceAdvancedEffectBean
import com.lorrenia.quasato.share.ShareHelper
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import com.lorrenia.quasato.user.UserManager
import imageloader.ImageLoader as FriendRelationFormatter
import fd0.AtUserModel
import fd0.ButtonKeyOrBuilder
import gd0.AnniversaryTextHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils as StringResources
import java.io.File
import qz0.DialogHelper
import io.reactivex.functions.Consumer
import x90.DeepLinkRouter
import permissions.PermissionResult

class CoupleCommemorateDialog : BaseFullScreenDialogFragment() {
    /**
     * Path of the last rendered share image. It is set only after a successful capture, and
     * ensureShareImage reuses it while the file is still on disk.
     */
    private var savedImagePath: String? = null

    lateinit var binding: ButtonKeyOrBuilder

    /**
     * Reads the bean from the arguments on first access and caches it. It yields null if the
     * arguments or the entry are missing.
     */
    private val dataLazy = lazy {
        arguments?.getParcelable<LoveSpaceAdvancedEffectBean>(DATA_KEY)
    }

    /**
     * Held only in this field, not in the arguments bundle. It runs after the base class has
     * handled onDismiss.
     */
    private var onDismissListener: Runnable? = null

    private fun openAppSettings(activity: Activity?) {
        if (activity == null) {
            return
        }
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)
        )
        activity.startActivityForResult(intent, 101)
    }

    fun setOnDismissListener(onDismissListener: Runnable?) {
        this.onDismissListener = onDismissListener
    }

    companion object {
        private const val DATA_KEY = "dialog_data"

        /**
         * Puts the bean in the arguments bundle under DATA_KEY, where dataLazy reads it back.
         */
        fun create(data: LoveSpaceAdvancedEffectBean, onDismissListener: Runnable): CoupleCommemorateDialog {
            val dialog = CoupleCommemorateDialog()
            dialog.setOnDismissListener(onDismissListener)
            val bundle = Bundle()
            bundle.putParcelable(DATA_KEY, data)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ButtonKeyOrBuilder.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.run()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In right-to-left layouts the two mirror views have the sign of their current horizontal
        // scale inverted, while flipView is set to -1 outright.
        if (ResourceUtils.isRtl()) {
            binding.mirrorViewStart.scaleX = binding.mirrorViewStart.scaleX * -1
            binding.mirrorViewEnd.scaleX = binding.mirrorViewEnd.scaleX * -1
            binding.flipView.scaleX = -1F
        }
        // The layout is designed for a 375 dp width, and scale maps that width to the screen.
        // Example: a 1080 px screen at density 3 gives 375 dp = 1125 px, so scale = 0.96 and a 50
        // px button height becomes 48 px.
        val scale = ScreenUtils.getScreenWidth().toFloat() / 375.dp2px()
        binding.scaledView.scaleX = scale
        binding.scaledView.scaleY = scale
        // The buttons, their outer margins and the button row are resized by the same factor so
        // they stay in proportion with scaledView.
        binding.btnDownload.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.height = (height * scale).toInt()
            this.width = (width * scale).toInt()
            this.marginStart = (marginStart * scale).toInt()
        }
        binding.btnMain.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.height = (height * scale).toInt()
            this.width = (width * scale).toInt()
        }
        binding.btnShare.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.height = (height * scale).toInt()
            this.width = (width * scale).toInt()
            this.marginEnd = (marginEnd * scale).toInt()
        }
        binding.bottomBtnContainer.updateLayoutParams<ViewGroup.LayoutParams> {
            this.height = (height * scale).toInt()
        }
        // This height is a fixed multiple of the screen width and does not use scale. Example: a
        // 1080 px width gives 1699 px.
        binding.contentView.updateLayoutParams<ViewGroup.LayoutParams> {
            this.height = (ScreenUtils.getScreenWidth() * 1.5733F).toInt()
        }

        val bindingData = AtUserModel.bind(binding.root)
        // The loading view is swapped for the content only when ImageTarget runs this block after
        // the background image arrives.
        bindAnniversaryContent(bindingData, false) {
            binding.loadingView.visibility = View.GONE
            binding.contentView.visibility = View.VISIBLE
        }
        // A null bean or anniversary leaves the button text null.
        binding.btnMain.text = getBean()?.anniversary?.buttonText

        binding.btnShare.setOnClickListener {
            shareAnniversary()
        }

        // Opens the anniversary jump link, then closes the dialog whatever the link holds.
        binding.btnMain.setOnClickListener {
            DeepLinkRouter.open(it.context, getBean()?.anniversary?.jumpLink)
            dismissAllowingStateLoss()
        }

        binding.btnDownload.setOnClickListener {
            downloadImage()
        }
        // Taps outside the card close the dialog; the card consumes its own taps through the
        // listener set in bindAnniversaryContent.
        binding.root.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Renders or reuses the share image, then saves it to the gallery. The callbacks passed here
     * do nothing, so the toasts inside saveImageToGallery are the only feedback.
     */
    fun downloadImage() {
        ensureShareImage {
            saveImageToGallery(
                it,
                {

                },
                {

                })
        }
    }

    /**
     * Each failure path passes a reason string to picFailureCall. picSuccessCall runs only after
     * the media store returns a non-empty uri.
     */
    private fun saveImageToGallery(
        imagePath: String,
        picFailureCall: (String) -> Unit,
        picSuccessCall: () -> Unit
    ) {
        requestMediaPermission(
            {
                val uri = MediaStoreHelper.insertImage(AppContextHolder.getAppContext(), imagePath)
                if (uri.isNullOrEmpty()) {
                    ToastUtils.showToast(R.string.save_image_failed)
                    picFailureCall("insert image to media store failure")
                } else {
                    ToastUtils.showToast(R.string.save_image_success)
                    picSuccessCall()
                }
            },
            {
                ToastUtils.showToast(R.string.save_image_failed)
                picFailureCall("click permission refuse")
            }, {
                // No toast is shown on this path; the settings dialog opened by
                // requestMediaPermission is the feedback.
                picFailureCall("permission refuse and show setting dialog")
            })

    }

    private fun ensureShareImage(saveSuccessRun: (String) -> Unit) {
        // Takes the reuse path only when a path is cached and that file still exists; otherwise it
        // renders again.
        if (savedImagePath.isNullOrEmpty().not() && FileUtils.isFileExist(savedImagePath)) {
            saveSuccessRun(savedImagePath!!)
        } else {
            // Without an activity nothing is rendered and only the failure toast appears.
            activity?.let {
                // Inflated with binding.root as parent for its layout params but not attached, so
                // this copy never appears on screen.
                val dataBinding =
                    AtUserModel.inflate(
                        LayoutInflater.from(requireContext()),
                        binding.root,
                        false
                    )
                val widthMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(375.dp2px(), View.MeasureSpec.EXACTLY)
                val heightMeasureSpec =
                    View.MeasureSpec.makeMeasureSpec(590.dp2px(), View.MeasureSpec.EXACTLY)
                // The capture runs once the save background has loaded. It reads the view's width
                // and height, which the measure and layout calls below fix at 375 by 590 dp.
                bindAnniversaryContent(dataBinding, true) {
                    captureViewToFile(
                        savedImagePath = getSharePath(),
                        view = dataBinding.root,
                        success = { path, _, _ ->
                            savedImagePath = path
                            saveSuccessRun(path)
                        }, failure = {
                            ToastUtils.showToast(R.string.save_image_failed)
                        }
                    )
                }
                // Lay the off-screen share view out at a fixed size so it can be drawn to a bitmap
                dataBinding.root.measure(widthMeasureSpec, heightMeasureSpec)
                dataBinding.root.layout(
                    0,
                    0,
                    dataBinding.root.measuredWidth,
                    dataBinding.root.measuredHeight
                )
            } ?: ToastUtils.showToast(R.string.save_image_failed)
        }
    }

    private fun requestMediaPermission(
        grantedRun: () -> Unit,
        refuseRun: () -> Unit,
        showSettingDialogRun: () -> Unit
    ) {
        // Below API 33 no request is made and grantedRun runs at once. On API 33+ with no
        // activity, none of the three callbacks runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val activity = activity
            if (activity != null) {
                if (LocationHelper.hasMediaPermission(activity)) {
                    grantedRun()
                } else {
                    RxPermissions(activity)
                        .o(
                            *LocationHelper.getMediaPermissions(
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO
                            )
                        )
                        .subscribe(Consumer<PermissionResult> { result ->
                            when {
                                result.granted -> {
                                    grantedRun()
                                }
                                // A denial for which the system would show no rationale usually
                                // means the user chose not to be asked again. So the user is
                                // offered the app settings screen instead of a refusal toast.
                                result.shouldShowRequestPermissionRationale.not() -> {
                                    val dialog = DialogHelper.createAlertDialog(
                                        activity,
                                        "",
                                        StringResources.getText(R.string.media_permission_denied_tip),
                                        ResourceUtils.getString(R.string.go_to_settings),
                                        { p0, _ ->
                                            p0?.dismiss()
                                            openAppSettings(activity)
                                        },
                                        ResourceUtils.getString(R.string.cancel),
                                        { p0, _ ->
                                            p0?.dismiss()
                                        }
                                    )
                                    dialog?.setTitle("")
                                    dialog?.show()
                                    showSettingDialogRun()
                                }
                                else -> {
                                    // Denied while a rationale could still be shown counts as a
                                    // plain refusal.
                                    refuseRun()
                                }
                            }
                        }, {
                            // An error from the permission stream is also handled as a refusal.
                            refuseRun()
                        })
                }
            }
        } else {
            grantedRun()
        }

    }

    private fun captureViewToFile(
        savedImagePath: String,
        view: View,
        success: (imagePath: String, width: Int, height: Int) -> Unit,
        failure: () -> Unit
    ) {
        // Removes any earlier file at this path before the new bitmap is drawn and saved.
        if (FileUtils.isFileExist(savedImagePath)) {
            FileUtils.deleteFile(savedImagePath)
        }

        // Any exception while creating, drawing or saving becomes a failure call, the same as a
        // null bitmap or a false save result.
        runCatching {
            fun fail() {
                failure.invoke()
            }

            // The bitmap takes the view's laid-out size, so the view must already be measured and
            // laid out.
            val bitmap = BitmapUtils.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                ?: return@runCatching fail()
            view.draw(Canvas(bitmap))
            if (ImageFileUtils.saveBitmap(
                    bitmap,
                    savedImagePath
                )
            ) {
                // The caller receives the path together with the bitmap's pixel width and height.
                success.invoke(savedImagePath, bitmap.width, bitmap.height)
            } else {
                fail()
            }
        }.onFailure {
            failure.invoke()
        }
    }

    /**
     * Builds cacheDir/share/<current user id>.png, so each new capture for the same user
     * overwrites the same file.
     */
    private fun getSharePath(): String {
        var dir =
            "${requireContext().cacheDir.absolutePath}${File.separator}share${File.separator}${UserManager.getCurrentUserId()
                ?: "123456"}.png"
        return dir
    }

    /**
     * Sharing uses the bean's remote content and share fields, not the locally rendered image.
     */
    private fun shareAnniversary() {
        val bean = getBean()?.anniversary
        ShareHelper.share(
            content = bean?.content,
            shareTitle = null,
            shareImgUrl = bean?.shareIcon,
            shareJumpUrl = bean?.shareJump,
            shareButton = bean?.shareButton,
        )
    }

    /**
     * Serves both the on-screen card and the off-screen share copy. isShare selects saveBackground
     * over background and is passed on to ImageTarget. onFinish runs only from ImageTarget once
     * the background is ready, so if the context is not valid nothing loads and onFinish never
     * runs.
     */
    private fun bindAnniversaryContent(
        atUserBinding: AtUserModel,
        isShare: Boolean,
        onFinish: () -> Unit
    ) {
        // An empty listener makes the card clickable, so taps on it are consumed and don't reach
        // the root's dismiss listener.
        atUserBinding.cardView.setOnClickListener {
            // consume clicks on the card
        }

        val anniversary = getBean()?.anniversary
        // 设置数字
        val contentText = anniversary?.content ?: ""
        // The anniversary content feeds the five number views; null content is passed as an empty
        // string.
        AnniversaryTextHelper.setNumberText(
            contentText,
            listOf(
                atUserBinding.tvNumber1,
                atUserBinding.tvNumber2,
                atUserBinding.tvNumber3,
                atUserBinding.tvNumber4,
                atUserBinding.tvNumber5
            )
        )

        atUserBinding.tvTitle.text = anniversary?.title
        // Names and avatars come straight from the bean; a null bean passes null to each.
        atUserBinding.userNameLeft.setName(getBean()?.username1)
        atUserBinding.userNameRight.setName(getBean()?.username2)

        FriendRelationFormatter.loadAvatar(atUserBinding.ivAvatarLeft, getBean()?.avatar1)
        FriendRelationFormatter.loadAvatar(atUserBinding.ivAvatarRight, getBean()?.avatar2)
        (if (!isContextValid(context)) null else Glide.with(this))?.asDrawable()
            ?.load(if (isShare) anniversary?.saveBackground else anniversary?.background)
            ?.into(ImageTarget(atUserBinding, onFinish, isShare, this))
    }

    private fun getBean() = dataLazy.value
}
