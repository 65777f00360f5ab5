/*
 * A FrameLayout that shows a per-group web card as a ChatWebPageAssemblyFragment placed under this
 * view's own id. bind loads the card info from the API and also listens on the event bus for
 * updates to the same group. Both sources go through applyInfo, which ignores an unchanged value,
 * tears down the current card and shows a new one. The page then drives the size and closing
 * through the BigCardListener callbacks. A private containerVisible flag overrides getVisibility,
 * and every size or visibility change is reported to heightListener as "big", "small" or "".
 */
package com.lorrenia.chatlib.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import api.ApiClient
import com.lorrenia.chatlib.chat.model.ChatRightBottomWebInfo
import com.lorrenia.chatlib.chat.ui.ChatWebPageAssemblyFragment
import com.lorrenia.chatlib.event.ChatRightBottomWebEvent
import com.lorrenia.quasato.core.toolkit.LifeCycleCompositeDisposable
import com.lorrenia.quasato.core.toolkit.LifeCycleDisposableBinder
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import network.SimpleResponseObserver
import report.ErrorReporter
import rx.EventBus
import rx.RxSchedulers
import scheduler.MainSchedulers

class ChatAssemblyModifiableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ChatWebPageAssemblyFragment.BigCardListener {
    private var fragmentManager: FragmentManager? = null
    private var disposables: LifeCycleCompositeDisposable? = null
    private var groupId: String? = null
    /**
     * Holds the last applied info; applyInfo compares against it with == to drop repeats.
     */
    private var webInfo: ChatRightBottomWebInfo? = null
    private var webFragment: ChatWebPageAssemblyFragment? = null
    var heightListener: HeightListener? = null

    /**
     * While false, getVisibility reports GONE whatever the stored visibility is.
     */
    private var containerVisible: Boolean = false

    private fun showFragment() {
        // The container is marked visible before the null checks, so it stays visible even when
        // there is no info or manager.
        setContainerVisible(true)
        val info = webInfo ?: return
        val manager = fragmentManager ?: return
        try {
            // Adds size_type to the URL, for example "big" when isExpand is true.
            val fragment = createFragment(
                DeepLinkValidator.appendQueryParam(
                    info.url, "size_type", if (info.isExpand) "big" else "small"
                )
            )
            // Old children are cleared before the transaction targets this view's id.
            this@ChatAssemblyModifiableView.removeAllViews()
            manager.beginTransaction()
                .s(this@ChatAssemblyModifiableView.id, fragment)
                .l()
            webFragment = fragment
        } catch (e: IllegalArgumentException) {
            ErrorReporter.report(e)
        }
    }

    private fun removeFragment() {
        val fragment = webFragment ?: return
        val manager = fragmentManager ?: return
        manager.beginTransaction()
            .r(fragment)
            .l()
        webFragment = null
    }

    private fun applyInfo(info: ChatRightBottomWebInfo?) {
        // Without an id there is no target for the fragment transaction, so the info is ignored.
        if (id == View.NO_ID) return
        if (webInfo == info) {
            return
        }
        webInfo = info
        // Hides the card before checking the new info, so a null or empty URL leaves the card
        // cleared.
        hideWebContainer()
        if (info == null || info.url.isEmpty()) {
            return
        }
        // The height is set before the fragment is shown, so the first page load happens at the
        // intended size.
        changeBigCardSize(if (info.isExpand) "big" else "small")
        showFragment()
    }

    private fun createFragment(url: String): ChatWebPageAssemblyFragment {
        val fragment = ChatWebPageAssemblyFragment.newInstance(url)
        fragment.setBigCardListener(this)
        return fragment
    }

    private fun hideWebContainer() {
        removeFragment()
        setContainerVisible(false)
    }

    private fun setContainerVisible(v: Boolean) {
        containerVisible = v
        visibility = super.getVisibility()
    }

    // Reports GONE while the container is hidden, whatever the view's own visibility is
    override fun getVisibility() = if (containerVisible) {
        super.getVisibility()
    } else {
        View.GONE
    }

    private fun subscribeEvents() {
        disposables?.addDestroyable(
            EventBus.getInstance().toObservable(ChatRightBottomWebEvent::class.java)
                .observeOn(MainSchedulers.main())
                .subscribe {
                    // After bind, groupId is non-null, so an event with null content never matches
                    // and is skipped.
                    if (it.content?.groupId == groupId) {
                        applyInfo(it.content)
                    }
                }
        )
    }

    /**
     * On repeated calls the info is fetched again and groupId is replaced, but the lifecycle
     * binding and event subscription from the first call are kept.
     */
    fun bind(
        supportFragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        groupId: String,
    ) {
        this.fragmentManager = supportFragmentManager
        val observer = object : SimpleResponseObserver<ChatRightBottomWebInfo>() {
            override fun onSuccess(model: ChatRightBottomWebInfo) {
                applyInfo(model)
            }
        }
        ApiClient.service.loadChatRightBottomWebInfo(groupId).subscribeOn(RxSchedulers.io())
            .subscribe(observer)
        this.groupId = groupId
        if (disposables == null) {
            disposables = LifeCycleDisposableBinder.bind(lifecycle)
            subscribeEvents()
        }
        disposables?.addDestroyable(observer.disposable)
    }

    override fun onH5Ready() {
        setContainerVisible(true)
        notifyHeightChanged()
    }

    override fun changeBigCardSize(size: String) {
        // Any value other than "small", such as "big", selects BIG_HEIGHT.
        val height = if (size == "small") {
            SMALL_HEIGHT
        } else {
            BIG_HEIGHT
        }
        setLayoutHeight(this@ChatAssemblyModifiableView, height)
        notifyHeightChanged()
    }

    override fun closeBigCard() {
        hideWebContainer()
        // Clearing webInfo lets identical info arriving later be applied again instead of being
        // dropped as a repeat.
        webInfo = null
        notifyHeightChanged()
    }

    private fun notifyHeightChanged() {
        if (!containerVisible) {
            // An empty string means no card is shown.
            heightListener?.onHeightChanged("")
        } else {
            heightListener?.onHeightChanged(
                if (layoutParams.height.coerceAtLeast(SMALL_HEIGHT) == BIG_HEIGHT) "big" else "small"
            )
        }
    }

    interface HeightListener {
        fun onHeightChanged(sizeType: String)
    }

    companion object {
        /**
         * Converted once, when the companion object is first initialised.
         */
        private val BIG_HEIGHT: Int = 150.dpToPx()
        private val SMALL_HEIGHT: Int = 36.dpToPx()
    }
}
