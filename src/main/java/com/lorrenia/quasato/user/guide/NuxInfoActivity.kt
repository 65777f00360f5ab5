/*
 * Runs a first-run profile step where a signed-in user picks a stage name, gender, avatar and
 * optional invite code, then saves them and moves on. onCreate reads the current user and the
 * preset avatar URLs from preferences. If there is no current user, it finishes the activity
 * before the form is set up. Otherwise initViews, initListeners and the register-user and
 * eighteen-plus requests fill the form. Typing in the stage name or invite field is debounced and
 * checked through the presenter, and the callbacks toggle the save button, the warnings and a row
 * of suggested names. Avatar choices go from a permission prompt to the camera or gallery, then
 * the crop screen, then onActivityResult and an upload, and flags such as hasAvatarChanged and
 * usingPresetAvatar decide whether saving goes straight to the server or first asks for a photo.
 */
package com.lorrenia.quasato.user.guide

import account.UserManager
import app.session.UserPrefs
import analytics.AnalyticsTracker
import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ResponseCallback
import com.google.android.gms.common.AccountPicker
import com.google.gson.reflect.TypeToken
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.common.view.dialog.AlertDialogHelper
import com.lorrenia.common.view.dialog.TextWithButtonDialog
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.UriUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.component.SuggestStageNameComponent
import com.lorrenia.quasato.user.model.EditProfileModel
import com.lorrenia.quasato.user.model.EighteenPlusSettingConfigModel
import com.lorrenia.quasato.user.model.NextStepHelper
import com.lorrenia.quasato.user.model.NuxRegisterUserModel
import com.lorrenia.quasato.user.model.PreRegisterUserModel
import com.lorrenia.quasato.user.model.SuggestStageNameModel
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.view.InputEditText
import config.AppConfig
import image.ImageLoader
import invite.InviteCodeResult
import keyboard.KeyboardUtils
import launcher.ActivityLauncher
import network.NetworkResult
import notifier.NotifierRegistry
import permission.PermissionRequest
import permission.PermissionResult
import permissionguide.PermissionGuide
import playservices.GoogleServices
import app.prefs.AppPrefs
import scheduling.IoScheduler
import subscriber.UserUpdateEvent
import textevents.TextChangeEvent
import textevents.TextEvents
import uithread.UiScheduler
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

class NuxInfoActivity : MVPActivity<NuxProfilePresenter, PreferCountryView>(), PreferCountryView {
    private val mToolbar: Toolbar by bindView(R.id.p3)
    private val mBtnLater: TextView by bindView(R.id.g)
    private val mImgAvatar: CircleImageView by bindView(R.id.g1)
    private val mEdtStageName: InputEditText by bindView(R.id.j0)
    private val mEdtInviteCode: InputEditText by bindView(R.id.g0)
    private val mContainer: LinearLayout by bindView(R.id.h2)
    private val mBtnSave: QuasaToButton by bindView(R.id.B4)
    private val mLytSuggest: View by bindView(R.id.x2)
    private val mRvSuggest: RecyclerView by bindView(R.id.b3)
    private val mLayoutAvatar: LinearLayout by bindView(R.id.a2)
    private val mRadioGender: RadioGroup by bindView(R.id.y0)
    private val mRadioMale: RadioButton by bindView(R.id.w0)
    private val mRadioSecret: RadioButton by bindView(R.id.z0)
    private val mRadioFeMale: RadioButton by bindView(R.id.v0)
    private val mLayoutEighteenPlus: View by bindView(R.id.G4)
    private val cbEighteenPlus: CheckBox by bindView(R.id.t)
    private val tvTopInfo: TextView by bindView(R.id.T4)
    private val tvAvatar: TextView by bindView(R.id.t3)

    private lateinit var mUserModel: UserModel
    private var selectedBitmap: Bitmap? = null
    /**
     * Set when a suggested name is written into the stage name field, so the next debounced text
     * event is consumed without sending another name check.
     */
    private var skipStageNameCheck = false
    private var nextStep: String? = null
    /**
     * True once the form holds an avatar the user can keep: an existing user avatar, a
     * pre-registered one, a preset, or a cropped upload. While it is false, pressing save opens
     * the confirm dialog instead of saving directly.
     */
    private var hasAvatarChanged = false
    /**
     * Set to true only when an invite code check comes back valid. From then on, pressing save
     * skips sending the code to the presenter again.
     */
    private var isSavingAvatar = false
    /**
     * True after a cropped bitmap has been sent for upload. It keeps the save click from
     * overwriting the user's avatar with the preset URL in selectedPortrait.
     */
    private var avatarUploaded = false
    /**
     * True while the avatar shown is one of the preset URLs, so gender changes swap the picture
     * and save requests carry selectedPortrait as the portrait.
     */
    private var usingPresetAvatar = false
    /**
     * Parsed from a JSON string array in preferences, and left null if parsing throws. The gender
     * handlers only use it when it holds exactly three entries, which they read by index: male 0,
     * female 1, the third option 2.
     */
    private var presetAvatarUrls: ArrayList<String>? = null
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Preset URL picked by the last gender change. It is sent as the portrait and copied into the
     * user's avatar on save unless a photo was uploaded.
     */
    private var selectedPortrait: String? = null

