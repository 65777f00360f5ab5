/*
 * Shows a family's live rooms or, when there are none, its party rooms in a horizontal list built
 * from lists passed in the fragment arguments. newInstance packs the rooms, lives and family id
 * into a bundle, and onCreate reads them back. onViewCreated registers the item binders, attaches
 * the adapter and fills it once through refreshItems. Item clicks come back through the two
 * listener callbacks, which log and track the click; room clicks also open a deeplink. Touches on
 * the list are passed on to the host through TouchListener.
 */
package com.lorrenia.quasato.familylib.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setSpacing
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.familyinterface.bean.FamilyLiveBean
import com.lorrenia.quasato.general.bean.FamilyRoomBean
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.EmptyRoomBinder
import com.lorrenia.quasato.familylib.component.FamilyLiveAdapter
import com.lorrenia.quasato.familylib.component.NormalRoomBinder
import com.lorrenia.quasato.familylib.component.RoomClickAdapter
import com.lorrenia.quasato.familylib.component.RoomListAdapter
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import logs.LogRecorder
import pageinfo.PageInfoProvider

class FamilyRoomAndLiveFragment: BaseFragment(), RoomClickAdapter.RoomClickListener, FamilyLiveAdapter.OnLiveClickListener, PageInfoProvider {
    private val recyclerView: RecyclerView by viewBinding(R.id.r5)
    private val adapter = LegoAdapter()

    /**
     * Read from the arguments in onCreate; null when the key was absent or held null.
     */
    private var rooms: ArrayList<FamilyRoomBean>? = null
    private var lives: ArrayList<FamilyLiveBean>? = null
    private var familyId: String?=null

    /**
     * Set directly on the instance in newInstance, not stored in the arguments bundle, so onCreate
     * never restores it.
     */
    private var touchListener: TouchListener?=null
    companion object {
        fun newInstance(rooms: ArrayList<FamilyRoomBean>?, lives: ArrayList<FamilyLiveBean>?, familyId: String?,lisenter: TouchListener):
                Fragment {
            return FamilyRoomAndLiveFragment().apply {
                touchListener = lisenter
                val bundle = Bundle().apply {
                    // These keys must match the ones read back in onCreate.
                    putParcelableArrayList("family_room_list", rooms)
                    putParcelableArrayList("family_live_list", lives)
                    putString("familyId", familyId)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rooms = arguments?.getParcelableArrayList("family_room_list")
        lives = arguments?.getParcelableArrayList("family_live_list")
        familyId = arguments?.getString("familyId")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.a0, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.apply {
            // The fragment itself is handed to each binder, which is why it implements both click
            // listener interfaces.
            B(EmptyRoomBinder(this@FamilyRoomAndLiveFragment))
            B(RoomListAdapter(this@FamilyRoomAndLiveFragment))
            B(NormalRoomBinder(this@FamilyRoomAndLiveFragment))
            B(FamilyLiveAdapter(this@FamilyRoomAndLiveFragment))
        }
        recyclerView.adapter = adapter
        // Items scroll sideways, not reversed.
        val layoutManager = LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setOnTouchListener { v, event -> handleTouch(v, event) }
        refreshItems()
    }

    // Tells the listener whether a finger is down or moving on the list; never consumes the event.
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touchListener?.onTouchStateChanged(true)
            }
            MotionEvent.ACTION_UP -> {
                touchListener?.onTouchStateChanged(false)
            }
        }
        // Returning false leaves the event to the RecyclerView, so scrolling and item clicks still
        // work.
        return false
    }

    private fun refreshItems() {
        // Lives take priority: a non-empty lives list is shown with the narrower 5-unit spacing
        // and the method returns early, so rooms are ignored even when present.
        lives.takeIf { !it.isNullOrEmpty() }?.let {
            adapter.u(it.map {
                FamilyLiveAdapter.LiveItemModel(it)
            })
            recyclerView.setSpacing(ResourceUtils.res2px(5),0,ResourceUtils.res2px(5),0)
            return
        }
        // Only reached when lives is null or empty; rooms then use the wider 9-unit spacing.
        recyclerView.setSpacing(ResourceUtils.res2px(9),0,ResourceUtils.res2px(9),0)
        // Example: rooms null or empty gives one placeholder item with id "-1" and a create-party
        // deeplink; one room gives a single RoomItem; three rooms give three NormalRoomModel
        // items.
        when{
            rooms.isNullOrEmpty()-> adapter.u(listOf(EmptyRoomBinder.EmptyRoomModel("-1","sm://parties/create")))
            rooms?.size == 1->adapter.u(rooms?.map {
                RoomListAdapter.RoomItem(it)
            })
            else->adapter.u(rooms?.map {
                NormalRoomBinder.NormalRoomModel(it)
            })
        }
    }

    override fun onLiveItemClick(id: String, liveRoomId: String?, liveSource: Int?) {
        LogRecorder.getInstance().logClick("family_main","family_live_ff","",null)
        // Null or any value other than 0 or 1 is reported as "other".
        val source = when(liveSource){
            0 -> "voiceroom"
            1 -> "liveroom"
            else -> "other"
        }
        AnalyticsTracker.track(
            "community_familyhomepage_click",
            AnalyticsTracker.AnalyticsEventBuilder()
                .putString("family_source", getSourceName())
                .putAll(mutableMapOf(*commonParams(), "room_id" to id, "room_type" to source))
        )
    }

    override fun onRoomSelected(id: String, deeplink: String?) {
        // Unlike onLiveItemClick, this uses the host's page and source names rather than fixed
        // strings.
        LogRecorder.getInstance().logClick(getPageName(),"family_room",getSourceName(),mapOf(*commonParams(), "room_id" to id))
        AnalyticsTracker.track(
            "community_familyhomepage_click",
            AnalyticsTracker.AnalyticsEventBuilder()
                .putString("family_source", getSourceName())
                .putAll(mutableMapOf(*commonParams(), "room_id" to id, "room_type" to "voiceroom"))
        )
        // Tracking happens before navigation; the deeplink is tagged with the "familyhomepage"
        // source before it is opened.
        DeeplinkRouter.open(context, FamilyUrlResolver.withSource(deeplink,"familyhomepage"))
    }

    /**
     * Shared by both click handlers; family_id may be null if the arguments lacked it.
     */
    private fun commonParams(): Array<Pair<String,Any?>>{
        return arrayOf(
            "family_id" to familyId
        )
    }

    override fun getSourceName(): String {
        // Falls back to an empty string when the host activity is not an SMBaseActivity.
        return (activity as? SMBaseActivity)?.getSourceName() ?: ""
    }

    override fun getPageName(): String {
        // Without an SMBaseActivity host, the fragment's class name serves as the page name.
        return (activity as? SMBaseActivity)?.getPageName() ?: this::class.java.name
    }

    /**
     * Receives true on down and move events and false on up.
     */
    interface TouchListener{
        fun onTouchStateChanged(isTouching:Boolean)
    }
}
