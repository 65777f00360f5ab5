/*
 * Runs the signed-in user's own profile tab. In onCreate it creates a ProfileFragment for the
 * current user id, embeds it into the stb_profile container once the view exists, and forwards
 * trim-memory, hidden, focus and intent callbacks to it. Around that child it manages the top bar
 * icons: their tint follows YoutubeBindEvent, and the social link icon follows the SocialMediaInfo
 * delivered through onProfileFamilyLoaded. An avatar change goes from the change-cover dialog
 * through picker or camera into a square crop, then uploads with a local rollback on failure. Bus
 * events and successful uploads all end in profileFragment.requestData, so the child must exist
 * before subscribeEvents runs.
 */
package com.lorrenia.quasato.profile

import analytics.AnalyticsTracker
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.api.ApiClient
import app.api.ResultCallback
import app.AppComponent
import avatar.VirtualCharacterManager
import com.google.gson.reflect.TypeToken
import com.melodi.android.melodi.R
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.common.view.dialog.AlertDialogHelper
import com.lorrenia.common.view.dialog.TextWithButtonDialog
import com.lorrenia.quasato.bean.UpLoadImage
import com.lorrenia.quasato.common.CommonConfig
import com.lorrenia.quasato.core.mvp.base.BaseMainFragment
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.PhotoPicker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.familyinterface.bean.SocialMediaInfo
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.profile.bean.GiftInfoBean
import com.lorrenia.quasato.profile.bean.ReqBindMedia
import com.lorrenia.quasato.profile.bean.UserProfileFamilyBean
import com.lorrenia.quasato.shared.analytics.EventReporter
import com.lorrenia.quasato.user.model.AvatarChangedEvent
import com.lorrenia.quasato.feature.web.WebPage
import config.ClickThrottle
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import statusbar.StatusBarCallback
import statusbar.StatusBarHelper
import entity.ContestResponse
import functions.Consumer
import launcher.ActivityLauncher
import logging.LogParams
import network.ResponseCallback
import permissions.PermissionRequest
import app.prefs.AppPrefs
import prompt.PermissionPrompt
import rx.EventBus
import rx.RxTransformers
import schedulers.RxSchedulers
import session.UserManager
import social.MapBuilder
import social.MatchGameViewModel
import social.ProfileUpdatedEvent
import social.YoutubeBindEvent
import topbar.TopBarIconsEvent
import userevents.AvatarUpdatedEvent
import userevents.RecordingDeletedEvent
import userevents.UserInfoChangedEvent
import virtualchar.OpenAvatarEvent
import virtualchar.VirtualCharacterPositionEvent
import virtualchar.VirtualCharacterRequestEvent
import wallet.CurrencyStore

/**
 * Registered in onCreate as click listener and ProfileLoadListener on the child ProfileFragment.
 * onClick therefore also receives ids such as img_avatar that this fragment never binds itself.
 */
class UserFragment : BaseMainFragment(), LogParams, View.OnClickListener, ProfileFragment.ProfileLoadListener {
    /**
     * Assigned in onCreate; onTrimMemory and the other forwarding overrides assume onCreate has
     * already run.
     */
    private lateinit var profileFragment: ProfileFragment
    /**
     * Holds the last valid YoutubeBindEvent; its dark-style flag picks the black or light variant
     * of the link icon in updateSocialMediaIcon.
     */
    private var youtubeBindEvent: YoutubeBindEvent? = null

    private val profileManager = CommonConfig.getInstance()
    /**
     * Set before the gift-info request and cleared in onComplete, so repeated tab selections don't
     * start overlapping requests.
     */
    private var giftInfoLoading = false
    private val eventBus: EventBus = EventBus.getDefault()

