/*
 * Puts two draggable floating entrances on a party room page, one for the room programme and one
 * for a room task. onViewCreated runs the subclass init hook, then starts observing a task view
 * model and a programme manager from ServiceLocator, then runs the finishing hook. Each update
 * shows its entrance, attaches a new drag helper and sets its click. Page messages re-read the
 * programme from the room extra or clear it. Programme showings and clicks are sent to analytics
 * with the room's id and type.
 */
package com.lorrenia.ktvlib.base.fragment

import analytics.AnalyticsTracker
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.viewmodel.PartyBaseViewModel
import com.lorrenia.ktvlib.bean.RoomTaskBean.RoomTaskBean
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.view.RoomProgrammeEntranceView
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setSafeClick
import com.lorrenia.quasato.ktv.bean.RoomProgramBean
import com.lorrenia.quasato.online.feature.task.PendantRoomTaskView
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import drag.DragHelper
import drag.DragHelperBuilder
import drag.DragListener
import app.AppHolder
import locator.ServiceLocator
import pendant.PendantManager

abstract class BaseDraggableFloatFragment : PartyBaseFragment() {

    protected val programmeEntranceView: RoomProgrammeEntranceView by bindView(R.id.bm)
    protected val taskEntranceView: PendantRoomTaskView by bindView(R.id.em)

    /**
     * Both are fetched from ServiceLocator when the fragment object is built, before any view
     * exists.
     */
    private val roomTaskViewModel = ServiceLocator.get(PartyBaseViewModel::class.java)
    private val programmeViewModel = ServiceLocator.get(PendantManager::class.java)

    private var programmeDragHelper: DragHelper<RoomProgrammeEntranceView>? = null
    private var taskDragHelper: DragHelper<PendantRoomTaskView>? = null

    protected open fun onViewInit() {}
    protected open fun observeViewModels() {
        // Observers are tied to the view's lifecycle, so they stop when the view is destroyed. A
        // null task is ignored, while a null programme is still passed on.
        roomTaskViewModel.taskLiveData.observe(viewLifecycleOwner) { task ->
            task?.let(::showTask)
        }

        programmeViewModel.programmeLiveData.observe(viewLifecycleOwner) { programme ->
            showProgramme(programme)
        }
    }

    protected fun onBindingsFinished() {}

    /** The page's layout: this one's entrances, and a subclass's own floats. */
    protected open fun getLayoutId(): Int = R.layout.party_draggable_float

    /** The room's join answer reached the page. */
    protected open fun onRoomInfoReady() {}

    override fun onJoinRoom(joinRoomRes: JoinRoomRes, isMaster: Boolean, isReconnected: Boolean) {
        // The base class handles the join first, so the room info is in place when the hook runs.
        super.onJoinRoom(joinRoomRes, isMaster, isReconnected)
        onRoomInfoReady()
    }

    /** A float a finger has dropped comes over the page's other floats. */
    protected fun onFloatViewDragged(view: View) = bringToFront(view)

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        //视图未就绪时不处理
        if (!isViewReady()) return
        when (msg.what) {
            810027 -> {
                // Nothing is shown if there is no room extra or it has no program.
                AppHolder.getRoomManager().getRoomExtra()?.program?.let(::showProgramme)
            }
            810060 -> {
                programmeViewModel.clearProgramme()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order is init hook, then observers, then finishing hook. Observers need
        // viewLifecycleOwner, which exists only once the view is created.
        super.onViewCreated(view, savedInstanceState)
        onViewInit()
        observeViewModels()
        onBindingsFinished()
    }

    private fun showProgramme(programme: RoomProgramBean?) {
        // Updates can arrive after the fragment is detached, and the view is left alone then.
        if (activity == null) {
            return
        }
        programmeEntranceView.apply {
            setVisibility(View.VISIBLE)
            setData(programme)
        }

        // Each showing attaches a fresh helper and replaces the stored one. STICKY_X mode is used
        // only for the programme entrance.
        programmeDragHelper = DragHelperBuilder.attach(programmeEntranceView)
            .mode(DragHelper.Mode.STICKY_X)
            .listener(object : DragListener {
                override fun onDrag(view: View) {
                    //拖动结束位置在屏幕左半边时使用靠左背景
                    val isStickyLeft = (view.x < ScreenUtils.getScreenWidth() / 2)
                    programmeEntranceView.setBg(isStickyLeft)
                    bringToFront(programmeEntranceView)
                }
            })
            .build()

        programmeEntranceView.setSafeClick {
            // A click does something only when both the programme and its actionUrl are present.
            // It then sends the URL as message 810008 and logs a popup event and a click event.
            programme?.let {
                programme.actionUrl?.let {
                    sendMessage(810008, it)
                    AnalyticsTracker.getInstance().track("programme_popup", null, null, null)
                    AnalyticsTracker.getInstance().trackClick("party_room", "programme", null, buildTrackParams(programme))
                }
            }
        }
        // An exposure event is logged on each showing, even when the programme is null.
        AnalyticsTracker.getInstance().track("party_room", "programme", null, buildTrackParams(programme))
    }

    private fun showTask(task: RoomTaskBean) {
        if (activity == null) {
            return
        }
        taskEntranceView.apply {
            setVisibility(View.VISIBLE)
            updateTask(task)
        }
        // The task helper uses the default drag mode, and a drop only brings the view to the
        // front.
        taskDragHelper = DragHelperBuilder.attach(taskEntranceView)
            .listener(object : DragListener {
                override fun onDrag(view: View) {
                    bringToFront(taskEntranceView)
                }
            })
            .build()

        taskEntranceView.setSafeClick {
            sendTaskMessage(task)
        }
    }

    private fun bringToFront(view: View) {
        view.bringToFront()
    }

    private fun sendTaskMessage(task: RoomTaskBean) {
        AppHolder.post(810049, null)
    }

    /**
     * have_programme is true only when the programme has a non-null programEntrance. A null
     * programme gives false, and null room values are stored as null.
     */
    private fun buildTrackParams(programBean: RoomProgramBean?) = HashMap<String, Any?>(3).apply {
        put("room_id", AppHolder.getRoomManager().getRoom()?.id)
        put("room_type", AppHolder.getRoomManager().getRoom()?.roomMode)
        put("have_programme", programBean?.programEntrance != null)
    }
}
