/*
 * Inflates the live room content through LiveContentBinding in createContentView and hands its
 * child views to callers through getters, each of which returns null until that binding exists.
 * initViews wires the headphone button to the InteractiveListener and registers a listener that
 * binds the web page stub once it is inflated. The web page is created only on demand: showWebPage
 * inflates the stub the first time, the inflate listener fills webPageBinding, and setupWebPage
 * then passes on the stored show listener, so setWebPageShowListener has to be called before that
 * first showWebPage to take effect. translateForKeyboard shifts a fixed set of views up by the
 * keyboard height and resetTranslation puts them back.
 */
package com.lorrenia.livelib.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.livehouse.view.LiveHouseShowListView
import com.lorrenia.livelib.room.livehouse.view.LiveHouseShowStateView
import com.lorrenia.livelib.room.livehouse.view.LiveHouseTimerView
import com.lorrenia.livelib.sticker.StickersMovementPanel
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setPressedAlpha
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.view.LiveWebPageLayout
import com.lorrenia.quasato.online.view.RechargeParticularEnterView
import manager.RoomManager
import databinding.LiveContentBinding
import databinding.LiveUserinfoBinding
import databinding.WebPageBinding

class RoomNewInteractiveView: RoomVerticalSwitchLayout {

    /**
     * The default for attrs lets the view also be built from code.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    /**
     * Set only in createContentView; until then every getter and binding?. call below does nothing
     * or returns null.
     */
    private var binding: LiveContentBinding? = null
    /**
     * Stays null until the web page stub is first inflated by showWebPage.
     */
    private var webPageBinding: WebPageBinding? = null

    override fun initViews() {
        super.initViews()
        // ViewStub calls this listener from inside inflate(), so webPageBinding is already set
        // when setupWebPage continues.
        binding?.webPageStub?.setOnInflateListener { stub, inflated ->
            webPageBinding = WebPageBinding.bind(inflated)
        }
        // Dims the headphone icon while pressed; its debounced click asks the listener to dismiss
        // the interactive layer.
        binding?.liveUserinfo?.imgHeadphone?.setPressedAlpha(0.5f)
        binding?.liveUserinfo?.imgHeadphone?.setOnDebouncedClick {
            interactiveListener?.onInteractiveDismiss()
        }
    }

    /**
     * Sizes the spacer to the notch height so the content begins below it.
     */
    override fun setContentOffset(notchTop: Int) {
        binding?.notchSpace?.setLayoutHeight(notchTop)
    }

    private var interactiveListener: InteractiveListener? = null
    private var webPageShowListener: LiveWebPageLayout.WebPageShowListener? = null

    interface InteractiveListener {
        fun onInteractiveDismiss()
    }

    fun setInteractiveListener(listener: InteractiveListener) {
        interactiveListener = listener
    }

    fun setWebPageShowListener(listener: LiveWebPageLayout.WebPageShowListener) {
        webPageShowListener = listener
    }

    fun getFlFruitGameContainer(): ViewGroup? {
        return binding?.flFruitGameContainer
    }

    fun getChatDanmuViewStub(): ViewStub? {
        return binding?.chatDanmuStub
    }

    fun getAnnouncementViewStub(): ViewStub? {
        return binding?.announcementStub
    }

    fun getLiveHouseShowStateView(): LiveHouseShowStateView? {
        return binding?.liveHouseShowStateView
    }

    fun getLiveHouseTimerView(): LiveHouseTimerView? {
        return binding?.liveHouseTimerView
    }

    fun getMBlankView(): View? {
        return binding?.blankView
    }

