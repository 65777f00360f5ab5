/*
 * Shows one screen that either applies for a new community or edits an existing one, chosen by the
 * community id in the detail JSON passed through start. initView works out the mode, initData
 * shows the matching fields, loads the rule lists and fills the form from the detail, and
 * initViewModel wires the view model results to dialogs and toasts. The picker dialogs report the
 * user's choices back through the listener callbacks, which update the form views. submitForm
 * checks the form, uploads a new cover first if one is needed, then sends the create or edit
 * request and reacts to its result.
 */
package com.seldarel.community.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.activity.viewModels

import com.seldarel.community.bean.CommunityCreateSocialResult
import com.seldarel.community.bean.CommunitySocialRuleBean
import com.seldarel.community.bean.CommunitySocialRuleResult
import com.seldarel.community.dialog.ApplicationTipPopup
import com.seldarel.community.dialog.CommunityCreateSocialCustomRuleDialog
import com.seldarel.community.dialog.CommunityCreateSocialRuleListDialog
import com.seldarel.community.dialog.CommunityCreateSocialSuccessDialog
import com.seldarel.community.dialog.CommunityCreateSocialTypeListDialog
import com.seldarel.community.dialog.CreateSuccessDialogListener
import com.seldarel.community.dialog.CustomRuleDialogListener
import com.seldarel.community.dialog.RuleListDialogListener
import com.seldarel.community.dialog.TypeListDialogListener
import com.seldarel.community.ui.view.CommunityCreateSocialRuleChooseListener
import com.seldarel.community.ui.view.CommunityCreateSocialUploadCoverListener
import com.seldarel.community.ui.view.TypeViewListener
import com.seldarel.community.viewmodel.CommunityCreateSocialViewModel
import com.seldarel.community.viewmodel.CommunityRuleViewModel
import com.theartofdev.edmodo.cropper.CropImage
import com.therouter.TheRouter
import com.lorrenia.quasato.community.CommunityConfigBean
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.TeamFightDetailFormatter
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserStore
import com.seldarel.community.bean.CommunityDetailInfo

import databinding.CommunitySocialCreateBinding

import dialogs.DialogHelper
import dialogs.LoadingDialog
import dialogs.MediaPickerDialog

/**
 *《社群注册申请界面》
 *《社群基础信息编辑界面》
 */