    /**
     * Reads the "next_step" extra put in by createIntent. onCreate copies it into nextStep, and an
     * empty value makes onCreate call presenter.onStart.
     */
    private val stageNameProvider: String? by lazy {
        intent.getStringExtra("next_step")
    }

    /**
     * Default state for the eighteen-plus checkbox. It is replaced by the config response (nvType
     * 1 means checked) before setEighteenPlusVisible applies it.
     */
    private var eighteenPlusChecked = true
    private val popupHelper by lazy {
        LoadingView2(this)
    }

    private val checkViewStageName by lazy {
        mEdtStageName.getCheckView()
    }

    private val checkViewInviteCode by lazy {
        mEdtInviteCode.getCheckView()
    }

    private val suggestAdapter by lazy {
        CountryPickerController()
    }
    private val suggestList by lazy {
        ArrayList<SuggestStageNameComponent.Model>()
    }

    /**
     * Account name returned by the account picker. It is sent as the email in the save request,
     * and stays empty if no account was picked.
     */
    private var authAccountEmail = ""
    /**
     * Path of the file the camera was asked to write. It is needed when the camera result arrives,
     * and is kept in the saved instance state so a recreated activity can still crop it.
     */
    private var photoPath = ""

    // -1 until a gender is chosen
    private var gender = -1

    /**
     * Handles the presenter's stage name check. Error 102036 shows a warning and disables save;
     * other errors and failures only show a toast. onFinish always stops the field's progress
     * spinner and shows the check icon again.
     */
    private val stageNameCallback: ResponseCallback<SuggestStageNameModel> = object : ResponseCallback<SuggestStageNameModel>() {
        override fun onError(code: Int, message: String?) {
            when (code) {
                102036 -> {
                    mEdtStageName.setWarning(message ?: getString(R.string.F2))
                    mBtnSave.setClickAble(false)
                }
                else -> {
                    ToastUtils.show(message ?: getString(CommonR.string.u0))
                }
            }
        }

        override fun onFinish() {
            mEdtStageName.setShowProgress(false)
            checkViewStageName.visibility = View.VISIBLE
        }

        override fun onFailure(tr: Throwable) {
            ToastUtils.show(getString(CommonR.string.L))
        }

        override fun onSuccess(model: SuggestStageNameModel?) {
            checkViewStageName.clearAnimation()
            checkViewStageName.visibility = View.VISIBLE
            // A null model leaves the icon visible but changes nothing else. An invalid name that
            // comes with no suggestions also falls through both branches unchanged.
            model ?: return
            if (model.isValid == true) {
                checkViewStageName.setImageDrawable(ResourceUtils.getDrawable(R.drawable.m))
                mEdtStageName.setTip(ResourceUtils.getString(R.string.z2))
                mBtnSave.setClickAble(true)
                suggestList.clear()
                setSuggestLayoutVisible(false)
                suggestAdapter.submitItems(ArrayList())
            } else if (model.suggestStageNameList?.isNotEmpty() == true) {
                checkViewStageName.setImageDrawable(ResourceUtils.getDrawable(R.drawable.l0))
                mEdtStageName.setWarning(model.message ?: "")
                mBtnSave.setClickAble(false)
                // The local list shadows the field of the same name. The field is refilled from
                // the response, then copied into this list, and the list's snapshot is what the
                // adapter receives.
                val suggestList: ArrayList<SuggestStageNameComponent.Model> = ArrayList<SuggestStageNameComponent.Model>()
                this@NuxInfoActivity.suggestList.clear()
                suggestList.clear()
                model.suggestStageNameList?.let { list ->
                    list.forEach { name ->
                        this@NuxInfoActivity.suggestList.add(SuggestStageNameComponent.Model(name))
                    }
                }

                suggestList.addAll(this@NuxInfoActivity.suggestList)
                setSuggestLayoutVisible(true)
                suggestAdapter.submitItems(suggestList.toList())
                AnalyticsTracker.getInstance().logEvent(getPageName(), "show", "suggest_stage_name", getSourceName(), null)
            }
        }
    }

    /**
     * Handles invite code checks from both the debounced field listener and the save click. A
     * valid code clears the warning and sets isSavingAvatar, which stops the save click from
     * checking the code again.
     */
    private val inviteCodeCallback: ResponseCallback<InviteCodeResult> = object : ResponseCallback<InviteCodeResult>() {
        override fun onFinish() {
            mEdtInviteCode.setShowProgress(false)
            checkViewInviteCode.visibility = View.VISIBLE
        }

        override fun onError(code: Int, message: String?) {
            ToastUtils.show(message ?: getString(CommonR.string.u0))
        }

        override fun onFailure(tr: Throwable) {
            ToastUtils.show(getString(CommonR.string.L))
        }

        override fun onSuccess(result: InviteCodeResult?) {
            checkViewInviteCode.clearAnimation()
            checkViewInviteCode.visibility = View.VISIBLE
            result ?: return
            if (result.isValid()) {
                mEdtInviteCode.clearWarning()
                isSavingAvatar = true
                checkViewInviteCode.setImageDrawable(ResourceUtils.getDrawable(R.drawable.m))
                mEdtInviteCode.setTip(result.getMessage() ?: "")
            } else {
                checkViewInviteCode.setImageDrawable(ResourceUtils.getDrawable(R.drawable.l0))
                mEdtInviteCode.setWarning(result.getMessage() ?: "")
            }
        }
    }

