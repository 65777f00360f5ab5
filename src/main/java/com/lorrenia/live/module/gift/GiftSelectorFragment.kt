/*
 * Hosts the gift selection panel as a fragment that the live room adds, shows, hides and removes
 * through GiftSelectorDelegate. Callers hand in listeners, live info, ids and preselected gifts
 * through setters before showIn, because onAttach and onViewCreated read them to load the gift
 * list, configure and bind the GiftSelectorView and wire the gift listener to it. While the view
 * exists, IPC messages trigger asset refreshes and the activity-shared view model feeds discount
 * banners for live type 2. onDestroyView and onDestroy undo that wiring: view and listener
 * release, IPC unregistration, the bottom listener's hidden callback and the navigation bar
 * restore.
 */
package com.lorrenia.live.module.gift

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.response.GiftChargeDicountBanner
import com.lorrenia.live.module.gift.view.GiftSelectorView
import com.lorrenia.live.module.gift.viewmodel.GiftSelectorViewModel
import com.lorrenia.live.utils.GiftLockHelper
import com.lorrenia.quasato.core.ipc.IpcMsg
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ActivityChecker
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.user.model.SendGiftLevelInfo
import config.AppInfo
import giftpanel.BottomListener
import giftpanel.CardListener
import giftpanel.GiftListener
import giftpanel.LoginUtils
import ipc.IpcClient
import ipc.IpcManager
import wallet.GiftBalanceCache