class CommunitySocialCreateActivity : BaseActivity<CommunitySocialCreateBinding>(),
    CustomRuleDialogListener, RuleListDialogListener, CreateSuccessDialogListener,
    TypeListDialogListener {

    /**
     * Holds the page entry point and the crop aspect value shared by every instance.
     */
    companion object {

        /**
         * Only the ratio of this value matters, because configureCrop passes it as both width and
         * height, so the crop frame is always square.
         */
        private val cropSize = ResourceUtils.dpToPx(160)

        /** 以 JSON 形式传入社群详情并打开页面 */
        fun start(context: Context, detailInfo: CommunityDetailInfo) {
            // The detail travels as a JSON string under this key, and parseDetailInfo reads it
            // back under the same key; the two must stay in step.
            val intent = Intent(context, CommunitySocialCreateActivity::class.java)
            intent.putExtra(
                "key_community_detail_bean_json",
                Gsons.get().toJson(detailInfo)
            )
            context.startActivity(intent)
        }
    }

    private val ruleViewModel: CommunityRuleViewModel by viewModels()
    private val socialViewModel: CommunityCreateSocialViewModel by viewModels()

    // 规则列表（分类、禁止规则、推荐规则）
    private var ruleResult: CommunitySocialRuleResult? = null

    // 创建成功提示弹窗
    private var successDialog: CommunityCreateSocialSuccessDialog? = null

    /**
     * Set in initView from the detail's id. Until then it holds false, which reads as edit mode.
     */
    private var isCreateMode = false

    // 社群创建配置（字数限制等）
    private val configBean: CommunityConfigBean? by lazy {
        // Parsed once on first use. Null when the stored string is missing or does not parse, and
        // every reader then falls back to its own default limit.
        parseConfigBean()
    }

    // 编辑模式下传入的社群详情
    private val detailInfo: CommunityDetailInfo? by lazy {
        // Null when the extra is missing or its JSON fails to parse. Null is treated as create
        // mode, because the id then falls back to 0.
        parseDetailInfo()
    }

    // 相机模式的图片本地地址
    private var cameraImagePath: String? = null

    // 权益弹窗
    private var applicationTip: ApplicationTipPopup? = null

    /**
     * One dialog is created on demand and reused, so the upload step and the create step that
     * follows share a single loading indicator.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun getLayout(): CommunitySocialCreateBinding {
        return CommunitySocialCreateBinding.inflate(layoutInflater)
    }

    override fun pageId(): String {
        return "community_social_create"
    }

    private fun parseConfigBean(): CommunityConfigBean? {
        // The config JSON is read from this UserStore field. Any parse exception is swallowed by
        // runCatching and turns into null.
        val config = UserStore.userBannerUrlAlt
        val gson = Gsons.get()
        return runCatching { gson.fromJson(config, CommunityConfigBean::class.java) }.getOrNull()
    }

    private fun parseDetailInfo(): CommunityDetailInfo? {
        // Returns early when the extra is absent, so a page opened without start behaves as create
        // mode.
        val json = intent.getStringExtra("key_community_detail_bean_json") ?: return null
        val gson = Gsons.get()
        return runCatching { gson.fromJson(json, CommunityDetailInfo::class.java) }.getOrNull()
    }

    /**
     * Hooks up every form view and its click handlers. Length limits come from the config, with
     * the inline defaults used when it is missing.
     */
    private fun bindViews() {
        binding.createTitleBack.setOnDebouncedClick {
            closePage()
        }

        // 设置社群封面--相册or图库
        binding.socialCover.setOnClickCommunityCreateSocialUploadCoverListener(object :
            CommunityCreateSocialUploadCoverListener {
            override fun onClickUploadCover() {
                showCoverPicker()
            }
        })

        // 设置社群名称
        binding.socialName.setLimits(configBean?.titleMin ?: 1, configBean?.titleMax ?: 30)

        // 设置社群分类（风格）
        binding.socialType.setOnClickCommunityCreateSocialTypeViewListener(object : TypeViewListener {
            override fun onClickType() {
                // 跳转社群分类列表
                showTypeListDialog()
            }
        })

        // 设置社群描述
        binding.socialDesc.setLimits(configBean?.descMin ?: 30, configBean?.descMax ?: 300)

        // 设置社群申请理由
        val min = configBean?.applyReasonMin ?: 30
        // The same min and max feed both the limit and the formatted hint, so with no config the
        // hint shows 30 and 300.
        val max = configBean?.applyReasonMax ?: 300
        val tip = ResourceUtils.formatString(R.string.community_apply_reason_hint, min, max)
        binding.socialApplyReason.setLimits(min, max, tip)

        // 选择规则按钮
        binding.socialRuleChoose.setOnClickCommunityCreateSocialRuleChooseViewListener(object :
            CommunityCreateSocialRuleChooseListener {
            // Tapping an existing rule opens the custom rule editor at that index, so the edit can
            // replace the entry in place.
            override fun onClickPromoteRule(index: Int, ruleBean: CommunitySocialRuleBean) {
                showCustomRuleDialog("promote", index, ruleBean)
            }

            override fun onClickAddPromoteRule() {
                // With no cached list, the tap only starts a load for this type. The ruleResult
                // observer opens the dialog once the response carries the type back.
                if (ruleResult?.promoteReasons.isEmptyOrNull()) {
                    // 规则列表为空时重新请求，请求成功后再弹出
                    ruleViewModel.loadRules("promote")
                } else {
                    showRuleListDialog("promote")
                }
            }

            override fun onClickForbidRule(index: Int, ruleBean: CommunitySocialRuleBean) {
                showCustomRuleDialog("forbid", index, ruleBean)
            }

            override fun onClickAddForbidRule() {
                if (ruleResult?.forbidReasons.isEmptyOrNull()) {
                    // 规则列表为空时重新请求，请求成功后再弹出
                    ruleViewModel.loadRules("forbid")
                } else {
                    showRuleListDialog("forbid")
                }
            }
        })

        // 提交
        binding.submitApply.setOnDebouncedClick {
            submitForm()
        }

        // 权益
        binding.ivApplication.setOnDebouncedClick {
            // 跳转权益界面
            TheRouter.build("sm://community/application").navigation(this@CommunitySocialCreateActivity)
        }

    }

    /**
     * Relies on initView having already set isCreateMode. If this ran first, it would see the
     * default false and set up edit mode.
     */
    override fun initData() {
        super.initData()
        // 创建或编辑模式
        if (isCreateMode) {
            AnalyticsTracker2.logEvent("community_communitycreate_page_show")
            // The answer arrives through checkResult. There it either blocks the page with a
            // notice or reveals the benefits button.
            socialViewModel.checkCreateCondition()
            // The count shown falls back to 3 when the config has no maximum.
            binding.socialCreateLimitDesc.text =
                ResourceUtils.formatString(
                    R.string.community_create_limit_desc,
                    (configBean?.maxCreateCommunityCount ?: 3).toString()
                )
            binding.socialCreateLimitDesc.visibility = View.VISIBLE
            binding.socialApplyReason.visibility = View.VISIBLE
        } else {
            // Edit mode hides the benefits entry, the create limit text and the apply reason
            // field. submitForm also skips the reason checks in this mode.
            binding.ivApplication.visibility = View.GONE
            AnalyticsTracker2.logEventWithParams(
                "community_communityedit_page_show",
                AnalyticsTracker2.EventBuilder().put(
                    "community_id",
                    detailInfo?.cId.toString()
                )
            )
            binding.createTitle.text =
                ResourceUtils.getString(R.string.community_edit_title)
            binding.socialCreateLimitDesc.visibility = View.GONE
            binding.socialApplyReason.visibility = View.GONE
        }

        // 初始化规则弹窗和展示
        ruleViewModel.loadRules(null)

        /** 编辑模式下回显已有信息 */
        detailInfo?.let { detailInfo ->
            binding.socialCover.setCover(null, detailInfo.cover)
            binding.socialName.setCommunityName(detailInfo.title, false)
            // Only the first of the detail's types is shown; any others are dropped from the form.
            binding.socialType.communityType = detailInfo.communityTypes?.getOrNull(0)
            binding.socialDesc.setInputEditTextString(detailInfo.desc)
            binding.socialApplyReason.setInputEditTextString(detailInfo.reason)
            // Prefilled rules are added with the first flag set to false, the same value used when
            // adding a single custom rule. Null lists become empty lists.
            binding.socialRuleChoose.addRules(
                false,
                "forbid",
                detailInfo.forbidReasons ?: emptyList()
            )
            binding.socialRuleChoose.addRules(
                false,
                "promote",
                detailInfo.promoteReasons ?: emptyList()
            )
        }
    }

    /**
     * Binds views before working out the mode. The click handlers read isCreateMode only later,
     * when they fire.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        bindViews()

        val cId = detailInfo?.cId ?: 0L
        // Zero, negative or missing ids all mean create. For example, cId 0 gives create mode and
        // cId 42 gives edit mode.
        isCreateMode = cId <= 0L
    }

    /**
     * Registers observers with this activity as lifecycle owner, so results are only delivered
     * while the page is active.
     */
    override fun initViewModel() {
        super.initViewModel()
        // 规则弹窗列表和展示回显
        ruleViewModel
            .ruleResult
            .observe(this) { pair ->
                val ruleType = pair.first
                // The cache is replaced on every result, so later taps on "add rule" see the
                // newest lists.
                ruleResult = pair.second
                if (ruleType != null) {
                    showRuleListDialog(ruleType)
                }
            }

        // 提示信息
        ruleViewModel.toastMessage
            .observe(this) { message ->
                ToastUtils.show(message)
            }

        // 判断创建条件
        socialViewModel.checkResult
            .observe(this) { result ->
                if (result.checkCreateRes != true) {
                    // Each notice text prefers the server value and falls back to a local string
                    // when the notice or that field is null.
                    val title =
                        result.noticeDialog?.title ?: ResourceUtils.getString(R.string.community_create_notice_title)
                    val content =
                        result.noticeDialog?.content ?: ResourceUtils.getString(R.string.community_create_notice_content)
                    val commit =
                        result.noticeDialog?.buttonText ?: ResourceUtils.getString(R.string.community_create_notice_confirm)

                    val noticeDialog: SMAlertDialog? =
                        DialogHelper.createAlertDialog(
                            this,
                            title,
                            content,
                            commit,
                            false
                        ) { dialog, _ ->
                            dialog?.dismiss()
                            // Confirming the notice closes the page, so a user who fails the
                            // create check cannot fill in the form.
                            closePage()
                        }
                    noticeDialog?.show()
                } else {
                    binding.ivApplication.visibility = View.VISIBLE
                    showApplicationTip()
                }
            }

        // 错误信息，提示后关闭页面
        socialViewModel.uploadCoverResult
            .observe(this) { message ->
                ToastUtils.show(message)
                // Any message from this stream closes the page right after the toast.
                closePage()
            }
    }

    /**
     * Drops the success dialog reference before finishing, so the activity no longer holds the
     * fragment.
     */
    private fun closePage() {
        successDialog = null
        finish()
    }

    private fun showApplicationTip() {
        // The flag is written right after the popup is shown. From then on this returns early, so
        // the tip appears at most once.
        if (UserStore.isGuideShown) {
            // 只提示一次
            return
        }
        // Skips the popup if the activity is no longer usable, since it is anchored to a view in
        // this window.
        if (!isActivityValid()) {
            return
        }
        applicationTip = ApplicationTipPopup(this).apply {
            showAt(
                this@CommunitySocialCreateActivity.binding.ivApplication,
                ResourceUtils.getString(R.string.community_application_tip),
                dp2px(12)
            )
            UserStore.isGuideShown = true
        }
    }

    /**
     * The rule list dialog reports its picks here. They are added to the rule view under the given
     * type.
     */
    override fun onClickDialogRule(
        isChoseAll: Boolean,
        ruleType: String,
        ruleBeanList: List<CommunitySocialRuleBean>
    ) {
        // 规则弹窗点击选项
        binding.socialRuleChoose.addRules(isChoseAll, ruleType, ruleBeanList)
    }

    override fun onClickDialogType(typeBean: CommunitySocialRuleBean) {
        // 设置社群分类
        binding.socialType.communityType = typeBean
    }

    /**
     * Opens the editor with no index and no bean. The editor then reports back through
     * onClickDialogAddCustomRule, not the update callback.
     */
    override fun onClickDialogRuleCustom(ruleType: String) {
        // 点击自定义规则，跳转输入界面
        showCustomRuleDialog(ruleType, null, null)
    }

    /**
     * Replaces the rule at editIndex within the list for ruleType. The index comes from the
     * earlier tap on that rule.
     */
    override fun onClickDialogUpdateCustomRule(
        ruleType: String,
        editIndex: Int,
        customRuleBean: CommunitySocialRuleBean
    ) {
        // 编辑修改自定义规则
        binding.socialRuleChoose.updateRule(ruleType, editIndex, customRuleBean)
    }

    override fun onClickDialogAddCustomRule(
        ruleType: String,
        customRuleBean: CommunitySocialRuleBean
    ) {
        // 添加自定义规则
        binding.socialRuleChoose.addRules(false, ruleType, listOf(customRuleBean))
    }

    /**
     * The type list may be null if the rule load has not finished yet.
     */
    private fun showTypeListDialog() {
        // 弹窗--展示社群分类（风格）
        CommunityCreateSocialTypeListDialog.show(
            supportFragmentManager,
            ruleResult?.typeList,
        )
    }

    /**
     * Any type other than "forbid" shows the promote list. The rules already chosen are passed in,
     * and the limit defaults to 5.
     */
    private fun showRuleListDialog(ruleType: String) {
        // 弹窗--展示选择原有规则
        CommunityCreateSocialRuleListDialog.show(
            supportFragmentManager,
            ruleType,
            if (ruleType == "forbid") ruleResult?.forbidReasons else ruleResult?.promoteReasons,
            binding.socialRuleChoose.getRules(ruleType),
            configBean?.maxCustomRuleNum ?: 5
        )
    }

    /**
     * editIndex and customRuleBean are either both set, to edit an existing rule, or both null, to
     * add one. Length limits default to 5 to 50.
     */
    private fun showCustomRuleDialog(
        ruleType: String,
        editIndex: Int?,
        customRuleBean: CommunitySocialRuleBean?
    ) {
        // 弹窗--展示自定义规则编辑
        val min = configBean?.customRuleMin ?: 5
        val max = configBean?.customRuleMax ?: 50
        CommunityCreateSocialCustomRuleDialog.create(
            min,
            max,
            ruleType,
            editIndex,
            customRuleBean
        ).safeShow(supportFragmentManager, CommunityCreateSocialCustomRuleDialog::class.simpleName)
    }

    override fun onClickDialogCreateSuccess() {
        closePage()
    }

    /**
     * The dialog is created once and reused if the success callback fires again.
     */
    private fun showCreateSuccessDialog() {
        // 弹窗--创建成功
        if (successDialog == null) {
            successDialog =
                CommunityCreateSocialSuccessDialog()
        }
        successDialog?.safeShow(supportFragmentManager, "javaClass")
    }

    /**
     * Dismisses with state loss allowed, so closing cannot fail when state has already been saved.
     */
    override fun onBackPressed() {
        // 关闭弹窗 意外关闭
        successDialog?.dismissAllowingStateLoss()
        super.onBackPressed()
    }

    /**
     * Only the camera and gallery choices do anything; the other picker callbacks are left empty.
     */
    private fun showCoverPicker() {
        MediaPickerDialog(
            this,
            ResourceUtils.getString(R.string.community_cover_picker_title),
            object : MediaPickerDialog.MediaPickerListener {
                override fun onClickVideo() {

                }

                override fun onClickLink() {
                }

                override fun onClickAudio() {
                }

                // The photo path is kept so the result handler for request 2 can find the image,
                // since that result is handled by path.
                override fun onClickCamera(isVideo: Boolean) {
                    // 图片拍摄
                    cameraImagePath =
                        TeamFightDetailFormatter.takePhoto(this@CommunitySocialCreateActivity)
                }

                override fun onClickGallery() {
                    TeamFightDetailFormatter.pickFromGallery(this@CommunitySocialCreateActivity)
                }

            })
    }

    /**
     * Branches on resultCode first. An OK result is then routed by request code, and a crop error
     * shows a toast on its own.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK ->
                when (requestCode) {
                    // 相册
                    1 -> {
                        cropPickedImage(
                            TeamFightDetailFormatter.getPickedUri(data),
                            TeamFightDetailFormatter.CROP_DELAY
                        )
                    }
                    // 拍照
                    2 -> {
                        // Skips the crop if no path was recorded for the photo.
                        if (!TextUtils.isEmpty(cameraImagePath)) {
                            // The camera crop starts without delay, while the gallery crop uses
                            // the shared CROP_DELAY.
                            cropPickedImage(FileUtils.getUriFromPath(cameraImagePath.orEmpty()), 0)
                        }
                    }
                    // 裁剪结果
                    CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                        val result = CropImage.getActivityResult(data)
                        val uri = result?.uri
                        // The cropped local path is set with no URL. On submit the cover view
                        // decides from this whether an upload is needed.
                        uri?.path?.let { path ->
                            binding.socialCover.setCover(
                                path,
                                null
                            )
                        }
                    }
                }
            // 提示错误
            CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> ToastUtils.showRes(R.string.crop_image_failed)
        }
    }

    private fun cropPickedImage(uriPicked: Uri?, delay: Long) {
        TeamFightDetailFormatter.startCrop(
            this@CommunitySocialCreateActivity,
            uriPicked,
            delay,
            { builder -> configureCrop(builder) }
        )
    }

    /**
     * Produces a square JPEG at quality 90 and 640 by 640 pixels. Zoom is capped at 1 and the crop
     * may not be smaller than 640 pixels.
     */
    private fun configureCrop(builder: CropImage.ActivityBuilder) {
        builder
            .setMaxZoom(1)
            .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
            .setOutputCompressQuality(90)
            .setAspectRatio(cropSize, cropSize)
            .setMinCropResultSize(640, 640)
            .setRequestedSize(640, 640)
    }

    /**
     * Checks that every field is filled, then checks minimum lengths, then uploads the cover if
     * needed, and only then creates or saves.
     */
    private fun submitForm() {
        // 封面地址及是否需要上传
        val (coverPath, coverNeedUpload) = binding.socialCover.getCoverAddress()
        // 社群名称、分类
        val communityName = binding.socialName.communityName
        val communityType = binding.socialType.communityType
        // 社群简介，申请理由
        val communityDesc = binding.socialDesc.inputEditTextString
        val communityReason = binding.socialApplyReason.inputEditTextString
        // 规则
        val forbidList = binding.socialRuleChoose.getRules("forbid")
        val promoteList = binding.socialRuleChoose.getRules("promote")
        val errToast = ResourceUtils.getString(R.string.community_form_incomplete)
        // A missing type counts as blank, just like a type whose description is blank.
        val typeBlank = communityType?.isDescBlank() ?: true
        // 检查各项表单是否填写完整，申请理由在创建模式才需要填写
        if (communityName.isEmpty() || typeBlank || coverPath.isNullOrEmpty() || communityDesc.isEmpty() ||
            promoteList.isEmptyOrNull() || forbidList.isEmptyOrNull() || (isCreateMode && communityReason.isEmpty())
        ) {
            // 输入框加红
            if (coverPath.isNullOrEmpty()) {
                binding.socialCover.showHighlight()
            }
            if (communityName.isEmpty()) {
                binding.socialName.showSelected()
            }
            if (typeBlank) {
                binding.socialType.showSelected()
            }
            if (communityDesc.isEmpty()) {
                binding.socialDesc.showSelected()
            }
            // 申请理由
            if (isCreateMode && communityReason.isEmpty()) {
                binding.socialApplyReason.showSelected()
            }
            // 规则列表
            if (forbidList.isEmptyOrNull()) {
                binding.socialRuleChoose.showHighlight("forbid")
            }
            if (promoteList.isEmptyOrNull()) {
                binding.socialRuleChoose.showHighlight("promote")
            }
            // 提示表单未提交完整
            ToastUtils.show(errToast)
            return
        }

        // 检查社群名称字数
        if (!binding.socialName.checkMinLength()) return
        // 检查社群描述字数
        if (!binding.socialDesc.checkMinLength { showDescLimitToast(it) }) return
        // 检查社群理由字数
        if (isCreateMode && !binding.socialApplyReason.checkMinLength { showApplyReasonLimitToast(it) }) return

        // 如果封面需要上传
        if (coverNeedUpload) {
            // Upload start shows the loading dialog. On success the returned URL replaces the
            // local path, and on failure the page stays open for another try.
            socialViewModel.uploadCover(coverPath ?: "",
                { onUploadStart(this) },
                { newUrl ->
                    onCoverUploaded(
                        this,
                        communityName,
                        communityType,
                        communityDesc,
                        communityReason,
                        forbidList,
                        promoteList,
                        newUrl
                    )
                },
                { message -> onCoverUploadFailed(this, message) })
        } else {
            // The cover is already remote here, so its address goes straight to the request. A
            // missing type id is sent as 0.
            createCommunity(
                coverPath ?: "",
                communityName,
                communityType?.ruleId ?: 0,
                communityDesc,
                communityReason,
                forbidList,
                promoteList
            )
        }
    }

    private fun showDescLimitToast(limit: Int) {
        ToastUtils.show(ResourceUtils.formatString(R.string.community_desc_too_short, limit))
    }

    private fun showApplyReasonLimitToast(limit: Int) {
        ToastUtils.show(
            ResourceUtils.formatString(
                R.string.community_apply_reason_too_short,
                limit
            )
        )
    }

    /**
     * The loading dialog is left open after the upload succeeds, because onCoverUploaded goes
     * straight on to createCommunity.
     */
    private fun onUploadStart(activity: CommunitySocialCreateActivity) {
        activity.showLoading()
    }

    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.run {
            // Skips show when the dialog is already visible, so a second call from onCreateStart
            // does not stack dialogs.
            if (!isShowing) show()
        }
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    private fun onCoverUploaded(
        activity: CommunitySocialCreateActivity,
        communityName: String,
        communityType: CommunitySocialRuleBean?,
        communityDesc: String,
        communityReason: String,
        forbidList: List<CommunitySocialRuleBean>,
        promoteList: List<CommunitySocialRuleBean>,
        newUrl: String
    ) {
        // Writes the uploaded URL back to the cover view before creating.
        activity.binding.socialCover.setCoverUrl(newUrl)
        activity.createCommunity(
            newUrl,
            communityName,
            communityType?.ruleId ?: 0,
            communityDesc,
            communityReason,
            forbidList,
            promoteList
        )
    }

    /**
     * Shows a fixed upload-failed string and hides loading. The form keeps its content so the user
     * can submit again.
     */
    private fun onCoverUploadFailed(activity: CommunitySocialCreateActivity, message: String) {
        ToastUtils.show(
            ResourceUtils.getString(R.string.community_cover_upload_failed)
        )
        activity.hideLoading()
    }

    private fun createCommunity(
        coverUrl: String,
        communityName: String,
        communityType: Int,
        communityDesc: String,
        communityReason: String,
        forbidList: List<CommunitySocialRuleBean>,
        promoteList: List<CommunitySocialRuleBean>
    ) {
        // The detail's id is passed as given. In create mode it is null or not positive, and in
        // edit mode it names the community being edited.
        socialViewModel.createSocial(
            detailInfo?.cId, coverUrl, communityName,
            communityType, communityDesc, communityReason,
            forbidList, promoteList,
            { onCreateStart(this) },
            { result -> onCreateSuccess(this, result) },
            { message -> onCreateFailed(this, message) })
    }

    private fun onCreateStart(activity: CommunitySocialCreateActivity) {
        activity.showLoading()
    }

    private fun onCreateSuccess(
        activity: CommunitySocialCreateActivity,
        result: CommunityCreateSocialResult
    ) {
        activity.hideLoading()
        // In create mode the page stays open behind the success dialog until that dialog calls
        // back. In edit mode a toast shows and the page closes at once.
        if (activity.isCreateMode) {
            activity.showCreateSuccessDialog()
        } else {
            ToastUtils.showRes(R.string.community_edit_success)
            activity.closePage()
        }
    }

    /**
     * Hides loading and shows the server message. The page stays open with the form as it was.
     */
    private fun onCreateFailed(activity: CommunitySocialCreateActivity, message: String) {
        activity.hideLoading()
        ToastUtils.show(message)
    }
}