    /**
     * Result of saveProfileDirect. On success, the typed stage name is written into the cached
     * user, the user is persisted through UserManager, and control passes to skipProfileSetup.
     * Every outcome hides the loading popup.
     */
    private val saveProfileCallback: ResponseCallback<NetworkResult> = object :
        ResponseCallback<NetworkResult>() {
        override fun onSuccess(result: NetworkResult?) {
            popupHelper.hide()
            mUserModel.stageName = mEdtStageName.getText()
            UserManager.saveUser(mUserModel)
            skipProfileSetup(cbEighteenPlus.isChecked)
            AnalyticsTracker.getInstance().logEvent(
                getPageName(),
                "request",
                "save_profile",
                getSourceName(),
                MapUtils.build("result", "success")
            )
        }

        override fun onFinish() {
        }

        override fun onError(code: Int, message: String?) {
            when (code) {
                // These server codes are treated as problems with the stage name, so the message
                // goes under that field and save stays disabled until the text changes.
                102005, 102006, 102035, 102030, 102032 -> {
                    mEdtStageName.setWarning(message ?: getString(CommonR.string.u0))
                    mBtnSave.setClickAble(false)
                }
                else -> {
                    ToastUtils.show(message ?: getString(CommonR.string.u0))
                }
            }
            popupHelper.hide()
            AnalyticsTracker.getInstance().logEvent(
                getPageName(),
                "request",
                "save_profile",
                getSourceName(),
                MapUtils.build(
                    "result",
                    String.format("failed: %s", *arrayOf<Any>(code.toString()))
                )
            )
        }

        override fun onFailure(tr: Throwable) {
            ToastUtils.show(getString(CommonR.string.L))
            popupHelper.hide()
        }
    }

    /**
     * Result of the avatar upload started in onActivityResult. On success it posts a
     * UserUpdateEvent on UserManager's event bus so subscribers can reload the user. Errors only
     * toast and log, and hasAvatarChanged stays true either way.
     */
    private val saveAvatarCallback: ResponseCallback<NetworkResult> =
        object : ResponseCallback<NetworkResult>() {
            override fun onSuccess(model: NetworkResult) {
                UserManager.eventBus().post(UserUpdateEvent<Any>())
                AnalyticsTracker.getInstance().logEvent(
                    getPageName(),
                    "request",
                    "save_avatar",
                    getSourceName(),
                    MapUtils.build("result", "success")
                )
            }

            override fun onFinish() {
            }

            override fun onError(code: Int, message: String?) {
                ToastUtils.show(message ?: getString(R.string.u))
                AnalyticsTracker.getInstance().logEvent(
                    getPageName(),
                    "request",
                    "save_avatar",
                    getSourceName(),
                    MapUtils.build(
                        "result",
                        String.format("failed: %s", *arrayOf<Any>(code.toString()))
                    )
                )
            }

            override fun onFailure(tr: Throwable) {
                ToastUtils.show(getString(CommonR.string.L))
            }
        }

    /**
     * Chooses how to leave the step. If the eighteen-plus row is hidden, it jumps to nextStep
     * through NextStepHelper. Otherwise it builds a request with skip set, adds the preset
     * portrait when one is in use, and sends it only if hasAvatarChanged. The skip argument is not
     * read.
     */
    private fun skipProfileSetup(skip: Boolean) {
        if (mLayoutEighteenPlus.visibility != View.VISIBLE) {
            NextStepHelper.jumpNext(this, nextStep)
        } else {
            val model = EditProfileModel()
            model.skip = java.lang.Boolean.TRUE
            if (usingPresetAvatar) {
                model.portrait = selectedPortrait
            }
            if (hasAvatarChanged) {
                saveProfileDirect(model)
            }
            AnalyticsTracker.getInstance().logPageEvent("nux_edit_profile", "later", null, null)
        }
    }

    /**
     * Slides the whole form container between two vertical offsets over 200 ms with a linear
     * curve, playing once. The keyboard listener uses it to lift the form by the avatar row's
     * height.
     */
    private fun animateTranslationY(translationStart: Float, translationEnd: Float) {
        val animator = ObjectAnimator.ofFloat(
            mContainer,
            "translationY",
            translationStart,
            translationEnd
        )
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.repeatCount = 0
        animator.start()
    }

