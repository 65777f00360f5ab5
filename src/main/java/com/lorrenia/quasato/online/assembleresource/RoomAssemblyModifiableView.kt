/*
 * Shows a web page as a card inside this constraint layout, sized by an aspect ratio taken from
 * the item's size type. showIfStarted checks the app version against androidStart and then either
 * clears the card or calls showCard. showCard decides whether the current fragment can stay,
 * builds the URL with size parameters and places a new fragment in the container. The fragment
 * calls back through EventBigCardListener to show, resize or close the card, and each change is
 * announced on the event bus after a 50 ms delay. The show and clear paths share webFragment,
 * pendantItem and fragmentManager, and touches inside the card pause the outer scroll controller.
 */
package com.lorrenia.quasato.online.assembleresource

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import appinfo.AppInfo
import bus.EventBus
import com.lorrenia.live.model.response.AssemblyPendantItem
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import events.AssemblyCardChangedEvent
import report.ErrorReporter
import scroll.ScrollController
import ui.LinkMovementHelper
import webcard.EventBigCardListener

class RoomAssemblyModifiableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), EventBigCardListener {
    private var webFragment: LiveWebPageAssemblyFragment? = null
    private var pendantItem: AssemblyPendantItem? = null
    private var scrollListener: ScrollController? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * Starts as NO_ID and is generated only once, so every later card reuses the same container
     * id.
     */
    private var containerViewId: Int = View.NO_ID

    /**
     * Inflated on first access and attached to this view, so the first use of binding builds the
     * layout.
     */
    private val binding by lazy { LinkMovementHelper.inflate(LayoutInflater.from(context), this, true) }

    fun showCard(manager: FragmentManager?, bean: AssemblyPendantItem?, canMinimize: Boolean) {
        // A null item or one without a web link returns before any state changes, so a card
        // already shown stays as it is.
        val item = bean ?: return
        if (item.moduleData?.webLink == null) {
            return
        }

        log("${item.module}----${item.sort} ---$canMinimize")

        // Any non-empty keepContainerAlive query value means an existing fragment is kept even if
        // the item changed.
        var keepContainerAlive = DeepLinkValidator.queryParameter(DeepLinkValidator.parseUri(item.moduleData?.webLink),
                "keepContainerAlive") ?: ""

        // Remember the manager so the fragment can be removed later
        fragmentManager = manager

        // Keep the current card when asked to or when it is unchanged
        if (webFragment != null) {
            // Checks run in order: keepContainerAlive first, then an equal item that is not a
            // remove type, then an update type, which clears before rebuilding; if none match, no
            // clearCard runs and the new fragment replaces the container's views below.
            when {
                keepContainerAlive.isNotEmpty() -> {
                    log("keepContainerAlive")
                    return
                }
                !item.pendantRemoveType() && pendantItem == item -> {
                    log("${item.module} current link exists")
                    return
                }
                item.pendantUpdateType() -> {
                    log("${item.module} current link change detected")
                    clearCard()
                }
            }
        }

        // Set before the ratio and URL are built, so log calls and later callbacks refer to the
        // new item.
        pendantItem = item

        val currentSizeType = normalizeSizeType(item.moduleData?.sizeType)
        applyCardRatio(currentSizeType, canMinimize)

        val finalFragmentUrl = buildWebUrl(item, canMinimize)
        log("finalUrl = $finalFragmentUrl  binding.webContainerModify.id=${binding.webContainerModify.id}")

        // The fragment is created before the container is emptied; an IllegalArgumentException is
        // reported and webFragment keeps its previous value, because it is assigned only after
        // placement.
        try {
            val newWebFragment = createFragment(finalFragmentUrl)
            binding.webContainerModify.removeAllViews()

            // Generate container ID if needed
            if (containerViewId == NO_ID) {
                containerViewId = generateViewId()
                binding.webContainerModify.id = containerViewId
            }

            // Attach the new fragment to the container
            manager?.p()?.s(binding.webContainerModify.id, newWebFragment)
                    ?.l()

            webFragment = newWebFragment
        } catch (e: IllegalArgumentException) {
            ErrorReporter.report(e)
        }
    }

    fun showIfStarted(data: AssemblyPendantItem?, fragmentManager: FragmentManager?, isThumbnail: Boolean) {
        val pendantData = data ?: return
        // Runs only when compareVersion returns zero or more; otherwise the call neither clears
        // nor shows anything.
        if (ScreenUtils2.compareVersion(AppInfo.getAppVersionName(), pendantData.androidStart) >= 0) {
            if (pendantData.pendantRemoveType()) {
                clearCard()
            } else {
                showCard(fragmentManager, pendantData, isThumbnail)
            }
        }
    }

    /**
     * Every value except "big", null included, becomes "small", so applyCardRatio's else branch is
     * not reached from showCard.
     */
    private fun normalizeSizeType(sizeType: String?): String {
        return when (sizeType) {
            "small" -> "small"
            "big" -> "big"
            else -> "small"
        }
    }

    /**
     * With ConstraintLayout, "H," computes height from width: a 1000 px wide container gets 360 px
     * height for "H,100:36" and 1500 px for "H,2:3"; needSmall overrides the type.
     */
    private fun applyCardRatio(type: String, needSmall: Boolean) {
        log("${pendantItem?.module} changeEventBigCardSize: $type")
        val layoutParams = (binding.webContainerModify.layoutParams as LayoutParams)
        if (needSmall) {
            layoutParams.dimensionRatio = "H,100:36"
            binding.webContainerModify.layoutParams = layoutParams
            return
        }

        when (type) {
            "big" -> layoutParams.dimensionRatio = "H,2:3"
            "small" -> layoutParams.dimensionRatio = "H,100:36"
            else -> {
                hideContainer()
                return
            }
        }
        binding.webContainerModify.layoutParams = layoutParams
    }

