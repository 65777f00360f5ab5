/*
 * Base fragment for the room pendant area inflated from party_pendant. onViewCreated sets the
 * click listener, subscribes to four LiveData sources through observeViewModels and then calls
 * pendantManager.fetch(), after which list, state and visibility emissions drive the views. The
 * pendant layout is shown only when the float flag from commonPendantViewModel is off and the
 * real-time flag from pendantManager is on. Handler messages reset the room pendant view or add
 * and remove real-time views, and the room pendant view's start, stop and release follow onStart,
 * onStop and onDestroyView.
 */
package com.lorrenia.ktvlib.base.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.CommonPendantViewModel
import com.lorrenia.ktvlib.base.viewmodel.PendantEventViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomInfoViewModel
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.pendant.view.RoomPendantContainer
import com.lorrenia.ktvlib.pendant.view.RoomPendantView
import com.lorrenia.ktvlib.pendant.view.RoomRealTimePendantView
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import callback.PendantCallback
import pendant.PendantManager
import locator.ServiceLocator

/**
 * @see [R.layout.party_pendant]
 *
 * 1、设置 pendant 的视图
 * 2、拉取 pendant 列表数据
 * 3、根据 pendant.state 更新视图
 * 4、根据 floatVisible 和 realTimeVisible 更新视图
 * */
abstract class BasePendantFragment : PartyBaseFragment(), RoomPendantView.Listener, PendantCallback, pklistener.PkListener {

    /**
     * These views can only be read once the view exists; handleMessage checks isViewReady before
     * touching them.
     */
    protected val pendantLayout: View by bindView(R.id.zj)
    protected val roomPendantView: RoomPendantView by bindView(R.id.Xl)
    protected val realTimePendantContainer: RoomPendantContainer by bindView(R.id.Yk)
    protected val realTimePendantView: RoomRealTimePendantView by bindView(R.id.Zk)
    protected val floatRoomChatArrowPlaceholder: View by bindView(R.id.I3)
    private val defaultPendantContainer: RoomPendantContainer by bindView(R.id.Wl)

    /**
     * Each dependency is looked up from ServiceLocator once, when the fragment is constructed.
     */
    protected val pendantManager = ServiceLocator.get(PendantManager::class.java)

    private val roomPendantViewModel = ServiceLocator.get(RoomInfoViewModel::class.java)
    protected val commonPendantViewModel = ServiceLocator.get(CommonPendantViewModel::class.java)

    private val pendantEventViewModel = ServiceLocator.get(PendantEventViewModel::class.java)

    /**
     * Exposes the private pendantEventViewModel to subclasses.
     */
    protected val roomEventViewModel: PendantEventViewModel
        get() = pendantEventViewModel

    /** The pendant area's state with the pendants' show and tap logs (commonPendantViewModel under its other name). */
    protected fun statsViewModel(): CommonPendantViewModel = commonPendantViewModel

    /** The pendant area (zj) under the name the KTV pendant page calls it. */
    @JvmName("pendantLayoutView")
    protected fun getPendantLayout(): View = pendantLayout

    /** The pendant state under the name the KTV pendant page reads it (room mode on or off). */
    protected val commonViewModel: CommonPendantViewModel
        get() = commonPendantViewModel

    /** Each resume: a subclass shows its own pendants again. */
    protected open fun onResumeRefresh() {}

    override fun onResume() {
        super.onResume()
        // Runs after super.onResume on every resume, the first one included.
        onResumeRefresh()
    }

    protected fun loadPendants() {
        pendantManager.fetch()
    }