    /**
     * Needs mUserModel and presetAvatarUrls to be set first, which onCreate does before calling
     * it.
     */
    private fun initViews() {
        setSupportActionBar(mToolbar)
        mToolbar.navigationIcon = null
        bindTouchToHideKeyboard(mContainer)
        mBtnSave.setStyle(QuasaToButton.ButtonStyle.getDefaultStyle())
        mBtnSave.setAllCaps(false)
        mEdtStageName.setWarningSticky(true)
        mEdtStageName.getWarningView().setMinLines(2)
        mEdtStageName.setInputMode(InputEditText.InputMode.nameMode())
        // Each server-driven text in preferences wins when non-empty; otherwise the bundled string
        // is used.
        tvTopInfo.text = if (TextUtils.isEmpty(AppPrefs.getNuxTopInfoText())) ResourceUtils.getString(R.string.E) else AppPrefs.getNuxTopInfoText()
        tvAvatar.text = if (TextUtils.isEmpty(AppPrefs.getNuxAvatarText())) ResourceUtils.getString(R.string.t2) else AppPrefs.getNuxAvatarText()
        // The later button is only shown when preferences supply its text, so the fallback string
        // on the next line is set only while the button is hidden.
        mBtnLater.visibility = if (TextUtils.isEmpty(AppPrefs.getNuxLaterText())) View.GONE else View.VISIBLE
        mBtnLater.text = if (TextUtils.isEmpty(AppPrefs.getNuxLaterText())) ResourceUtils.getString(R.string.s) else AppPrefs.getNuxLaterText()
        mEdtInviteCode.setWarningSticky(true)
        mEdtInviteCode.getWarningView().setMinLines(2)
        mEdtInviteCode.setInputMode(InputEditText.InputMode.codeMode())
        mUserModel.let { model ->
            if (model.avatar?.isEmpty() == false) {
                usingPresetAvatar = false
                hasAvatarChanged = true
                ImageLoader.with(this)
                        .load(model.avatar)
                        .circleCrop()
                        .placeholder(R.drawable.n)
                        .into(mImgAvatar)
            } else if (presetAvatarUrls?.size == 3) {
                ImageLoader.with(this)
                    .load(presetAvatarUrls!![2])
                    .circleCrop()
                    .placeholder(R.drawable.n)
                    .into(mImgAvatar)
            }
        }
        mRvSuggest.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mRvSuggest.adapter = suggestAdapter
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Fills the form from the pre-registered user. Both avatar branches set hasAvatarChanged. With
     * no avatar, the preset index is the user's gender, or 2 when gender is null, so gender 2
     * picks the third URL. A missing index gives null and nothing is loaded.
     */
    private fun applyPreRegisterUser(model: PreRegisterUserModel) {
        if (model.getAvatar()?.isNotEmpty() == true) {
            hasAvatarChanged = true
            ImageLoader.with(this)
                    .load(model.getAvatar())
                    .circleCrop()
                    .placeholder(R.drawable.n)
                    .into(mImgAvatar)
        } else {
            hasAvatarChanged = true
            usingPresetAvatar = true
            val presetUrl = presetAvatarUrls?.getOrNull(model.getGender() ?: 2)
            if (!TextUtils.isEmpty(presetUrl)) {
                ImageLoader.with(this)
                        .load(presetUrl)
                        .circleCrop()
                        .placeholder(R.drawable.n)
                        .into(mImgAvatar)
            }
        }
        if (model.getStageName()?.isNotBlank() == true) {
            mEdtStageName.setText(model.getStageName() ?: "")
        } else {
            fillStageNameFromUser()
        }
        // Checking a radio button fires the group's change listener, so gender, the radio styling
        // and the preset avatar update through onGenderSelected. Values other than 1 and 2 leave
        // all radios unchecked.
        if (model?.getGender() != null) {
            when (model?.getGender()) {
                1 -> {
                    mRadioMale.isChecked = true
                }

                2 -> {
                    mRadioFeMale.isChecked = true
                }
            }
        }
    }

    /**
     * Asks the presenter for the pre-registered user. A null model or null user on success does
     * nothing. Errors and failures fall back to the cached user's stage name. The disposable is
     * tracked so the request is dropped with the activity.
     */
    private fun loadRegisterUser() {
        val registerUserCallback = object : ResponseCallback<NuxRegisterUserModel>() {
            override fun onFinish() {
            }

            override fun onError(code: Int, message: String?) {
                fillStageNameFromUser()
            }

            override fun onFailure(tr: Throwable) {
                fillStageNameFromUser()
            }

            override fun onSuccess(model: NuxRegisterUserModel?) {
                model?.userModel?.let { user ->
                    applyPreRegisterUser(user)
                }
            }
        }
        presenter
            .fetchRegisterUser()
            .subscribeWith(registerUserCallback)
        addDisposable(registerUserCallback.disposable())
    }

    /**
     * Uses the cached stage name unless it is blank or starts with "RisingStar"
     * (case-insensitive). In those cases it asks for an account instead. The picker answers later,
     * so the field is usually still empty on the next check, which marks it invalid and disables
     * save.
     */
    private fun fillStageNameFromUser() {
        if (mUserModel.stageName.isNullOrBlank()) {
            chooseAuthAccount()
        } else if (mUserModel.stageName?.startsWith("RisingStar", true) != true) {
            mEdtStageName.setText((mUserModel.stageName ?: ""))
        } else {
            chooseAuthAccount()
        }
        if (mEdtStageName.getText().isEmpty()) {
            checkViewStageName.setImageDrawable(ResourceUtils.getDrawable(R.drawable.l0))
            mBtnSave.setClickAble(false)
        }
    }

    /**
     * The checkbox is reset to eighteenPlusChecked even when the row is hidden.
     */
    private fun setEighteenPlusVisible(visible: Boolean) {
        mLayoutEighteenPlus.visibility = if (visible) View.VISIBLE else View.GONE
        cbEighteenPlus.isChecked = eighteenPlusChecked
    }

    /**
     * Only called when AppConfig enables the feature. On success it stores the switch visibility
     * in UserPrefs and shows or hides the row. Every failure path is empty, so the row keeps its
     * layout default.
     */
    private fun loadEighteenPlusConfig() {
        val callback = object : ResponseCallback<EighteenPlusSettingConfigModel>() {
            override fun onSuccess(model: EighteenPlusSettingConfigModel) {
                UserPrefs.setEighteenPlusSwitchVisible(model.isNvSwitchVisible)
                eighteenPlusChecked = model.nvType == 1
                setEighteenPlusVisible(model.isNvSwitchVisible)
            }

            override fun onError(code: Int, message: String) {
            }

            override fun onFinish() {
            }

            override fun onFailure(tr: Throwable) {
            }
        }
        presenter
            .fetchEighteenPlusConfig()
            .subscribeWith(callback)
        addDisposable(callback.disposable())
    }

    /**
     * When a preset is in use and there are three URLs, selecting female picks the second preset
     * as the portrait. The radio's text colour and leading icon follow the selected flag either
     * way.
     */
    private fun updateFemaleSelection(selected: Boolean) {
        if (usingPresetAvatar && selected && presetAvatarUrls?.size == 3) {
            selectedPortrait = presetAvatarUrls!![1]
            ImageLoader.with(this)
                .load(presetAvatarUrls!![1])
                .circleCrop()
                .placeholder(R.drawable.n)
                .into(mImgAvatar)
        }
        mRadioFeMale.setTextColor(
            ResourceUtils.getColor(
                if (selected) CommonR.color.s else CommonR.color.z
            )
        )
        mRadioFeMale.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (selected) ResourceUtils.getDrawable(R.drawable.p) else ResourceUtils.getDrawable(
                R.drawable.q
            ), null, null, null
        )
    }

