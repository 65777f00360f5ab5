/*
 * Hosts one user's profile screen: onCreate reads the target user id and source details from the
 * launching intent, builds a ProfileFragment, and onContentChanged places it into the layout. Key
 * events, new intents, memory trims and focus changes are passed on to that fragment. When a
 * signed-in user views someone else's profile, a more menu offers share, block or unblock, and
 * report; the block dialog asks the presenter to flip the block state, and onBlockStateChanged
 * writes the result back into the fragment's user model. When the fragment reports loaded family
 * data, bound social accounts are drawn as icons in a bar whose extra icons hide as a scroll
 * offset grows.
 */
package com.lorrenia.quasato.profile

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import account.UserManager

import analytics.AnalyticsTracker

import app.AppComponent

import bus.RxBus

import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.familyinterface.bean.SocialMediaInfo
import com.lorrenia.quasato.general.view.dialog.STBaseDialogView
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.profile.bean.ReqBindMedia
import com.lorrenia.quasato.profile.bean.UserProfileFamilyBean
import com.lorrenia.quasato.profile.presenter.BlockUserPresenter
import com.lorrenia.quasato.reported.ReportHelper
import com.lorrenia.quasato.share.ShareRecordActivityHelper
import com.lorrenia.quasato.share.friend.ShareToFriendsActivity
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard
import com.lorrenia.quasato.util.LaunchSourceHelper

import config.ConfigHolder

import dialogs.DialogUtils

import guide.VisitorGuideManager

import menu.DialogMenuAdapter
import menu.DialogMenuItem

import notifier.NotifierRegistry

import profilecontract.ProfilePresenter
import profilecontract.ProfileView

import profileevent.NavIconEvent

import sharing.ShareHelper

import java.util.ArrayList

/**
 * 个人主页页面
 */