class GiftSelectorFragment : MVPFragment<GiftSelectorMvpView, GiftSelectorBasePresenter>(),
    GiftSelectorDelegate {

    /**
     * Set in onViewCreated and read by getGiftView and the delegate methods, which do nothing or
     * return false while it is null.
     */
    private var giftView: GiftSelectorView? = null
    private var bottomListener: BottomListener? = null

    private var giftListener: GiftListener? = null
    private var liveInfo: LoginUtils? = null

    /**
     * Container that showIn replaces into; it stays -1 until setContainerId is called, so that
     * call must come before showIn.
     */
    private var containerId: Int = -1
    private var cardListener: CardListener? = null

    /**
     * Stored by setSelectedModels and consumed only by bindData in onViewCreated, so preselected
     * gifts must be set before the view is created to take effect.
     */
    private var firstSelectedModel: GiftInfoModel? = null
    private var spareSelectedModel: GiftInfoModel? = null
    private var isShowing: Boolean = false

    private var liveAnchorUserId: Long? = null

    private var uid: String? = null

    //路由返回 source
    private var routerSource: String? = null

    /**
     * Scoped to the host activity, so its loaded data and banner are shared with other fragments
     * of that activity.
     */
    private val viewModel: GiftSelectorViewModel by activityViewModels()

    private var gameStateListener: IpcClient.IpcListener? = null

    private fun observeDiscountBanner() {
        viewModel.loadData()
        // Observing with viewLifecycleOwner stops banner delivery once the view is destroyed, so
        // giftView is not updated after that.
        viewModel.getDiscountBanner().observe(viewLifecycleOwner, ::onDiscountBannerChanged)
    }

    private fun onDiscountBannerChanged(banner: GiftChargeDicountBanner) {
        giftView?.showDiscountBanner(banner)
    }

    override fun setRouterSource(routerSource: String?) {
        this.routerSource = routerSource
    }

    override fun setUid(uid: String?) {
        this.uid = uid
    }

    override fun setLiveAnchorUserId(liveAnchorUserId: Long?) {
        this.liveAnchorUserId = liveAnchorUserId
    }

    override fun isFragmentAdded(): Boolean = this.isAdded

    override fun refreshAssets() {
        presenter.refreshAssets()
    }

    override fun createPresenter(): GiftSelectorPresenter {
        return GiftSelectorPresenter()
    }

    override fun hide() {
        isShowing = true
        val act = activity
        // The flag is updated before the activity check, so it changes even when no transaction
        // runs; the commit is synchronous and tolerates state loss.
        if (ActivityChecker.isInvalid(act)) {
            return
        }
        val ft = requireActivity().supportFragmentManager.beginTransaction()
        ft.hide(this).commitNowAllowingStateLoss()
    }

    override fun show() {
        isShowing = false
        val act = activity
        if (ActivityChecker.isInvalid(act)) {
            return
        }
        val ft = requireActivity().supportFragmentManager.beginTransaction()
        ft.show(this).commitNowAllowingStateLoss()
    }

    fun setContainerId(containerId: Int) {
        this.containerId = containerId
    }

    fun setBottomListener(listener: BottomListener?) {
        this.bottomListener = listener
    }

    override fun close() {
        try {
            val activity = activity ?: return
            if (ActivityChecker.isInvalid(activity)) {
                return
            }
            // Pops the back-stack entry named TAG that showIn adds, inclusive, so this fragment
            // leaves along with anything stacked above it; fragment manager exceptions are
            // swallowed and printed only in debug builds.
            activity.supportFragmentManager.popBackStack(
            TAG,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } catch (e: Exception) {
            if (AppInfo.isDebug()) e.printStackTrace()
        }
    }

    fun setGiftListener(listener: GiftListener?) {
        this.giftListener = listener
    }

    fun setLiveInfo(info: LoginUtils?) {
        this.liveInfo = info
    }

    fun setCardListener(listener: CardListener?) {
        this.cardListener = listener
    }

    override fun getGiftView(): GiftSelectorView? = giftView

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Assets refresh on every attach, but the gift list loads only on first entry, so liveInfo
        // must be set before attaching or no list load is triggered here.
        presenter.refreshAssets()

        if (liveInfo != null && liveInfo!!.isFirstEnter()) {
            presenter.loadGiftList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? BaseActivity)?.setDarkNav()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gift_selector, container, false)
    }

    override fun onDestroy() {
        giftListener = null
        liveInfo = null
        val activity = activity
        if (activity == null || !activity.isFinishing()) {
            (getActivity() as? BaseActivity)?.refreshNavigationBar()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        giftView?.run {
            release()
        }
        giftListener?.run {
            release()
        }
        // Pairs with onShown in onViewCreated, so the bottom listener gets one hidden call per
        // created view.
        bottomListener?.onHidden()
        firstSelectedModel = null
        // Removes the IPC listener registered in onViewCreated; without this it would keep calling
        // the presenter after the view is gone.
        gameStateListener?.run {
            IpcManager.removeListener(this)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new listener is created and registered for each view, and onDestroyView removes it.
        gameStateListener = object : IpcClient.IpcListener {
            override fun onIpcMessage(ipcMsg: IpcMsg?) {
                if (ipcMsg?.type == "type_refresh_asserts") {
                    presenter.refreshAssets()
                }
            }
        }
        IpcManager.addListener(gameStateListener!!)
        giftView = view.findViewById(R.id.gift_selector_view)

        if (giftView != null) {
            // Without liveInfo this falls back to level 0, non-anchor and gifts disabled;
            // isPreLive is true only when the gift listener reports a gift panel.
            giftView?.setup(
                level = liveInfo?.giftLevel ?: 0,
                isAnchor = liveInfo?.isAnchor ?: false,
                isGiftEnable = liveInfo?.isGiftEnabled == true,
                isPreLive = giftListener?.hasGiftPanel() == true,
                anchorId = liveAnchorUserId,
                lockState = GiftLockHelper.lockState(liveInfo?.giftLevel, liveInfo?.lockType),
                cardListener = cardListener
            )

            // Wires both directions: the view reports to giftListener, and giftListener receives a
            // handle on the view.
            giftView?.setIGiftViewListener(listener = giftListener)
            giftListener?.attachView(giftView)
        }
        giftView?.bindData(
            uid = uid,
            firstSelectedGiftinfoModel = firstSelectedModel,
            spareGiftinfoModel = spareSelectedModel,
            mRouterSource = routerSource
        )
        bottomListener?.onShown()
        // Clamps cached send limits to the current balance, e.g. goldLimit 500 with gold 300
        // becomes 300; a limit at or below the balance is kept.
        if (GiftBalanceCache.goldLimit > GiftBalanceCache.gold) {
            GiftBalanceCache.goldLimit = GiftBalanceCache.gold
        }
        if (GiftBalanceCache.silverLimit > GiftBalanceCache.silver) {
            GiftBalanceCache.silverLimit = GiftBalanceCache.silver
        }
        giftView?.updateBalance(GiftBalanceCache.gold, GiftBalanceCache.silver)

        // Only live type 2 loads and observes the discount banner.
        if (liveInfo?.liveType == 2) {
            observeDiscountBanner()
        }
    }

    override fun showIn(activity: FragmentActivity) {
        if (ActivityChecker.isInvalid(activity)) {
            return
        }
        // Right-to-left layouts get mirrored enter and exit animations.
        val isRightToLeft = ScreenUtils.isRightToLeft(activity)
        val enterRes = if (isRightToLeft) R.anim.gift_panel_enter_rtl else R.anim.gift_panel_enter
        val exitRes = if (isRightToLeft) R.anim.gift_panel_exit_rtl else R.anim.gift_panel_exit
        // replace swaps out whatever sits in containerId, and addToBackStack(TAG) creates the
        // named entry that close pops.
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterRes, exitRes)
            .replace(containerId, this, TAG)
            .addToBackStack(TAG)
            .commitAllowingStateLoss()
    }

    override fun isShowingState(): Boolean {
        return isShowing
    }

    override fun hasGiftSelected(): Boolean {
        // False while no view exists.
        return giftView?.hasSelection() ?: false
    }

    override fun setSelectedModels(firstsSelectedModel: GiftInfoModel?, spareSelectedModel: GiftInfoModel?) {
        this.firstSelectedModel = firstsSelectedModel
        this.spareSelectedModel = spareSelectedModel
    }

    override fun updateBalance(gold: Long, silver: Int) {
        giftView?.updateBalance(gold, silver)
    }

    override fun onSendGiftLevelInfo(sendGiftLevelInfo: SendGiftLevelInfo?) {
        giftView?.showGiftLevel(sendGiftLevelInfo)
    }

    companion object {

        /**
         * Serves as both the fragment tag and the back-stack name, linking showIn and close.
         */
        private const val TAG = "GiftSelectorFragment"
    }
}
