/*
 * Hosts a two-page ViewPager2 of expression tabs: page 0 is an emoji grid that inserts text into a
 * bound RichEditText, and page 1 is a five-column grid of collected GIFs loaded through
 * ExpressionPanelHelper into one shared LegoAdapter. setup supplies the editor, length limit,
 * fragment manager and listeners; until it runs those fields are null, so clicks reach no editor
 * or listener. The collect page reads collectTabLock only when it is bound, and later lock changes
 * go through resetCollectTab. The view is also the ExpressionTidyCallback for the tidy dialog it
 * opens, so adds, removals and sends from there flow back into the same adapter or to the panel
 * listener, and every Rx disposable created here is handed to the panel listener through
 * addDisposable.
 */
package com.lorrenia.quasato.general.expression

import android.content.Context
import android.graphics.Color
import android.os.Vibrator
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import settings.AppSettings
import event.CollectEvent
import expression.ExpressionPanelHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import logger.ExpressionLogger
import emoji.EmojiBean
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.expression.component.CommonExpressionCollectionEmptyComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionCollectionSearchMoreComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionCollectionTitleComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionEmojiComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionEmojiTextComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionGifComponent
import com.lorrenia.quasato.general.view.RichEditText
import com.lorrenia.quasato.general.view.replaceSelection
import listener.ExpressionTabListener
import listener.ExpressionTidyCallback
import listener.GifClickListener
import listener.GifPopupListener
import listener.OnClickExpressionEmptyListener
import listener.OnClickExpressionPanelListener
import listener.OnClickExpressionSearchMoreListener
import listener.OnClickExpressionTitleListener
import listener.EmojiClickListener
import bus.RxEventBus
import thread.ThreadUtils
import java.util.Timer
import java.util.TimerTask
import databinding.CommonExpressionPanelBinding

/**
 * Implements ExpressionTidyCallback so the tidy fragment opened from the collect page can report
 * GIF additions, removals, sends and dismissal back to this panel.
 */
class CommonExpressionPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ExpressionTidyCallback {

    /**
     * Inflated with attachToRoot set to true, so the panel layout becomes the child of this
     * FrameLayout as soon as the view is constructed.
     */
    private val binding = CommonExpressionPanelBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Shared by the collect page and by every ExpressionPanelHelper call below; the emoji page
     * builds its own separate adapter.
     */
    private val adapter = LegoAdapter()
    private var richEditText: RichEditText? = null
    private var fragmentManager: FragmentManager? = null
    private var panelListener: OnClickExpressionPanelListener? = null
    private var tabListener: ExpressionTabListener? = null
    /**
     * Read by bindCollectPage to choose between the locked and unlocked collection load; cleared
     * again by resetCollectTab.
     */
    private var collectTabLock = false
    private var collectTabLockDesc: String? = null
    var emojiClick: ((CharSequence, EmojiBean) -> Unit)? = null
    /**
     * These three references are captured only when the collect page is bound, so before that the
     * loading view is null and visibility changes on it do nothing.
     */
    private var recyclerView: RecyclerView? = null
    private var collectTabView: View? = null
    private var loadingView: View? = null
    /**
     * Cleared by onSearchDismiss and reported by isSearchOpened.
     */
    private var searchOpened = false
    /**
     * Holds the timer for the current backspace press so ACTION_UP, ACTION_CANCEL or an empty
     * editor can stop the repeating deletes.
     */
    private var pressTimer: Timer? = null
    private var vibrator: Vibrator? = null
    /**
     * Passed to the logger and helper calls; the value "liveroom" also keeps the collect lock flag
     * visible in setup and resetCollectTab.
     */
    private var logSourceFromPage = ""
    /**
     * Default of 1000 applies only until setup passes the caller's limit.
     */
    private var textLengthLimit = 1000