    fun getImgHeadphone(): View? {
        return binding?.liveUserinfo?.imgHeadphone
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden icon also gives up its space in the layout.
     */
    fun setImgHeadphoneVisibility(isVisibility: Boolean) {
        binding?.liveUserinfo?.imgHeadphone?.setVisibility(if (isVisibility) View.VISIBLE else View.GONE)
    }

    fun getMLikeLayout(): LikeLayout? {
        return binding?.likeLayout
    }

    fun getMStickersMovementPanel(): StickersMovementPanel? {
        return binding?.stickersMovementPanel
    }

    fun getLiveUserinfoBinding(): LiveUserinfoBinding? {
        return binding?.liveUserinfo
    }

    fun getMPkRootLayout(): ViewGroup? {
        return binding?.pkRootLayout
    }

    fun getMRechargeEnterView(): RechargeParticularEnterView? {
        return binding?.liveUserinfo?.rechargeEnterView
    }

    fun getLiveHouseShowListView(): LiveHouseShowListView? {
        return binding?.liveUserinfo?.liveHouseShowListView
    }

    fun getLiveContentBinding(): LiveContentBinding? {
        return binding
    }

    fun getLiveChatView(): LiveRoomChatView? {
        return binding?.liveChatView
    }

    fun getLiveWebEventContainer(): LiveWebEventContainer? {
        return binding?.liveUserinfo?.liveWebEventContainer
    }

    fun getLiveStickerStaticView(): LiveStickerStaticView? {
        return binding?.liveUserinfo?.liveStickerStaticView
    }

    fun getVActiveComponentBottomLine(): View? {
        return binding?.liveUserinfo?.activeComponentBottomLine
    }

    fun getRoomLoadingView(): LiveRoomLoadingView? {
        return binding?.roomLoadingView
    }

    fun getMVideoStatusView(): View? {
        return binding?.liveUserinfo?.videoStatusView
    }

    fun getMGatewayStatusView(): View? {
        return binding?.liveUserinfo?.gatewayStatusView
    }

    fun getMTopInfoView(): View? {
        return binding?.liveUserinfo?.topInfoView
    }

    fun getMultiplayerVideoFrame(): FrameLayout? {
        return binding?.multiplayerVideoFrame
    }

    /**
     * The binding is stored before its root is returned, so initViews and the getters reach the
     * same inflated views.
     */
    override fun createContentView(): View {
        binding = LiveContentBinding.inflate(LayoutInflater.from(context))
        return binding?.root!!
    }

    /**
     * Dropping the listener stops headphone clicks from reaching it after release.
     */
    override fun release() {
        super.release()
        interactiveListener = null
    }

    /**
     * The stub is inflated first so that the inflate listener can set webPageBinding before the
     * show listener is attached; showWebPage calls this only while webPageBinding is null.
     */
    private fun setupWebPage() {
        binding?.webPageStub?.inflate()
        webPageBinding?.webPageLayout?.setShowListener(webPageShowListener)
    }

    /**
     * Hides the page only while it is expanded; if the page was never created this does nothing.
     */
    fun closeWebPage() {
        val webPage = webPageBinding?.webPageLayout
        if (webPage != null && webPage.isWebPageExpanded()) {
            webPage.hideWebPage()
        }
    }

    /**
     * When the live config disables likes, the like layout keeps its current visibility; otherwise
     * it is shown and anchored to a view inside the bottom operation layout.
     */
    fun showLikeButton() {
        if (RoomManager.getLiveConfig().isLikeDisabled()) {
            return
        }
        binding?.likeLayout?.visibility = View.VISIBLE
        binding?.likeLayout?.setReferenceView(binding?.bottomOperationLayout?.findViewById<View>(R.id.D7))
    }

    /**
     * False when the web page has never been inflated.
     */
    fun isWebPageShowing(): Boolean {
        return webPageBinding?.webPageLayout?.isWebPageVisible() ?: false
    }

    /**
     * Undoes translateForKeyboard, so both methods must move the same set of views; the bottom bar
     * is made visible again here.
     */
    fun resetTranslation() {
        binding?.apply {
            bottomBar.apply {
                translationY = 0f
                setVisible()
            }
            liveChatView.translationY = 0f
            bottomOperationLayout.translationY = 0f
            keyboardShiftLayer.translationY = 0f
            liveUserinfo.keyboardShiftPanel.applyTranslationY(0f)
            keyboardShiftOverlay.translationY = 0f
            keyboardShiftFooter.translationY = 0f
            liveHouseShowStateView.translationY = 0f
        }
    }

    /**
     * Example: a keyboard height of 800 gives each listed view a translationY of -800f, lifting it
     * 800 px, while the bottom bar is also hidden with setInvisible. The keyboard shift panel
     * takes the offset through applyTranslationY instead of the property.
     */
    fun translateForKeyboard(keyboardHeightInPx: Int) {
        binding?.apply {
            bottomBar.apply {
                translationY = -keyboardHeightInPx.toFloat()
                setInvisible()
            }
            liveChatView.translationY = -keyboardHeightInPx.toFloat()
            bottomOperationLayout.translationY = -keyboardHeightInPx.toFloat()
            keyboardShiftLayer.translationY = -keyboardHeightInPx.toFloat()
            liveUserinfo.keyboardShiftPanel.applyTranslationY(-keyboardHeightInPx.toFloat())
            keyboardShiftOverlay.translationY = -keyboardHeightInPx.toFloat()
            keyboardShiftFooter.translationY = -keyboardHeightInPx.toFloat()
            liveHouseShowStateView.translationY = -keyboardHeightInPx.toFloat()
        }
    }

    /**
     * A null url or fragment manager returns at once, before the page is created.
     */
    fun showWebPage(url: String?, fragmentManager: FragmentManager?) {
        url ?: return
        fragmentManager ?: return

        if (webPageBinding == null) {
            setupWebPage()
        }
        webPageBinding?.webPageLayout?.showWebPage(url, fragmentManager)
    }
}