    private fun initListeners() {
        mEdtStageName.setTextChangeListener(object : InputEditText.TextChangeListener {
            override fun onTextChanged(text: String?) {
                // An empty name disables save at once. Any non-empty text re-enables it, and the
                // debounced server check may disable it again later.
                if (text.isNullOrEmpty()) {
                    mEdtStageName.setWarning(getString(R.string.F2))
                    mBtnSave.setClickAble(false)
                } else {
                    mEdtStageName.setWarning("")
                    mBtnSave.setClickAble(true)
                }
            }

        })
        mImgAvatar.setOnClickListener {
            // Gallery and camera are offered only after storage read access is granted. A
            // permanent denial, with no rationale to show, opens the settings guide instead. A
            // plain denial does nothing.
            PermissionRequest(this).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe { permission: PermissionResult ->
                if (permission.granted) {
                    showPhotoChooser()
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    PermissionGuide.showSettingDialog(this, 0)
                }
            }
        }

        mBtnLater.setOnClickListener {
            skipProfileSetup(cbEighteenPlus.isChecked)
        }
        mBtnSave.setOnClickListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                // No radio was picked, so the request is sent with 3, the same value the third
                // radio option maps to.
                if (gender == -1) {
                    gender = 3
                }
                KeyboardUtils.hideKeyboard(this@NuxInfoActivity)
                popupHelper.show()
                // Re-checks a typed invite code at save time unless a valid result is already
                // stored or a check is in progress. The save itself runs in parallel and does not
                // wait for it.
                if (!isSavingAvatar && mEdtInviteCode.getInputEditText().length() > 0 && !mEdtInviteCode.getShowProgress()) {
                    presenter.checkCode(mEdtInviteCode.getInputEditText().text.toString()).subscribeWith(inviteCodeCallback)
                }
                val updateShelfRequest = EditProfileModel()
                updateShelfRequest.stageName = mEdtStageName.getText()
                updateShelfRequest.email = authAccountEmail
                updateShelfRequest.gender = gender
                if (usingPresetAvatar) {
                    updateShelfRequest.portrait = selectedPortrait
                }
                // Without an uploaded photo, the cached user takes the chosen preset URL as its
                // avatar, and the save success handler then persists it.
                if (!TextUtils.isEmpty(selectedPortrait) && !avatarUploaded) {
                    mUserModel.avatar = selectedPortrait
                }
                // With no avatar chosen, the dialog offers a photo. Closing it saves this same
                // request anyway.
                if (hasAvatarChanged) {
                    saveProfileDirect(updateShelfRequest)
                } else {
                    showSaveConfirm(updateShelfRequest)
                }
                val params: MutableMap<String, Any?> = HashMap()
                // Analytics reports 0 for a preset avatar and 1 otherwise, and 0 for gender only
                // if it is null.
                params["avatar"] = if (usingPresetAvatar) 0 else 1
                params["gender"] = updateShelfRequest.gender ?: 0
                params["code"] = mEdtInviteCode.getText()
                AnalyticsTracker.getInstance().logPageEvent("nux_edit_profile", "save", null, params)
            }
        })
        suggestAdapter.countryListener = object : CountryPickerController.CountryNameListener {
            override fun onCountrySelected(suggestName: String) {
                // Picking a suggestion is treated as already valid: the flag swallows the
                // debounced check that setText would trigger, and save is enabled directly.
                skipStageNameCheck = true
                mEdtStageName.setText(suggestName)
                checkViewStageName.setImageDrawable(ResourceUtils.getDrawable(R.drawable.m))
                mEdtStageName.setTip(ResourceUtils.getString(R.string.z2))
                mBtnSave.setClickAble(true)
                setSuggestLayoutVisible(false)
                AnalyticsTracker.getInstance().logEvent(getPageName(), "click", "suggest_stage_name", getSourceName(), null)
            }
        }
        // Waits until typing has paused for one second, then checks the name on the main thread.
        // An empty field sends nothing. The spinner shown here is cleared by
        // stageNameCallback.onFinish.
        addDisposable(
            TextEvents.textChangeEvents(mEdtStageName.getInputEditText())
                .subscribeOn(IoScheduler.io())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(UiScheduler.mainThread())
                .subscribe { event: TextChangeEvent ->
                    if (skipStageNameCheck) {
                        skipStageNameCheck = false
                    } else if (event.text().toString().isNotEmpty()) {
                        mEdtStageName.setTip(getString(R.string.Y1))
                        checkViewStageName.visibility = View.GONE
                        mEdtStageName.setShowProgress(true)
                        presenter.suggestStageName(event.text().toString()).subscribeWith(stageNameCallback)
                    }
                })
        // Same one-second debounce for the invite code. Every non-empty pause sends a check
        // through inviteCodeCallback.
        addDisposable(
            TextEvents.textChangeEvents(mEdtInviteCode.getInputEditText())
                .subscribeOn(IoScheduler.io())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(UiScheduler.mainThread())
                .subscribe { event: TextChangeEvent ->
                    if (event.text().toString().isNotEmpty()) {
                        mEdtInviteCode.setTip(getString(R.string.Y1))
                        checkViewInviteCode.visibility = View.GONE
                        mEdtInviteCode.setShowProgress(true)
                        presenter.checkCode(event.text().toString()).subscribeWith(inviteCodeCallback)
                    }
                })
        // Shifts the form up by the avatar row's height while the keyboard is open and back down
        // when it closes. The listener is kept so onDestroy can remove it.
        keyboardListener = KeyboardUtils.addKeyboardListener(this, object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardHide(keyboardHeight: Int) {
                animateTranslationY(-mLayoutAvatar.height.toFloat(), 0F)
            }

            override fun onKeyboardShow(keyboardHeight: Int) {
                animateTranslationY(0F, -mLayoutAvatar.height.toFloat())
            }
        })
        mRadioGender.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            gender = when (checkedId) {
                R.id.w0 -> {
                    1
                }

                R.id.v0 -> {
                    2
                }

                else -> {
                    3
                }
            }
            onGenderSelected(checkedId)
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchToHideKeyboard(view: View) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText && view !is QuasaToButton) {
            // Returning false lets the touch keep going to the view's own handlers after the
            // keyboard is hidden.
            view.setOnTouchListener { v: View?, event: MotionEvent? ->
                KeyboardUtils.hideKeyboard(this)
                false
            }
        }

        // If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                bindTouchToHideKeyboard(innerView)
            }
        }
    }

    /**
     * When Google services are available, it shows a toast and opens the account chooser for
     * Google accounts under request code 107, whose result fills the stage name. If no activity
     * can handle the picker, the exception is swallowed. Without the services, the field is just
     * cleared.
     */
    private fun chooseAuthAccount() {
        if (GoogleServices.isAvailable()) {
            ToastUtils.show(getString(R.string.W))
            try {
                // Ask user to choose account
                startActivityForResult(
                    AccountPicker.newChooseAccountIntent(
                        null,
                        null,
                        arrayOf("com.google"),
                        false,
                        null,
                        null,
                        null,
                        null
                    ), 107
                )
            } catch (e: ActivityNotFoundException) {
                e.message
            }
        } else {
            mEdtStageName.setText("")
        }
    }

    /**
     * Shows the photo prompt only while the activity and fragment manager are alive, and records
     * in AppPrefs that it was shown, how many times, and when. Otherwise it only shows a generic
     * error toast.
     */
    private fun showSaveConfirm(model: EditProfileModel) {
        val dialog = TextWithButtonDialog()
        dialog.title = getString(R.string.s2)
        dialog.buttonText = getString(R.string.S1)
        dialog.iconRes = R.drawable.o
        dialog.listener = SaveConfirmCallback(dialog, this, model)
        if (!ActivityUtils.isActivityFinished(this) && !supportFragmentManager.isDestroyed) {
            dialog.showSafely(supportFragmentManager, null)
            val prefs = AppPrefs
            prefs.setShowNuxAvatarDialog(false)
            prefs.setNuxAvatarDialogCount(prefs.getNuxAvatarDialogCount() + 1)
            prefs.setNuxAvatarDialogTime(System.currentTimeMillis())
        } else {
            ToastUtils.show(getString(CommonR.string.u0))
        }
    }

    /**
     * The camera path is stored in photoPath for onActivityResult request code 2. The gallery path
     * returns its Uri in the result data for request code 1.
     */
    private fun showPhotoChooser() {
        AlertDialogHelper(this, getString(CommonR.string.d), object : AlertDialogHelper.Callback {
            override fun onTakePhoto(enabled: Boolean) {
                ActivityLauncher.markExternalLaunch()
                photoPath = FileUtils.chooseCameraSafe(this@NuxInfoActivity)
            }

            override fun onChooseGallery() {
                FileUtils.chooseGallery(this@NuxInfoActivity)
            }

            override fun onCancel() {
            }

            override fun onDismiss() {
            }

            override fun onShow() {
            }
        })
    }

    /**
     * Restyles all three radios from their checked state, then updates each one's colour and icon.
     * The selected handler also switches the preset avatar when presets are in use.
     */
    private fun onGenderSelected(checkedId: Int) {
        updateRadioBackgrounds()
        when (checkedId) {
            R.id.v0 -> {
                updateMaleSelection(false)
                updateFemaleSelection(true)
                updateSecretSelection(false)
            }
            R.id.w0 -> {
                updateMaleSelection(true)
                updateFemaleSelection(false)
                updateSecretSelection(false)
            }
            R.id.z0 -> {
                updateMaleSelection(false)
                updateFemaleSelection(false)
                updateSecretSelection(true)
            }
        }
    }

    private fun updateRadioBackgrounds() {
        mRadioFeMale.background =
            ResourceUtils.getDrawable(if (mRadioFeMale.isChecked) R.drawable.b else R.drawable.a)
        mRadioMale.background =
            ResourceUtils.getDrawable(if (mRadioMale.isChecked) R.drawable.c else R.drawable.a)
        mRadioSecret.background =
            ResourceUtils.getDrawable(if (mRadioSecret.isChecked) R.drawable.d else R.drawable.a)
    }

    /**
     * Male maps to the first preset URL. The styling mirrors updateFemaleSelection with its own
     * colour and icons.
     */
    private fun updateMaleSelection(selected: Boolean) {
        if (usingPresetAvatar && selected && presetAvatarUrls?.size == 3) {
            selectedPortrait = presetAvatarUrls!![0]
            ImageLoader.with(this)
                .load(presetAvatarUrls!![0])
                .circleCrop()
                .placeholder(R.drawable.n)
                .into(mImgAvatar)
        }
        mRadioMale.setTextColor(
            ResourceUtils.getColor(
                if (selected) R.color.d else CommonR.color.z
            )
        )
        mRadioMale.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (selected) ResourceUtils.getDrawable(R.drawable.r) else ResourceUtils.getDrawable(
                R.drawable.s
            ), null, null, null
        )
    }

    /**
     * The third option maps to the third preset URL, the same one initViews shows by default.
     */
    private fun updateSecretSelection(selected: Boolean) {
        if (usingPresetAvatar && selected && presetAvatarUrls?.size == 3) {
            selectedPortrait = presetAvatarUrls!![2]
            ImageLoader.with(this)
                .load(presetAvatarUrls!![2])
                .circleCrop()
                .placeholder(R.drawable.n)
                .into(mImgAvatar)
        }
        mRadioSecret.setTextColor(
            ResourceUtils.getColor(
                if (selected) CommonR.color.e else CommonR.color.z
            )
        )
        mRadioSecret.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (selected) ResourceUtils.getDrawable(R.drawable.t) else ResourceUtils.getDrawable(
                R.drawable.u
            ), null, null, null
        )
    }

    /**
     * Every profile save goes through here, and the subscription is tracked so it is disposed with
     * the activity.
     */
    private fun saveProfileDirect(model: EditProfileModel) {
        presenter.saveProfile(model).subscribeWith(saveProfileCallback)
        addDisposable(saveProfileCallback.disposable())
    }

    /**
     * Replaces nextStep with the value the presenter delivers through the view interface.
     * skipProfileSetup later passes it to NextStepHelper.
     */
    override fun onCountrySelected(name: String?) {
        nextStep = name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results and result code 204 are handled. 203 and 204 match the crop
        // library's result request code and error result code.
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                1 -> {
                    data ?: return
                    val filePath: Uri = data.data ?: return
                    // Gallery and camera images both go through a square crop requested at 1080 by
                    // 1080. The crop result comes back as case 203.
                    CropImage
                        .activity(filePath)
                        .setAspectRatio(1, 1)
                        .setRequestedSize(1080, 1080)
                        .start(this@NuxInfoActivity)
                }
                2 -> {
                    val uri = UriUtils.getFileUri(photoPath) ?: return
                    CropImage
                        .activity(uri)
                        .setAspectRatio(1, 1)
                        .setRequestedSize(1080, 1080)
                        .start(this@NuxInfoActivity)
                }
                107 -> {
                    // "authAccount" is the account name key used by Android's account APIs. A name
                    // like x@y fills the stage name with x, and a name without "@" is used whole.
                    authAccountEmail = data?.getStringExtra("authAccount") ?: ""
                    if (authAccountEmail.contains("@")) {
                        mEdtStageName.setText(
                            authAccountEmail.split("@")[0]
                        )
                    } else {
                        mEdtStageName.setText(authAccountEmail)
                    }
                }
                203 -> {
                    data ?: return
                    // The bitmap is shown and uploaded right away, and the preset mode is dropped,
                    // so later gender changes leave the picture alone.
                    val bitmap = presenter.decodeBitmap(data)
                    selectedBitmap = bitmap
                    bitmap ?: return
                    mImgAvatar.setImageBitmap(bitmap)
                    usingPresetAvatar = false
                    presenter.uploadAvatar(bitmap).subscribeWith(saveAvatarCallback)
                    hasAvatarChanged = true
                    avatarUploaded = true
                }
            }
            204 -> ToastUtils.showRes(CommonR.string.g)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nux_info)
        // The intent extra is applied before presenter.onStart, so the presenter only starts when
        // no next step was passed in.
        nextStep = stageNameProvider
        if (nextStep.isNullOrEmpty()) {
            presenter.onStart()
        }
        val user = UserManager.getCurrentUser()
        if (user == null) {
            finish()
            return
        }
        mUserModel = user
        try {
            // Preset URLs are read before initViews, which needs them to show the default preset.
            // Any parse failure leaves the list null, and every preset lookup then does nothing.
            val type = object : TypeToken<ArrayList<String>>() {}.type
            val listStr = AppPrefs.getNuxPresetAvatars()
            presetAvatarUrls = Gsons.get().fromJson(listStr, type)
        } catch (ignore: Exception) {
        }
        initViews()
        initListeners()
        loadRegisterUser()
        if (AppConfig.isEighteenPlusEnabled()) {
            loadEighteenPlusConfig()
        }
        // After recreation, a saved camera path restarts cropping and is then cleared. If the path
        // yields no Uri, the inline let returns from onCreate itself, skipping the steps below.
        savedInstanceState?.let { bundle ->
            photoPath = bundle.getString("path") ?: ""
            if (photoPath.isNotEmpty()) {
                val uri = UriUtils.getFileUri(photoPath) ?: return
                CropImage
                    .activity(uri)
                    .setAspectRatio(1, 1)
                    .setRequestedSize(1080, 1080)
                    .start(this@NuxInfoActivity)
            }
            photoPath = ""
        }
        if (AppPrefs.isInviteCodeEnabled()) {
            mEdtInviteCode.visibility = View.VISIBLE
        } else {
            mEdtInviteCode.visibility = View.GONE
        }
    }

    /**
     * Removing the global layout listener keeps the keyboard callbacks from running after the
     * activity is gone.
     */
    override fun onDestroy() {
        keyboardListener?.run {
            KeyboardUtils.removeKeyboardListener(this@NuxInfoActivity, this)
            keyboardListener = null
        }
        checkViewStageName.clearAnimation()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().register(this, false)
    }

    /**
     * Stores the pending camera path so onCreate can resume cropping if the activity is recreated
     * while the camera is open.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("path", photoPath)
        super.onSaveInstanceState(outState)
    }

    override fun createPresenter(): NuxProfilePresenter {
        return GuideRepository()
    }

    /**
     * Used as the page name in every analytics event this activity logs.
     */
    override fun getPageName(): String {
        return "nux_edit_profile"
    }

    companion object Launcher {
        fun launch(context: Context, nextStep: String?) {
            // Starts the step without waiting for a result.
            context.startActivity(createIntent(context, nextStep))
        }

        /** The intent that opens this step, for a caller that waits for its result. */
        fun createIntent(context: Context, nextStep: String?): Intent {
            val intent = Intent(context, NuxInfoActivity::class.java)
            intent.putExtra("next_step", nextStep)
            return intent
        }
    }

    /**
     * Handles the no-avatar dialog. Closing it shows the loading popup and saves the pending
     * request without a photo. Confirming it opens the photo chooser and sends nothing, so the
     * user saves again after picking a photo.
     */
    class SaveConfirmCallback(
        private val dialog: TextWithButtonDialog,
        private val activity: NuxInfoActivity,
        private val model: EditProfileModel
    ) : TextWithButtonDialog.ActionListener {
        override fun onClose() {
            dialog.dismiss()
            activity.popupHelper.show()
            activity.saveProfileDirect(model)
        }

        override fun onConfirm() {
            dialog.dismiss()
            activity.showPhotoChooser()
        }
    }

    /**
     * The entry animation plays only when the suggestion row appears. Hiding it is immediate.
     */
    private fun setSuggestLayoutVisible(visible: Boolean) {
        mLytSuggest.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            mLytSuggest.startAnimation(AnimationUtils.loadAnimation(this, R.anim.d))
        }
    }

}