    init {
        // The safe cast leaves vibrator null when the service is unavailable, and the long-press
        // repeat then deletes without vibrating.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        initPager()
        setupBackspaceListener()
    }

    /**
     * Locked pages use the pager's measured height minus 40dp, e.g. a 600px pager at density 3
     * gives 600 - 120 = 480; unlocked pages use the cached height from getEmptyComponentHeight.
     * The status passed in is 0 on successful loads, 1 on an unlocked load error and 2 on a locked
     * load error.
     */
    private fun buildEmptyParams(status: Int, isLock: Boolean): CommonExpressionCollectionEmptyComponent.Model {
        if(isLock) {
            return CommonExpressionCollectionEmptyComponent.Model(status, binding.viewPager.measuredHeight - dpToPx(40))
        }
        val emptyComponentHeight = getEmptyComponentHeight()
        return CommonExpressionCollectionEmptyComponent.Model(status, emptyComponentHeight)
    }

    private fun bindCollectPage(holder: CommonExpressionPagerAdapter.ViewHolder) {
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.T)
        loadingView = holder.itemView.findViewById<View>(R.id.P)
        collectTabView = holder.itemView.findViewById<View>(R.id.L)
        val tabLockTv = holder.itemView.findViewById<TextView>(R.id.N)
        holder.itemView.findViewById<TextView>(R.id.K).setOnClickListener {
            panelListener?.onLockClick()
        }

        // The grid has five columns; the lookup below makes title and empty models fill a whole
        // row while each GIF takes one cell.
        val gridLayoutManager = GridLayoutManager(context, 5)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The adapter type is checked on every call, and getOrNull means a position
                // outside the current list falls back to one span instead of throwing.
                return when (recyclerView.adapter) {
                    is LegoAdapter -> {
                        when ((recyclerView.adapter as LegoAdapter).u()?.getOrNull(position)) {
                            // 标题和空页面占5个span
                            is CommonExpressionCollectionTitleComponent.Model,
                            is CommonExpressionCollectionEmptyComponent.Model -> {
                                5
                            }
                            // 其他占一个span
                            else -> 1
                        }
                    }
                    else -> 1
                }
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        this.recyclerView = recyclerView
        // GIF taps send only when isCanSend is true; otherwise they are routed to the same
        // onLockClick handler as the lock button.
        this.adapter.x(CommonExpressionGifComponent(object : GifClickListener {
            override fun onGifClick(gifBean: ChatGifBean, watermarkUrl: String?, isCanSend: Boolean) {
                if (isCanSend) {
                    panelListener?.onSendGif(gifBean, watermarkUrl)
                } else {
                    panelListener?.onLockClick()
                }
            }
        }, object : GifPopupListener {
            override fun onPopupDelete(gifBean: ChatGifBean, watermarkUrl: String?) {
                // Deletion goes through showSelectPanel with a one-item list holding the GIF's
                // tenorId, or an empty string when it has none; once the callback reports zero
                // left, removeGifsFromList is called with an empty id list and unlocked status-0
                // empty params.
                val removeDisposable = ExpressionPanelHelper.showSelectPanel(adapter, mutableListOf(gifBean.tenorId.orEmpty()), null, false, { left ->
                    if (left == 0) ExpressionPanelHelper.removeGifsFromList(adapter, emptyList(), buildEmptyParams(0, false))
                }, sourceFromPage = logSourceFromPage, entrySource = "collection")
                removeDisposable?.let { panelListener?.addDisposable(it) }
            }

            override fun onPopupTopping(gifBean: ChatGifBean, watermarkUrl: String?) {
                // Topping passes the collection page name for logging, and the returned
                // disposable, if any, is handed to the panel listener.
                val addDisposable = ExpressionPanelHelper.updateCollectedGif(adapter, gifBean, source = logSourceFromPage, page = "collection")
                addDisposable?.let { panelListener?.addDisposable(it) }
            }

            override fun onPopupCollect(gifBean: ChatGifBean, watermarkUrl: String?) {
                val addDisposable = ExpressionPanelHelper.collectGif(adapter, gifBean, watermarkUrl, page = "recommend")
                addDisposable?.let { panelListener?.addDisposable(it) }
            }
        }, logEppanelPos = logSourceFromPage, logExpressionType = "gif"))