    /**
     * Only exactly 1 gives "1"; null, 0 or 2 all give "0".
     */
    private fun toSizeChangeFlag(value: Int?): String {
        return when {
            value == 1 -> "1"
            else -> "0"
        }
    }

    /**
     * When canMinimize is true, size_type is always "small" whatever the item says; for example, a
     * link ending "?a=1" with sizeType "big" and enableSizeChange 1 and canMinimize false becomes
     * "?a=1&size_type=big&enable_size_change=1".
     */
    private fun buildWebUrl(bean: AssemblyPendantItem, canMinimize: Boolean): String {
        val finalFragmentUrl = if (canMinimize) {
            val sizeType = UrlParamUtils.encode(normalizeSizeType(null))
            val canChangeSize = UrlParamUtils.encode(toSizeChangeFlag(bean.moduleData?.enableSizeChange))
            "${bean.moduleData?.webLink}" +
                    "&size_type=$sizeType" +
                    "&enable_size_change=$canChangeSize"
        } else {
            val currentSizeType = normalizeSizeType(bean.moduleData?.sizeType)
            val sizeType = UrlParamUtils.encode(currentSizeType)
            val canChangeSize = UrlParamUtils.encode(toSizeChangeFlag(bean.moduleData?.enableSizeChange))

            "${bean.moduleData?.webLink}" +
                    "&size_type=$sizeType" +
                    "&enable_size_change=$canChangeSize"
        }

        return finalFragmentUrl
    }

    private fun createFragment(url: String): LiveWebPageAssemblyFragment {
        // Registers this view so that the fragment's load, resize and close callbacks reach it.
        return LiveWebPageAssemblyFragment.newInstance(url).apply {
            setEventListener(this@RoomAssemblyModifiableView)
        }
    }

    /**
     * Hides the whole root container; only onWebContentLoaded makes it visible again through
     * showContainer.
     */
    private fun hideContainer() {
        binding.rootContainer.setGone()
        binding.webContainerModify.removeAllViews()
    }

    /**
     * Uses the manager stored by showCard and falls back to the fragment's parentFragmentManager;
     * if removal throws, the WebView is detached from its parent by hand and onDestroyView is
     * called directly.
     */
    private fun removeFragment() {
        try {
            webFragment?.let { fragment ->
                (fragmentManager ?: fragment.parentFragmentManager)
                        ?.p()?.r(fragment)?.l()
                webFragment = null
            }
        } catch (e: Exception) {
            // Try to remove the WebView if the standard method fails
            (webFragment?.webView?.parent as? ViewGroup)?.let { parent ->
                webFragment?.webView?.let { webView -> parent.removeView(webView) }
            }
            webFragment?.onDestroyView()
            log("Error removing fragment: ${e.message}")
        }
    }

    /**
     * Only update-type items announce a change once their content has loaded.
     */
    private fun refreshOnUpdate() {
        pendantItem?.let { item ->
            if (item.pendantUpdateType()) {
                rescheduleCloseEvent()
            }
        }
    }

    private val closeEventRunnable = Runnable {
        EventHandler.postCloseEvent()
    }

    /**
     * Removing before posting means several calls within 50 ms produce a single
     * AssemblyCardChangedEvent.
     */
    private fun rescheduleCloseEvent() {
        removeCallbacks(closeEventRunnable)
        postDelayed(closeEventRunnable, 50)
    }

    private object EventHandler {
        fun postCloseEvent() {
            EventBus.getInstance().post(AssemblyCardChangedEvent())
        }
    }

    /**
     * Scrolling is enabled at once, so the controller starts enabled until a touch arrives.
     */
    fun setScroll(listener: ScrollController?) {
        scrollListener = listener
        listener?.setScrollEnabled(true)
    }

    /**
     * Down and move pause outer scrolling while a finger is on the card; up, cancel and all other
     * actions restore it, and the event is always passed on to the children.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                scrollListener?.setScrollEnabled(false)
            }
            else -> {
                scrollListener?.setScrollEnabled(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The root stays hidden from clearCard until the page reports it has loaded.
     */
    override fun onWebContentLoaded() {
        log("${pendantItem?.module} Web content loaded")
        showContainer()
        refreshOnUpdate()
    }

    /**
     * The pending event is cancelled first so that no change is announced after the view has left
     * the window.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(closeEventRunnable)
        clearCard()
        log("${pendantItem?.module} Detached")
        super.onDetachedFromWindow()
    }

    /**
     * Unlike applyCardRatio, an unknown type hides only the web container, leaves the root visible
     * and posts no event.
     */
    override fun changeEventBigCardSize(type: String) {
        log("${pendantItem?.module} changeEventBigCardSize: $type")

        binding.webContainerModify.setVisible()
        val layoutParams = (binding.webContainerModify.layoutParams as LayoutParams)

        when (type) {
            "big" -> layoutParams.dimensionRatio = "H,2:3"
            "small" -> layoutParams.dimensionRatio = "H,100:36"
            else -> {
                binding.webContainerModify.setGone()
                return
            }
        }
        binding.webContainerModify.layoutParams = layoutParams
        rescheduleCloseEvent()
    }

    /**
     * Unlike detach, closing posts the change event after clearing.
     */
    override fun closeEventBigCard() {
        log("${pendantItem?.module} closeEventBigCard")
        clearCard()
        rescheduleCloseEvent()
    }

    fun clearCard() {
        log("${pendantItem?.module} remove")
        removeFragment()
        hideContainer()
    }

    private fun showContainer() {
        binding.rootContainer.setVisible()
    }

    companion object {
        fun log(message: String) {
            // Logging is disabled; messages are discarded.
        }
    }
}