class ProfileActivity : MVPActivity<ProfilePresenter, ProfileView>(), View.OnClickListener, ProfileView,
    ProfileFragment.ProfileLoadListener {

    companion object Companion

    /**
     * 参数：userId - 用户ID
     */

    private var launchSource: String? = null
    /**
     * Required intent extra; onCreate finishes the screen when it is null or empty.
     */
    private var userId: String? = null
    private var cardKey: String? = null
    private var msgSource: String? = null
    private var msgSourceId: String? = null
    /**
     * Compared with collabMode in onContentChanged; only the exact value "collab" turns on
     * scroll-on-load.
     */
    private var isCollab: String? = null
    private val collabMode = "collab"
    /**
     * Taken from the "logBean" extra, or built from the "source" extra when that is non-empty and
     * no bean was passed; its page feeds getSourceName.
     */
    private var logBean: LogRecordBean? = null

    /**
     * Assigned in onCreate before setContentView, because setContentView triggers
     * onContentChanged, which uses it.
     */
    private lateinit var profileFragment: ProfileFragment

    private var backButton: ImageButton? = null

    val mIvMenu: ImageView by bindView<ImageView>(R.id.iv_menu)

    /**
     * Container for social-account icons, filled by renderSocialMediaIcons and thinned by
     * updateBindIconsVisibility.
     */
    private var bindLayout: ViewGroup? = null;

    private var moreMenuDialog: SMAlertDialog? = null

    /**
     * Each menu item carries a type code that the click handler switches on: 4 share, 1 block or
     * unblock, 2 report, 3 cancel. The block label follows userBean.isBlocked at the moment the
     * menu opens.
     */
    private fun showMoreMenu(userBean: UserModel) {
        val menuItems = ArrayList<DialogMenuItem>()
        var item: DialogMenuItem
        menuItems.add(DialogMenuItem(getString(R.string.share), 0, 4))
        item = DialogMenuItem(
            getString(
                if (userBean.isBlocked) R.string.text_unblock else R.string.text_block
            ), 0, 1
        )
        menuItems.add(item)
        item = DialogMenuItem(getString(R.string.text_Report), 0, 2)
        menuItems.add(item)
        item = DialogMenuItem(getString(R.string.Cancel), 0, 3)
        menuItems.add(item)
        moreMenuDialog = DialogUtils.createDialog(
            this,
            STBaseDialogView.Builder(this)
                .setCancelable(false)
                .setAdapter(DialogMenuAdapter(menuItems, this))
                .setOnItemClickListener { parent, view, position, id ->
                    when (menuItems[position].type) {
                        // 分享
                        4 -> {
                            // Sharing goes through the login check, and the launch happens only
                            // when the guard emits true.
                            LoginGuard(this)
                                .requireLogin(true)
                                .subscribe {
                                    if (it) {
                                        // The fragment's current model is read at click time
                                        // instead of using the captured userBean, and nothing is
                                        // launched if it is not loaded.
                                        val curUserModel = profileFragment.getUserModel()
                                        if (curUserModel != null) {
                                            ShareToFriendsActivity.launchUserShare(this, curUserModel)
                                        }
                                    }
                                }
                        }
                        // 屏蔽 / 取消屏蔽
                        1 -> {
                            if (!this.isValidActivity()) {
                                LoginGuard(this)
                                    .requireLogin(false)
                                    .subscribe {
                                        if (it) {
                                            createBlockDialog(userBean).show()
                                        }
                                    }
                            }
                        }
                        // 举报
                        2 -> {
                            // Report needs a user id; when the model or its id is null, nothing
                            // opens.
                            val userId = profileFragment.getUserModel()?.userID
                            userId?.let {
                                if (!this.isValidActivity()) {
                                    ReportHelper.openReport(this, 2, userId)
                                }
                            }
                        }
                    }
                    // Runs for every item, including cancel (type 3), which has no branch of its
                    // own.
                    moreMenuDialog?.dismiss()
                }
                .build(),
            true
        )
        // The dialog is shown only while the activity is alive.
        if (moreMenuDialog != null && this.isAlive()) {
            moreMenuDialog?.show()
        }
    }

    private var shareHelper: ShareRecordActivityHelper? = null

    private fun showLoginGuide() {
        // Shows the "profile_login" guide only when the manager returns a bean for that key.
        val guide = VisitorGuideManager.getGuideBean("profile_login")
        guide?.let {
            VisitorGuideManager.showGuide(this, it)
        }
    }

    /**
     * Updates the cached model so the next menu and block dialog show the new state.
     */
    override fun onBlockStateChanged(isBlocked: Boolean) {
        profileFragment.getUserModel()?.isBlocked = isBlocked
    }

    override fun showMessage(message: String?) {
        if (message != null) {
            ToastUtils.showShort(message)
        }
    }

    override fun getSourceName(): String {
        // Falls back to "other" when there is no logBean or its page is null.
        return logBean?.page ?: "other"
    }

    /**
     * Returns without a dialog when the fragment has no user model yet, and shows it only while
     * the activity is available.
     */
    fun showBlockDialog() {
        val userModel = profileFragment.getUserModel() ?: return
        val dialog = createBlockDialog(userModel)
        if (ActivityUtils.isAvailable(this)) {
            dialog.show()
        }
    }

    /**
     * Null and non-positive resource ids are ignored, so no toast appears for them.
     */
    override fun showMessageRes(errorRes: Int?) {
        if (errorRes != null && errorRes > 0) {
            showMessage(ResourceUtils.getString(errorRes))
        }
    }

    /**
     * The fragment gets the first chance at every key event, and the activity handles only events
     * it does not consume.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val consume = profileFragment.dispatchKeyEvent(event)
        if (consume) return true
        return super.dispatchKeyEvent(event)
    }

    override fun createPresenter(): ProfilePresenter = BlockUserPresenter()

    fun getShareHelper(): ShareHelper? {
        return shareHelper
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results to the share helper's callback manager so share flows started from this
        // screen receive their outcome; does nothing before the helper exists.
        shareHelper?.callbackManager?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imb_backward -> finish()
            R.id.play_status_bar -> {
                PlayManagerActivity.start(this)
            }
        }
    }

    /**
     * setContentView in onCreate triggers this, so the fragment, back button and menu are wired
     * right after the layout is inflated.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        // 初始化 Fragment
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Places the fragment into the stb_profile container, replacing anything already there.
        transaction.replace(R.id.stb_profile, profileFragment)
        transaction.commit()
        val isCollabMode = collabMode == isCollab
        if (isCollabMode) {
            profileFragment.setScrollOnLoad(true)
        }
        backButton = findViewById<View>(R.id.imb_backward) as ImageButton
        backButton?.setOnClickListener(this)

        val myUserId = UserManager.getCurrentUserId()
        // The menu is hidden when no one is signed in (null id) or when the profile belongs to the
        // current user.
        if (myUserId == null || myUserId == userId) {
            mIvMenu.setVisibility(View.GONE)
        } else {
            mIvMenu.setVisibility(View.VISIBLE)
            mIvMenu.setOnClickListener {
                profileFragment.getUserModel()?.let { userBean ->
                    showMoreMenu(
                        userBean
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        launchSource = LaunchSourceHelper.parseSource(intent)
        // The launch source is parsed before super.onCreate, and injection follows after it.
        super.onCreate(savedInstanceState)
        AppComponent.getWorkConfiguration().injectProfileActivity(this)
        userId = intent.getStringExtra("userId")
        cardKey = intent.getStringExtra("cardKey")
        isCollab = intent.getStringExtra("is_collab")
        logBean = intent.getParcelableExtra<LogRecordBean>("logBean")
        val sourceString = intent.getStringExtra("source")
        if (sourceString?.isNotEmpty() == true && logBean == null) {
            logBean = LogRecordBean(getPageName(), sourceString, 0)
        }
        msgSource = intent.getStringExtra("msg_source")
        msgSourceId = intent.getStringExtra("msg_source_id")
        // Finishing and returning here skips setContentView, so onContentChanged never runs
        // against an unassigned profileFragment.
        if (userId == null || userId!!.isEmpty()) {
            finish()
            return
        } else {
            // Source passed to the fragment: if getSourceName is "other" and msgSource is
            // non-empty, msgSource is used (for example "push"); otherwise logBean.source when
            // non-empty, else getSourceName.
            profileFragment = ProfileFragment.FACTORY.newInstance(
                userId!!,
                if (getSourceName() == "other" && !msgSource.isNullOrEmpty()) (msgSource
                    ?: "other") else
                    (if (logBean?.source.isNullOrEmpty()) getSourceName() else
                        logBean?.source
                            ?: ""),
                "profile",
                cardKey
            )
            profileFragment.setLoadListener(this)
            // The page-open event is recorded only on the path where a fragment is created.
            AnalyticsTracker.getInstance().recordPageOpen(getPageName(), null, getSourceName(), null)
        }

        // 将布局扩展到状态栏下面
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
        // On Lollipop and later, the translucent flag is cleared and the layout is stretched under
        // a transparent status bar the window draws itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        setContentView(R.layout.activity_profile)

        // Bus events already marked handled are skipped; the rest switch the nav icons between
        // dark and light sets.
        addDisposable(
            RxBus.getInstance().toObservable(NavIconEvent::class.java)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    if (!it.isHandled()) {
                        updateNavIcons(it.isDarkIcon())
                    }
                }
        )

        // backButton is already set here, because setContentView above ran onContentChanged; the
        // screen starts with the white icon set.
        updateNavIcons(false)
        bindLayout = findViewById(R.id.layout_bind)
        val helper = ShareRecordActivityHelper(this)
        shareHelper = helper
        // The helper is registered as a lifecycle observer and kept so onActivityResult and
        // getShareHelper can reach it.
        lifecycle.addObserver(helper)

        showLoginGuide()

    }

    /**
     * true picks the black back and more drawables; false picks the white ones.
     */
    private fun updateNavIcons(isLogin: Boolean) {
        if (isLogin) {
            backButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.common_icon_navigation_back_selector))
            mIvMenu.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_more_black_selector))
        } else {
            backButton?.setImageDrawable(ResourceUtils.getDrawable(R.drawable.common_icon_navigation_back_white_selector))
            mIvMenu.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_more_white_selector))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        profileFragment.onIntentReceived(intent)
    }

    override fun getPageName(): String {
        return "profile"
    }

    override fun onPause() {
        // Clears the launch source stored by LaunchSourceHelper before the screen pauses.
        LaunchSourceHelper.reset()
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        NotifierRegistry.getInstance().attach(this, false)
    }

    override fun onResume() {
        ConfigHolder.onPageResumed(this)
        super.onResume()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        profileFragment.onTrimMemory(level)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        profileFragment.onFlagChanged(hasFocus)
    }

    // 设置我的绑定渠道
    private fun renderSocialMediaIcons(socialMedia: SocialMediaInfo?) {
        // A null socialMedia gives mode 0 and an empty list, so the bar is cleared and stays
        // empty.
        val myBindMode = socialMedia?.showType ?: 0 // 0 表示只显示一个
        val channelList = socialMedia?.boundAccounts ?: emptyList()

        // Existing icons are removed first so repeated loads do not stack duplicates.
        bindLayout?.let { layout ->
            layout.removeAllViews()
            if (channelList.isNotEmpty()) {
                // Mode 0 draws a single icon, the first bound account in SORT_CHANNEL order, and
                // tapping it opens a popup for the whole socialMedia info instead of a deep link.
                if (myBindMode == 0) {
                    val bindAccount =
                        socialMedia?.getFirstBind(ReqBindMedia.SORT_CHANNEL)
                    bindAccount?.let { account ->
                        val iconView = ImageView(layout.context)
                        iconView.setImageResource(ReqBindMedia.getIconId(account.channel))
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.marginEnd = ResourceUtils.dpToPx(8)
                        iconView.setOnClickListener {
                            AnalyticsTracker.getInstance()
                                .recordClick(
                                    getPageName(),
                                    "social_account_btn",
                                    getSourceName(),
                                    null
                                )
                            SocialAccountsPopup.show(it, socialMedia)
                        }
                        layout.addView(iconView, params)
                        AnalyticsTracker.getInstance().recordShow(
                            getPageName(),
                            "${account.channel}_btn",
                            getSourceName(),
                            null
                        )
                    }
                } else {
                    // Other modes draw one icon per bound channel in SORT_CHANNEL order, each
                    // opening its own deep link, with the same 8dp end margin.
                    for (channel in ReqBindMedia.SORT_CHANNEL) {
                        if (socialMedia != null && socialMedia.isBind(channel)) {
                            val account = socialMedia.getBindChannel(channel)
                            account?.let { item ->
                                val iconView = ImageView(layout.context)
                                iconView.setImageResource(ReqBindMedia.getIconId(item.channel))
                                val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                params.marginEnd = ResourceUtils.dpToPx(8)
                                iconView.setOnClickListener {
                                    item.deepLink(layout.context)
                                    AnalyticsTracker.getInstance()
                                        .recordClick(
                                            getPageName(),
                                            "${channel}_btn",
                                            getSourceName(),
                                            null
                                        )
                                }
                                layout.addView(iconView, params)
                                // A show event keyed by channel is recorded for every icon
                                // actually added.
                                AnalyticsTracker.getInstance().recordShow(
                                    getPageName(),
                                    "${channel}_btn",
                                    getSourceName(),
                                    null
                                )
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Above an offset of 0.1 every icon but the first is hidden; at or below it all are shown.
     * With three icons and offset 0.5, children 1 and 2 become GONE. A bar with zero or one child
     * is left untouched.
     */
    fun updateBindIconsVisibility(changedOffset: Float) {
        val layout = bindLayout
        layout?.let {
            val childCount = layout.childCount
            if (childCount > 1) {
                if (changedOffset > 0.1f) {
                    for (i in 1 until childCount) {
                        val child = layout.getChildAt(i)
                        child.visibility = View.GONE
                    }
                } else {
                    for (i in 0 until childCount) {
                        val child = layout.getChildAt(i)
                        child.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Fragment callback that redraws the social bar each time family data arrives, including null.
     */
    override fun onProfileFamilyLoaded(bean: UserProfileFamilyBean?) {
        renderSocialMediaIcons(bean?.socialMedia)
    }

    /**
     * The title, content and confirm label depend on the current block state. Confirming dismisses
     * the dialog and calls blockUser with the opposite of isBlocked, so a blocked user gets false;
     * a null userID sends no request.
     */
    private fun createBlockDialog(userBean: UserModel): SMAlertDialog {
        val dialog = SMAlertDialog.Builder(this).create()
        val layout =
            LayoutInflater.from(this).inflate(R.layout.layout_block_dialog, null, false)
        val tvTitle = layout.findViewById<TextView>(com.appsflyer.R.id.title)
        val tvCancel = layout.findViewById<TextView>(R.id.btn_cancel)
        val tvBlock = layout.findViewById<TextView>(R.id.btn_block)
        val tvContent = layout.findViewById<TextView>(com.appsflyer.R.id.content)
        if (userBean.isBlocked) {
            tvTitle.text = ResourceUtils.formatString(
                R.string.block_users_list_unblock_dialog_title,
                userBean.stageName
            )
            tvContent.text = ResourceUtils.getString(R.string.unblock_user_dialog_content)
            tvBlock.text = ResourceUtils.getString(R.string.text_unblock)
        } else {
            tvTitle.text =
                ResourceUtils.formatString(R.string.block_user_title_template, userBean.stageName)
            tvContent.text =
                ResourceUtils.formatString(R.string.block_user_dialog_content_tips, userBean.stageName)
            tvBlock.text = ResourceUtils.getString(R.string.text_block)
        }
        tvCancel.setOnClickListener { view1 ->
            dialog.dismiss()
        }
        tvBlock.setOnClickListener { view12 ->
            dialog.dismiss()
            userBean.userID?.let { userId ->
                presenter.blockUser(userId, !userBean.isBlocked)
            }
        }
        dialog.setCustomView(layout)
        return dialog
    }

}