        // The title model opens the tidy dialog, which reports back through this view's
        // ExpressionTidyCallback methods.
        this.adapter.x(CommonExpressionCollectionTitleComponent(object : OnClickExpressionTitleListener {
            override fun onTitleClick() {
                showTidyFragment()
            }
        }))

        // Tapping the empty placeholder always retries the locked load, whatever state produced
        // the placeholder.
        this.adapter.x(CommonExpressionCollectionEmptyComponent(object : OnClickExpressionEmptyListener {
            override fun onEmptyClick() {
                loadLockedCollect()
            }
        }))

        this.adapter.x(CommonExpressionCollectionSearchMoreComponent(object : OnClickExpressionSearchMoreListener {
            override fun onSearchMoreClick() {
                showSearchMoreFragment()
            }
        }))

        // The adapter is attached only after all four components are registered on it.
        recyclerView.adapter = this.adapter

        // The lock branch shows the lock overlay with the description, or an empty string when
        // none was given, and loads with locked empty params; otherwise the overlay is hidden and
        // the normal load runs.
        if (collectTabLock) {
            collectTabView?.visibility = View.VISIBLE
            tabLockTv.text = collectTabLockDesc.orEmpty()
            loadLockedCollect()
        } else {
            collectTabView?.visibility = View.GONE
            loadCollectGifs()
        }
    }

    private fun loadCollectGifs() {
        // The same handler fills both error slots of showListPanel: it hides the loading view and
        // builds a collection page with no GIFs and status 1.
        val onError: (String) -> Unit = {
            loadingView?.visibility = View.GONE
            adapter.q(ExpressionPanelHelper.collectionPage(emptyList(), buildEmptyParams(1, false)))
        }
        // The first lambda runs before loading, emptying the list and showing the loading view;
        // the second receives the loaded GIFs and builds the page with status-0 unlocked empty
        // params.
        val bindDisposable = ExpressionPanelHelper.showListPanel({
            adapter.q(emptyList<Any>())
            loadingView?.visibility = View.VISIBLE
        }, {
            loadingView?.visibility = View.GONE
            adapter.q(ExpressionPanelHelper.collectionPage(it, buildEmptyParams(0, false)))
        }, onError, onError)
        bindDisposable?.let { panelListener?.addDisposable(it) }
    }

    /**
     * Mirrors loadCollectGifs except that both empty params use the locked height, with status 2
     * on error.
     */
    private fun loadLockedCollect() {
        val onError: (String) -> Unit = {
            loadingView?.visibility = View.GONE
            adapter.q(ExpressionPanelHelper.collectionPage(emptyList(), buildEmptyParams(2, true)))
        }
        val bindDisposable = ExpressionPanelHelper.showListPanel({
            adapter.q(emptyList<Any>())
            loadingView?.visibility = View.VISIBLE
        }, {
            loadingView?.visibility = View.GONE
            adapter.q(ExpressionPanelHelper.collectionPage(it, buildEmptyParams(0, true)))
        }, onError, onError)
        bindDisposable?.let { panelListener?.addDisposable(it) }
    }

    private fun setupBackspaceListener() {
        // A plain click sends a DEL down/up pair straight to the editor, deleting one character or
        // span as a hardware key would.
        binding.backspace.setOnClickListener {
            val keyEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
            val upEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
            richEditText?.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent)
            richEditText?.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
        }

        // The touch listener returns true for every event, so the click listener above only fires
        // through the explicit performClick on ACTION_UP.
        binding.backspace.setOnTouchListener(object : View.OnTouchListener {
                private var longPressed = false

                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // On press a fresh timer waits 300ms, then schedules a repeating task on the
                    // same timer every 50ms; each tick hops to the main thread to delete. Held for
                    // one second, that is about 1 + 700 / 50 = 15 deletes.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        richEditText?.requestFocus()
                        pressTimer = Timer()
                        longPressed = false
                        pressTimer?.schedule(object : TimerTask() {
                            override fun run() {
                                longPressed = true
                                pressTimer?.schedule(object : TimerTask() {
                                    override fun run() {
                                        ThreadUtils.postToMainThread {
                                            // A missing editor counts as length 0, so the repeat
                                            // stops both when the text runs out and when no editor
                                            // is set.
                                            if ((richEditText?.length() ?: 0) <= 0) {
                                                pressTimer?.cancel()
                                                pressTimer = null
                                            } else {
                                                // Pattern {0, 20} with repeat -1 gives one 20ms buzz
                                                // per repeated delete and no looping.
                                                vibrator?.vibrate(longArrayOf(0, 20), -1)

                                                val keyEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                                                val upEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                                                richEditText?.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent)
                                                richEditText?.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
                                            }
                                        }
                                    }
                                }, 0, 50)
                            }
                        }, 300)
                    }
                    // Releasing cancels the repeat; a short press never set longPressed, so
                    // performClick triggers the single delete of the click listener, while a long
                    // press ends without an extra delete.
                    if (event.action == MotionEvent.ACTION_UP) {
                        pressTimer?.cancel()
                        pressTimer = null
                        if (!longPressed) {
                            v.performClick()
                        }
                    }
                    // Cancel stops the timer without clicking, so an interrupted gesture deletes
                    // nothing more.
                    if (event.action == MotionEvent.ACTION_CANCEL) {
                        pressTimer?.cancel()
                    }
                    return true
                }
            })
    }

    private fun initPager() {
        // The pager adapter calls back with each bound position; 0 binds the emoji grid, 1 the
        // collection grid, and other positions are left unbound.
        binding.viewPager.adapter = CommonExpressionPagerAdapter(context) { position, holder ->
            when (position) {
                0 -> {
                    bindEmojiPage(holder)
                }
                1 -> {
                    bindCollectPage(holder)
                }
                else -> {

                }
            }
        }
        // Selecting a page swaps the highlighted tab background, logs the tab show and tells the
        // tab listener "emoji" or "collection".
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        binding.emojiTab.setBackgroundResource(R.drawable.e)
                        binding.collectTab.setBackgroundColor(Color.TRANSPARENT)
                        ExpressionLogger.logTabShow(logSourceFromPage, "emoji")
                        tabListener?.onTabSelected("emoji")
                    }
                    1 -> {
                        binding.emojiTab.setBackgroundColor(Color.TRANSPARENT)
                        binding.collectTab.setBackgroundResource(R.drawable.e)
                        ExpressionLogger.logTabShow(logSourceFromPage, "collection")
                        tabListener?.onTabSelected("collection")
                    }
                }

            }
        })
        // Tab clicks only change currentItem; the page-change callback above does the
        // highlighting, logging and notifying.
        binding.emojiTab.setOnClickListener {
            binding.viewPager.currentItem = 0
        }
        binding.collectTab.setOnClickListener {
            binding.viewPager.currentItem = 1
        }
    }

    private fun bindEmojiPage(holder: CommonExpressionPagerAdapter.ViewHolder) {
        val emojiRecyclerView: RecyclerView = holder.itemView.findViewById<RecyclerView>(R.id.U)
        // Emojis use a seven-column grid with their own adapter, separate from the shared
        // collection adapter.
        emojiRecyclerView.layoutManager = GridLayoutManager(context, 7)
        val emojiAdapter = LegoAdapter()
        emojiAdapter.x(CommonExpressionEmojiComponent(object : EmojiClickListener {
            override fun onEmojiClick(text: CharSequence, emojiBean: EmojiBean) {
                richEditText?.let { editText ->
                    editText.requestFocus()
                    // Text is inserted only if it fits: with limit 1000 and 998 characters
                    // present, a 2-character emoji gives 1000 and is inserted, a 3-character one
                    // is skipped. emojiClick still fires either way, but nothing runs at all when
                    // no editor is set.
                    if (textLengthLimit >= editText.length() + text.length) {
                        editText.replaceSelection(text.toString())
                    }
                    emojiClick?.invoke(text, emojiBean)
                }
            }
        }, logSourceFromPage, null, "emoji"))
        // The text-emoji component gets the same insert-and-notify handling as the image emoji
        // component above.
        emojiAdapter.x(CommonExpressionEmojiTextComponent(object : EmojiClickListener {
            override fun onEmojiClick(text: CharSequence, emojiBean: EmojiBean) {
                richEditText?.let { editText ->
                    editText.requestFocus()
                    if (textLengthLimit >= editText.length() + text.length) {
                        editText.replaceSelection(text.toString())
                    }
                    emojiClick?.invoke(text, emojiBean)
                }
            }
        }, logSourceFromPage, null, "emoji"))
        // Items are loaded into the emoji adapter before it is attached to the grid.
        emojiAdapter.q(ExpressionPanelHelper.getEmojiItems())
        emojiRecyclerView.adapter = emojiAdapter
    }

    /**
     * 初始化表情栏，同时订阅收藏事件以更新收藏列表
     */
    fun setup(pLogSourceFromPage: String,
              pCollectTabLock: Boolean = false,
              pCollectTabLockDesc: String? = null,
              pRichEditTextView: RichEditText?,
              rRichEditTextLengthLimit: Int,
              pFragmentManager: FragmentManager?,
              pOnClickExpressionPanelListener: OnClickExpressionPanelListener,
              pOnClickExpressionTabListener: ExpressionTabListener?
    ) {
        this.logSourceFromPage = pLogSourceFromPage
        this.collectTabLock = pCollectTabLock
        this.collectTabLockDesc = pCollectTabLockDesc

        this.richEditText = pRichEditTextView
        this.textLengthLimit = rRichEditTextLengthLimit
        this.fragmentManager = pFragmentManager
        this.panelListener = pOnClickExpressionPanelListener
        this.tabListener = pOnClickExpressionTabListener

        // In the "liveroom" source the lock flag is always shown; elsewhere it follows the collect
        // lock setting.
        if (pLogSourceFromPage == "liveroom") {
            binding.collectLockFlag.visibility = VISIBLE
        } else {
            binding.collectLockFlag.visibility = if (pCollectTabLock) VISIBLE else GONE
        }

        // GIFs collected anywhere that posts a CollectEvent are added to the shared adapter on the
        // main thread; the empty error lambda swallows stream errors, and the subscription is
        // handed to the panel listener for disposal.
        RxEventBus.getDefault().toObservable(CollectEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                ExpressionPanelHelper.addGifToList(adapter, it.gifBean, it.watermarkUrl)
            }) {}?.let {
                panelListener?.addDisposable(it)
            }
    }

    /**
     * 处理外部单个表情的添加
     */
    override fun onGifSelected(gifBean: ChatGifBean, watermarkUrl: String?) {
        // Adds the GIF through the same helper used for CollectEvent.
        ExpressionPanelHelper.addGifToList(adapter, gifBean, watermarkUrl)
    }

    /**
     * 处理外部多个表情的移除
     */
    override fun onSelectionChanged(tenorIdList: List<String>) {
        // Unlocked status-0 empty params are passed so the placeholder can be shown if the removal
        // leaves nothing.
        ExpressionPanelHelper.removeGifsFromList(adapter, tenorIdList, buildEmptyParams(0,false))
    }

    override fun onGifSent(gifBean: ChatGifBean, watermarkUrl: String?) {
        panelListener?.onSendGif(gifBean, watermarkUrl)
    }

    fun isSearchOpened(): Boolean {
        return searchOpened
    }

    /**
     * Scrolling to position 0 happens only when the caller asks for it; the flag is cleared either
     * way.
     */
    override fun onSearchDismiss(isScrollListTop: Boolean) {
        searchOpened = false
        if (isScrollListTop) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun onManageModeChanged(managing: Boolean) {
        // The manage sheet reports its close as the end of manage mode.
        if (!managing) onSearchDismiss(false)
    }

    /**
     * Unlocking always hides the lock overlay and reloads with the unlocked path; outside
     * "liveroom" the lock flag's visibility is left as it was.
     */
    fun resetCollectTab() {
        collectTabLock = false
        if (logSourceFromPage == "liveroom") {
            binding.collectLockFlag.visibility = VISIBLE
        }
        collectTabView?.visibility = if (collectTabLock) VISIBLE else GONE
        loadCollectGifs()
    }

    private fun showSearchMoreFragment() {
        // Without a fragment manager nothing is shown; the search fragment gets this view as its
        // listener and is opened with the "recommend" page name.
        fragmentManager?.let {
            CommonExpressionSearchMoreFragment.newInstance(null, logSourceFromPage, "recommend")
                .apply {
                    listener = this@CommonExpressionPanelView
                    searchOpened = true
                }.let { f ->
                    f.showDialog(it,"CommonExpressionSearchFragment")
                }
        }
    }

    private fun showTidyFragment() {
        // The tidy fragment gets this view through setCallback before it is shown.
        fragmentManager?.let {
            CommonExpressionTidyFragment.newInstance(sourceFromPage = logSourceFromPage)
                .apply {
                    setCallback(this@CommonExpressionPanelView)
                    searchOpened = true
                }.let { f ->
                    f.showDialog(it,"CommonExpressionTidyFragment")
                }
        }
    }

    /**
     * 收藏为空时占位组件的高度：pager 高度减去上下边距和一行表情的高度，算出后缓存
     */
    private fun getEmptyComponentHeight(): Int {
        // Any positive value, whether computed earlier or loaded from AppSettings, is returned
        // without measuring again.
        if (emptyHeight > 0) return emptyHeight
        val pagerWidth = binding.viewPager.measuredWidth
        val pagerHeight = binding.viewPager.measuredHeight

        val paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.f)
        val paddingBottom = ResourceUtils.getDimensionPixelSize(R.dimen.f)
        val paddingStart: Int = ResourceUtils.getDimensionPixelSize(R.dimen.e)
        val paddingEnd: Int = ResourceUtils.getDimensionPixelSize(R.dimen.e)
        val emojiWidth: Int = ResourceUtils.getDimensionPixelSize(R.dimen.g)
        val dividerWidth = emojiWidth

        // Example: width 1080 with 30px start and end paddings gives 1020; minus 10 × 60px emoji
        // width leaves 420, so itemWidth is 84; with height 600 and 30px top and bottom paddings,
        // 600 - 60 - 84 - 60 = 396.
        val horizonDiff = pagerWidth - paddingStart - paddingEnd
        val gridRestWidth = horizonDiff - 10 * emojiWidth
        val itemWidth = gridRestWidth / 5
        val restVSpace = pagerHeight - paddingTop - paddingBottom - itemWidth - dividerWidth
        // Only a positive result is stored and cached; an unmeasured pager (height 0) yields a
        // negative result, and the previous value is returned unchanged.
        if (restVSpace > 0) {
            AppSettings.saveCollectionEmptyHeight(restVSpace)
            emptyHeight = restVSpace
            return emptyHeight
        }
        return emptyHeight
    }

    /**
     * Starts from the value saved in AppSettings, so a height computed by an earlier panel
     * instance is reused without measuring again.
     */
    private var emptyHeight: Int = AppSettings.getCollectionEmptyHeight()

    companion object
}