    /**
     * Overrides should call super, or clicks on the room pendant view never reach onPendantClick.
     */
    protected open fun setupPendantView() {
        roomPendantView.setListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The bindView fields refer to ids inside this inflated layout.
        return inflater.inflate(R.layout.party_pendant, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        roomPendantView.release()
    }

    override fun onStart() {
        super.onStart()
        roomPendantView.start()
    }

    override fun onStop() {
        super.onStop()
        roomPendantView.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set and the observers are registered before the fetch starts.
        setupPendantView()
        observeViewModels()
        loadPendants()
    }


    /**
     * A null or empty list hides the view; otherwise only the first item is reported as shown, so
     * a list of three items sends one shown event, for list[0].
     */
    private fun onPendantListChanged(list: List<Any>?) {
        if (list.isNullOrEmpty()) {
            roomPendantView.visibility = View.GONE
        } else {
            roomPendantView.visibility = View.VISIBLE
            roomPendantView.setData(list)
            onPendantShown(list[0])
        }
    }

    /**
     * A null state is ignored and the placeholder keeps its current visibility.
     */
    private fun onPendantStateChanged(state: Int?) {
        state?.let {
            updatePlaceholderVisibility(it)
        }
    }

    /**
     * Both visibility handlers ignore their argument and recompute from the current values of both
     * sources, so a change in either one re-evaluates the layout.
     */
    private fun onFloatVisibleChanged(visible: Boolean?) {
        updatePendantVisibility()
    }

    private fun onRealTimeVisibleChanged(visible: Boolean?) {
        updatePendantVisibility()
    }

    open fun updatePendantVisibility() {
        // A missing float value counts as false and a missing real-time value as true, so with
        // neither set the layout is visible; float true hides it whatever the real-time value.
        val floatVisible = commonPendantViewModel.floatVisible().value ?: false
        val realTimeVisible = pendantManager.realTimeVisible().value ?: true
        setPendantLayoutVisible(!floatVisible && realTimeVisible)
    }

    /** The room PK page's players fly into the pendant's bounds. */
    override fun getPkBounds(): Rect = getPendantRect()

    /**
     * Window coordinates of realTimePendantContainer, with dimens N and M used when it has zero
     * width or height. With zero height the rect extends upward from the container's top: pos
     * (100, 500), width 0, height 0, N 120, M 80 gives left 100, top 420, right 220, bottom 500.
     */
    override fun getPendantRect(): Rect {
        val pos = IntArray(2)
        realTimePendantContainer.getLocationInWindow(pos)

        val rect = Rect()
        rect.left = pos[0]
        rect.top = pos[1]

        val width =
            if (realTimePendantContainer.width > 0) realTimePendantContainer.width else ResourceUtils.getDimension(R.dimen.N)
                .toInt()
        if (realTimePendantContainer.height > 0) {
            rect.bottom = rect.top + realTimePendantContainer.height
        } else {
            val height = ResourceUtils.getDimension(R.dimen.M)
                .toInt()
            rect.bottom = rect.top
            rect.top = rect.bottom - height
        }
        rect.right = rect.left + width
        return rect
    }

    /**
     * Only a PendantInfoModel is opened, but the click is reported to pendantManager for any item
     * type.
     */
    override fun onPendantClick(pendantView: View, pendantInfo: Any) {
        if (pendantInfo is PendantInfoModel) {
            openPendant(pendantInfo)
        }
        pendantManager.notifyPendantClicked(pendantInfo)
    }

    private fun openPendant(model: PendantInfoModel) {
        // Does nothing while the fragment has no context.
        context?.let { pendantManager.show(it, model) }
    }

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        // super still receives every message; this class acts only when the view is ready, since
        // each case touches bound views.
        if (!isViewReady()) return
        when (message.what) {
            810050 -> roomPendantView.reset()
            // A message whose obj is not a View is ignored.
            810051 -> (message.obj as? View)?.let { addRealTimeView(it) }
            810052 -> (message.obj as? View)?.let { removeRealTimeView(it) }
        }
    }

    private fun updatePlaceholderVisibility(state: Int) {
        // Only state 1 shows the placeholder; every other state hides it.
        if (state == 1) {
            floatRoomChatArrowPlaceholder.visibility = View.VISIBLE
        } else {
            floatRoomChatArrowPlaceholder.visibility = View.GONE
        }
    }

    override fun onPendantShown(pendantInfo: Any) {
        pendantManager.notifyPendantShown(pendantInfo)
    }

    private fun addRealTimeView(view: View) {
        realTimePendantView.attach(view)
    }

    private fun removeRealTimeView(view: View) {
        realTimePendantView.detach(view)
    }

    private fun setPendantLayoutVisible(visible: Boolean) {
        pendantLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Overrides should call super to keep these four subscriptions; all are tied to
     * viewLifecycleOwner and end when the view is destroyed.
     */
    protected open fun observeViewModels() {
        pendantManager.pendantList().observe(viewLifecycleOwner) { list -> onPendantListChanged(list) }
        commonPendantViewModel.pendantState().observe(viewLifecycleOwner) { state -> onPendantStateChanged(state) }
        commonPendantViewModel.floatVisible().observe(viewLifecycleOwner) { visible -> onFloatVisibleChanged(visible) }
        pendantManager.realTimeVisible().observe(viewLifecycleOwner) { visible -> onRealTimeVisibleChanged(visible) }
    }

}