    private var topBarLayout: LinearLayout? = null
    private var closeButton: ImageButton? = null
    private var friendsButton: ImageButton? = null
    private var settingsButton: ImageButton? = null
    private var virtualCharactersButton: ImageButton? = null
    private var shareButton: ImageButton? = null
    private var markerImage: ImageView? = null
    /**
     * Holds the path returned by PhotoPicker.getCapturePath, read back when request code 2
     * returns.
     */
    private var cameraPath: String? = null
    private var userId: String? = null
    private var linkMeButton: ImageButton? = null
    private var linkMarkerImage: ImageView? = null
    /**
     * Set by onProfileFamilyLoaded and null until the child reports. While null, the link button
     * opens the bind dialog and both icon methods leave the link drawable unchanged.
     */
    private var socialMediaInfo: SocialMediaInfo? = null
    /**
     * Optional argument handed straight to the ProfileFragment factory.
     */
    private var cardKey: String? = null

    private val userRepository: ApiClient = AppComponent.get().apiClient

    /**
     * Forwards to the child, which exists from onCreate on.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        profileFragment.onTrimMemory(level)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponent.get().injectUserFragment(this)
        userId = UserManager.getCurrentUserId()
        cardKey = arguments?.getString("cardKey")
        // Built here rather than in onViewCreated, because subscribeEvents and the forwarding
        // overrides use it before any view exists.
        profileFragment = ProfileFragment.FACTORY.newInstance(userId, getPageName(), "profile", cardKey)
        profileFragment.setClickListener(this)
        //this 作为 ProfileLoadListener
        profileFragment.setLoadListener(this)
        // Must come after profileFragment is assigned, since every refresh callback calls into it.
        subscribeEvents()
        checkAvatarTip()
    }

    /**
     * Applies only to onboarded users whose cached profile is missing or has no avatar. The
     * dialog's confirm button leads into the same change-cover dialog as tapping the avatar, but
     * skips the storage permission request.
     */
    private fun checkAvatarTip() {
        if (AppPrefs.isOnboarded) {
            val currentUser = UserManager.getCurrentUser()
            if (currentUser == null || !currentUser.hasAvatar) {
                val btd = TextWithButtonDialog()
                btd.title = getString(R.string.user_tip_avatar)
                btd.buttonText = getString(R.string.user_text_add_avatar)
                btd.iconRes = R.drawable.icon_camera_colorful
                //点击监听事件的话
                btd.listener = object : TextWithButtonDialog.ActionListener {
                    override fun onClose() {
                        btd.dismiss()
                    }

                    override fun onConfirm() {
                        btd.dismiss()
                        showChangeCoverDialog()
                    }
                }
                // An exception from showing the dialog is swallowed and also skips the preference
                // write below.
                try {
                    btd.showDialog(requireActivity().supportFragmentManager, "")
                    AppPrefs.isAvatarTipShown = false
                } catch (e: Exception) {

                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_me, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取子碎片管理员
        childFragmentManager.beginTransaction().let {
            //添加碎片
            it.replace(R.id.stb_profile, profileFragment)
            // Committing the replace puts the single ProfileFragment instance into stb_profile;
            // replace keeps a recreated view from holding two copies of it.
            it.commit()
        }

        topBarLayout = view.findViewById(R.id.imb_top_bar)
        friendsButton = view.findViewById<ImageButton>(R.id.imb_friends)?.apply { setOnClickListener(this@UserFragment) }
        settingsButton = view.findViewById<ImageButton>(R.id.imb_settings)?.apply { setOnClickListener(this@UserFragment) }
        markerImage = view.findViewById(R.id.img_marker)
        linkMarkerImage = view.findViewById(R.id.iv_link_marker)
        closeButton = view.findViewById<ImageButton>(R.id.img_close)?.apply { setOnClickListener(this@UserFragment) }
        //关闭按钮像隐藏
        closeButton?.visibility = View.GONE
        // The link marker stays visible until a tap on the link button calls
        // profileManager.markClicked, which this check reads on later views.
        if (!profileManager.isMarkerDismissed) {//未关闭的时候
            linkMarkerImage?.visibility = View.VISIBLE
        }
        //订阅事件
        addDisposable(EventBus.getDefault().observe(YoutubeBindEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // Invalid events are dropped, so the last accepted event and tint stay in
                    // place.
                    if (it.isValid()) {
                        youtubeBindEvent = it
                        //更新icon
                        updateIconTint(it.isDarkStyle())
                    }
                })
        addDisposable(EventBus.getDefault().observeSticky(TopBarIconsEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // The sticky event replays its latest value on subscribe. Icons are hidden
                    // only when the throttle is off and the event says hidden: for example,
                    // throttle disabled and isHidden true gives setIconsVisible(true), which hides
                    // the four icons.
                    setIconsVisible(!ClickThrottle.isEnabled() && it.isHidden())
                })
        // Starts with the light icon set until a dark-style YoutubeBindEvent arrives.
        updateIconTint(false)
        adjustForKeyboard()
        //连接信息点击按钮
        linkMeButton = view.findViewById<ImageButton>(R.id.btn_link_me).apply {
            setOnClickListener {
                // With at least one bound account the popup lists the accounts; otherwise,
                // including before family data loads, the bind dialog opens.
                if (socialMediaInfo != null && socialMediaInfo!!.hasBind()) {
                    SocialAccountsPopup.show(it, socialMediaInfo)
                } else {
                    BindMediaDialog.show3(this@UserFragment, socialMediaInfo)
                }
                // Any tap hides the marker and records the click in profileManager, so
                // onViewCreated won't show it again.
                linkMarkerImage?.visibility = View.GONE
                profileManager.markClicked()
                AnalyticsTracker.getTracker().logClick(getSourceName(), "social_account_btn", getPageName(), null)
            }
        }
        //绑定媒体打点
        AnalyticsTracker.getTracker().logView(getSourceName(), "social_account_btn", getPageName(), null)
        shareButton = view.findViewById<ImageButton>(R.id.btn_share).apply {
            // The tap is always logged, but the web page opens only once a non-null shareEditLink
            // has been loaded.
            setOnClickListener {

                //插桩 分享中心页   profile_share_btn
                AnalyticsTracker.getTracker().logClick(getSourceName(), "profile_share_btn", getPageName(), null)
                //webpage 打开
                socialMediaInfo?.shareEditLink?.let { link ->
                    WebPage.launchUrl(it.context, link)
                }
            }
        }
        virtualCharactersButton = view.findViewById(R.id.btn_virtual_charaters)
        virtualCharactersButton?.setOnClickListener {
            // The when has a single branch, so the click does nothing unless
            // VirtualCharacterManager.isEnabled() returns false.
            when {
                (VirtualCharacterManager.isEnabled() == false) -> {
                    EventReporter.track("common_profilepage_topavartarbt_click")
                    EventBus.getDefault().post(OpenAvatarEvent())
                    // The current user id fills both user arguments; gender is null when no user
                    // is cached.
                    DeeplinkRouter.openUrl(context, DeepLinks.getVirtualCharactersUrl(UserManager.getCurrentUserId(),
                            UserManager.getCurrentUserId(),
                            UserManager.getCurrentUser()?.gender,
                            "vc_profile_me"))
                }
            }
        }

        //打点上报
        AnalyticsTracker.getTracker().logView(getSourceName(), "profile_share_btn", getPageName(), null)
        // With the throttle enabled this hides the four icons, since true means hidden in
        // setIconsVisible.
        setIconsVisible(ClickThrottle.isEnabled())
    }

    /**
     * 切换图标颜色
     */
    private fun updateIconTint(bindMedia: Boolean) {
        // True selects the black drawables and false the light ones. The link button is retinted
        // only while no account is bound, because a bound account shows its channel icon set by
        // updateSocialMediaIcon.
        if (bindMedia) {
            virtualCharactersButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.vc_icon_enter_black))
            settingsButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_settings_black_selector))
            friendsButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_add_friend_black_selector))
            shareButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_user_profile_share_black))
            if (socialMediaInfo != null && !socialMediaInfo!!.hasBind()) {
                linkMeButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_user_profile_bind_media_youtube_d_black))
            }
            closeButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.common_icon_navigation_back_selector))
        } else {
            virtualCharactersButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.vc_icon_enter))
            settingsButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_settings_selector))
            friendsButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.navigation_add_friend_selector))
            shareButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_user_profile_share_write))
            if (socialMediaInfo != null && !socialMediaInfo!!.hasBind()) {
                linkMeButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_user_profile_bind_media_youtube_d))
            }
            closeButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.common_icon_navigation_back_white_selector))
        }
    }

    /**
     * 按回调调整顶栏的高度和上边距
     */
    private fun adjustForKeyboard() {
        // Only visible callbacks resize the bar: its height becomes keyboardHeight and its top
        // padding the status bar height, with the other paddings kept. Hidden callbacks leave the
        // last layout in place.
        StatusBarHelper.observe(activity?.window, object : StatusBarCallback {
            override fun onStatusBarChanged(visible: Boolean, statusBarHeight: Int, keyboardHeight: Int) {
                topBarLayout?.let {
                    if (visible) {
                        val params = it.layoutParams
                        params.height = keyboardHeight
                        topBarLayout?.layoutParams = params
                        topBarLayout?.setPadding(it.paddingLeft, statusBarHeight, it.paddingRight, it.paddingBottom)
                    }
                }
            }
        })
    }

    /**
     * True hides friends, link, link marker and share; false shows all four, including the link
     * marker.
     */
    private fun setIconsVisible(visible: Boolean) {
        if (visible) {
            friendsButton?.visibility = View.GONE
            linkMeButton?.visibility = View.GONE
            linkMarkerImage?.visibility = View.GONE
            shareButton?.visibility = View.GONE
        } else {
            friendsButton?.visibility = View.VISIBLE
            linkMeButton?.visibility = View.VISIBLE
            linkMarkerImage?.visibility = View.VISIBLE
            shareButton?.visibility = View.VISIBLE
        }
    }

    /**
     * 更新 社交媒体的icon显示状态
     */
    fun updateSocialMediaIcon() {
        // Does nothing until social data has arrived. With a binding, getFirstBind picks one in
        // SORT_CHANNEL order and its channel icon replaces the link button; otherwise the YouTube
        // drawable in the current tint is used. The marker is hidden in both cases.
        if (socialMediaInfo != null) {
            if (socialMediaInfo!!.hasBind()) {
                val bind = socialMediaInfo!!.getFirstBind(ReqBindMedia.SORT_CHANNEL)
                if (bind != null) {
                    linkMeButton?.setImageDrawable(ResourceUtils.getDrawable(ReqBindMedia.getIconId(bind.channel)))
                } else if (youtubeBindEvent != null && youtubeBindEvent!!.isDarkStyle()) {
                    linkMeButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_user_profile_bind_media_youtube_d_black))
                } else {
                    linkMeButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_user_profile_bind_media_youtube_d))
                }
                linkMarkerImage?.visibility = View.GONE
            } else {
                // When no account is bound, the link button shows the bind icon matching the
                // current dark or light style.
                if (youtubeBindEvent != null && youtubeBindEvent!!.isDarkStyle()) {
                    linkMeButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_user_profile_bind_media_youtube_d_black))
                } else {
                    linkMeButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_user_profile_bind_media_youtube_d))
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK and 204 result codes are handled; any other result code is ignored.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Reloads profile data without forcing it.
                4097 -> profileFragment.requestData(force = false)
                // The picked Uri is cropped to a fixed 1:1 square at 1080x1080, and the crop comes
                // back under request code 203.
                1 -> {
                    data?.data?.let { source ->
                        CropImage.activity(source)
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setRequestedSize(1080, 1080)
                                .getIntent(activity!!)
                                .let { startActivityForResult(it, 203) }
                    }
                }
                2 -> {
                    // Crops the file at cameraPath the same way; an empty or null path skips the
                    // crop.
                    if (!TextUtils.isEmpty(cameraPath)) {
                        FileUtils.toUri(cameraPath!!).let { uri ->
                            CropImage.activity(uri)
                                    .setFixAspectRatio(true)
                                    .setAspectRatio(1, 1)
                                    .setRequestedSize(1080, 1080)
                                    .getIntent(activity!!)
                                    .let { startActivityForResult(it, 203) }
                        }
                    }
                }
                // The cropped file path is first broadcast as AvatarChangedEvent, then decoded for
                // upload. AvatarUpdatedEvent is posted even when decoding returned null and no
                // upload happens.
                203 -> {
                    val result = CropImage.getActivityResult(data)
                    val path = result?.let {
                        it.uri?.path
                    }
                    if (!TextUtils.isEmpty(path)) {
                        val avatarChangedEvent = AvatarChangedEvent()
                        avatarChangedEvent.path = path
                        eventBus.post(avatarChangedEvent)
                        path?.let {
                            val bitmap = BitmapFactory.decodeFile(it)
                            bitmap?.let { bitmap ->
                                uploadAvatar(bitmap, path)
                            }
                            EventBus.getDefault().post(AvatarUpdatedEvent(path))
                        }
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
            // 204 is matched against resultCode, not requestCode, and shows the damaged-picture
            // toast.
            204 -> showShortRes(R.string.choose_damaged_picture_tip)
        }

    }

    /**
     * Sets the cached user's avatar to the local path right away and keeps the previous value in
     * temp. Success reloads the profile; failure restores temp. The bitmap is sent Base64-encoded
     * with an image/jpeg type and a "profile" tag.
     */
    private fun uploadAvatar(bitmap: Bitmap, path: String) {
        val base64 = BitmapUtils.toBase64(bitmap)
        val param = UpLoadImage(base64, "image/jpeg", "profile")
        val temp = UserManager.getCurrentUser()?.avatar
        UserManager.getCurrentUser()?.apply {
            avatar = path
        }
        userRepository.uploadUserImage(userId ?: "", param, object : ResultCallback<ContestResponse>() {
            override fun onSuccess(model: ContestResponse) {
                //上传成功后通知profileFragment 刷新头像
                profileFragment.requestData(force = false)
            }

            override fun onFailure(message: String) {
                UserManager.getCurrentUser()?.apply {
                    avatar = temp
                }
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible refreshes gift info and logs a page view; the child is told about every
        // change, hidden or not.
        if (!hidden) {
            loadGiftInfo()
            trackProfileShow()
        }
        profileFragment.onHiddenChanged(hidden)
    }

    private fun trackProfileShow() {
        AnalyticsTracker.getTracker().logPage("profile", null, "profile", null)
    }

    override fun onPageSelected(userVisibleHint: Boolean) {
        // Gift info loads on every selection change, but the page view is logged only when the tab
        // is selected.
        loadGiftInfo()
        if (userVisibleHint) {
            trackProfileShow()
        }
    }

    override fun onFlagChanged(hasWindowFocus: Boolean?) {
        super.onFlagChanged(hasWindowFocus)
        profileFragment.onFlagChanged(hasWindowFocus)
    }

    /**
     * 绑定事件用于刷新界面
     */
    private fun subscribeEvents() {
        // One shared consumer: each of the five event types below triggers a non-forced profile
        // reload on the main thread.
        val callback = Consumer<Any> { profileFragment.requestData(false) }
        addDisposable(eventBus.observe(UserInfoChangedEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(callback))
        addDisposable(eventBus.observe(RecordingDeletedEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(callback))
        addDisposable(eventBus.observe(MatchGameViewModel::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(callback))
        addDisposable(eventBus.observe(MapBuilder::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(callback))
        addDisposable(eventBus.observe(ProfileUpdatedEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(callback))
        // Answers a position request by making the button visible, then posting its on-screen x,y
        // with its width and height. Width and height fall back to 0 when the button is null.
        addDisposable(eventBus.observe(VirtualCharacterRequestEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    virtualCharactersButton?.visibility = View.VISIBLE
                    val pos = IntArray(2)
                    virtualCharactersButton?.getLocationOnScreen(pos)
                    EventBus.getDefault().post(VirtualCharacterPositionEvent(pos, virtualCharactersButton?.width
                            ?: 0, virtualCharactersButton?.height
                            ?: 0))
                })

    }

    override fun onProfileFamilyLoaded(data: UserProfileFamilyBean?) {
        // Null data clears socialMediaInfo, after which updateSocialMediaIcon leaves the icon as
        // it was.
        socialMediaInfo = data?.socialMedia
        updateSocialMediaIcon()
    }

    /**
     * 加载以及显示礼物信息
     */
    fun loadGiftInfo() {
        // Returns early while a request is in flight.
        if (giftInfoLoading) {
            return
        }
        val callback = object : ResponseCallback<GiftInfoBean>() {
            override fun onSuccess(data: GiftInfoBean?) {
                data?.let {
                    CurrencyStore.setCurrentGold(it.currentGold)
                    CurrencyStore.setStarlight(it.starlight)
                    // The marker shows only when withdraw isn't hidden and withdrawGold is
                    // positive; for example, withdrawGold 0 hides it.
                    if (!profileManager.isWithdrawHidden) {
                        if (it.withdrawGold > 0) {
                            markerImage?.visibility = View.VISIBLE
                        } else {
                            markerImage?.visibility = View.GONE
                        }
                    } else {
                        markerImage?.visibility = View.GONE
                    }
                    profileFragment.giftInfo = data
                }
            }

            override fun onComplete() {
                giftInfoLoading = false
            }

            // Network and API errors leave the currency values, marker and child gift info
            // unchanged.
            override fun onNetworkError(e: Throwable) {
            }

            override fun onApiError(code: Int, message: String?) {
            }
        }
        // Set before subscribing. The cache transformer uses a per-user key of the form
        // gift_info_<userId>.
        giftInfoLoading = true
        userRepository.giftInfo
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.cache("gift_info_$userId", GiftInfoBean::class.java))
                .subscribe(callback)
        // Registered so the request is disposed together with the fragment's other subscriptions.
        addDisposable(callback.disposable())
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_avatar -> {
                // Asks for storage permission first. Granted opens the change-cover dialog, a
                // denial without rationale shows PermissionPrompt, and a denial with rationale
                // does nothing.
                activity?.let { PermissionRequest(it) }?.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ?.subscribe { result ->
                            if (result.granted) {
                                showChangeCoverDialog()
                            } else if (!result.shouldShowRationale) {
                                PermissionPrompt.show(activity, 0)
                            }
                        }
            }
            R.id.img_close -> {
                activity?.finish()
                AnalyticsTracker.getTracker().logAction("back", null)
            }
            R.id.play_status_bar -> PlayManagerActivity.start(activity)
            R.id.imb_settings -> {
                // Opening settings hides a visible withdraw marker and records it with
                // markShown(true).
                if (markerImage != null && markerImage?.visibility == View.VISIBLE) {
                    markerImage?.visibility = View.GONE
                    profileManager.markShown(true)
                }
                activity?.let {
                    DeeplinkRouter.openPage(it, DeepLinks.getSettingUrl())
                }
            }
            R.id.imb_friends -> activity?.let {
                DeeplinkRouter.openPage(it, DeepLinks.getFindFriendUrl())
            }
        }
    }

    private fun showChangeCoverDialog() {
        // Cancel calls PhotoPicker.startCapture. Confirm logs the cover change and stores
        // getCapturePath's result in cameraPath, which the request-code-2 branch of
        // onActivityResult reads.
        AlertDialogHelper(activity, ResourceUtils.getStringRes(R.string.recording_publish_change_cover), object : AlertDialogHelper.Listener {
            override fun onCancel() {//点击选择相册图片
                PhotoPicker.startCapture(this@UserFragment)
            }

            override fun onClick() {

            }

            override fun onShow() {

            }

            override fun onConfirm(isNever: Boolean) {//点击拍照
                ActivityLauncher.logCoverChange()
                cameraPath = PhotoPicker.getCapturePath(this@UserFragment)
            }

            override fun onDismiss() {
            }
        })
    }

    override fun getPageName(): String = "profile"
    override fun getSourceName(): String = "profile"
    override fun onIntentReceived(intent: Intent?) {
        super.onIntentReceived(intent)
        profileFragment.onIntentReceived(intent)
    }

    /**
     * Before the fragment is added the child isn't consulted, and the plain "profile" name is
     * returned.
     */
    override fun getTrackingName(): String = if (isAdded) "profile:${profileFragment.getTrackingName()}" else "profile"

    companion object
}
