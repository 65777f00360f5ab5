/*
 * Loads room details for each id in testRoomList, turns them into room cards and shows them as
 * pages in a ViewPager2. The flow runs from initView to loadRooms and then fetchRoomExtras, which
 * combines one request per room and ends in showRoomList on success or showLoadError on failure.
 * The warning retry button starts loadRooms again. currentRoomFragment is shared by
 * PageSelectListener and the activity lifecycle methods so that only one room fragment is marked
 * selected at a time. That fragment is unselected on pause and selected again on resume.
 */
package com.lorrenia.ktvlib.test

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import api.KtvRoomApiServiceProvider
import com.lorrenia.ktvlib.feature.roomfeed.ui.fragment.FeedRoomContainerFragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.shared.models.bean.OnlineRoomCardBean
import databinding.TestViewPager2Binding
import debug.FragmentFactory
import n71.o_2
import roomcard.RoomFragmentLifecycle

class TestViewPager2Activity : BaseActivity<TestViewPager2Binding>() {

    private val roomBeanList = arrayListOf<RoomBean>()
    val CUIZHENG_TEST_ROOM_LIST = listOf(2210252L)
    val YANG_TEST_ROOM_LIST = listOf(9893L, 18735L)
    /**
     * Picks which id list is loaded; with YANG_TEST_ROOM_LIST, fetchRoomExtras builds two
     * requests, for 9893 and 18735.
     */
    var testRoomList = YANG_TEST_ROOM_LIST

    /**
     * Holds the fragment that last got onRoomSelected; it is null before any page is selected and
     * again after releaseFragment.
     */
    var currentRoomFragment: RoomFragmentLifecycle? = null

    override fun pageId(): String {
        return "TestViewPager2"
    }

    override fun getLayout(): TestViewPager2Binding {
        return TestViewPager2Binding.inflate(layoutInflater)
    }

    @SuppressLint("CheckResult")
    private fun loadRoomExtra(roomId: Long): o_2<RoomExtraBean> {
        return KtvRoomApiServiceProvider.getService()
                .getKtvRoom(roomId)
                .subscribeOn(z71.a_2.b())
    }

    @SuppressLint("CheckResult")
    private fun loadRooms() {
        fetchRoomExtras()

    }

    private fun fetchRoomExtras() {
        // The loading state is shown again when retry leads back here from the error state.
        binding.pageStateLayout.showLoadingIfHidden()

        // Requests are listed in the same order as testRoomList, so the cards come out in that
        // order too.
        val taskList = testRoomList.map { roomId ->
            loadRoomExtra(roomId)
        }
        // Combine all room requests and convert each result into a room card
        o_2.zip(
            taskList
        ) {
            // The combined results arrive as untyped items, so each one is cast, and any item that
            // is not a RoomExtraBean is dropped; the card list can therefore be shorter than
            // testRoomList.
            it.mapNotNull { raw ->
                (raw as? RoomExtraBean)?.let(::extraToRoomCard)
            }
        }.observeOn(q71.a_2.a())
            .subscribe({ list ->
                showRoomList(list)
            }, { t ->
                t.printStackTrace()
                // A failed load shows the error state, and its retry button runs loadRooms again.
                showLoadError()
            })?.let { addDispose(it) }
    }

    private fun showLoadError() {
        ToastUtils.show("获取列表失败")
        binding.pageStateLayout.showWarningMessage("retry")
    }

    private fun showRoomList(beanList: List<OnlineRoomCardBean>) {
        ToastUtils.show("获取列表成功")
        binding.pageStateLayout.showContentState()
        // A new adapter is built from the cards each time a load succeeds.
        val pageAdapter = TestRoomPageAdapter(this, beanList)
        // Keeps two pages on each side of the current one built, so their fragments already exist
        // before they are selected.
        binding.vpRoomList.offscreenPageLimit = 2
        binding.vpRoomList.adapter = pageAdapter

        binding.vpRoomList.registerOnPageChangeCallback(
            PageSelectListener(
                pageAdapter,
                this
            )
        )
    }

    /**
     * Copies the room fields field by field; onlineCount becomes onlinePeopleCount and name
     * becomes roomName.
     */
    private fun extraToRoomCard(extra:RoomExtraBean):OnlineRoomCardBean{
        val roomCard = OnlineRoomCardBean()
        roomCard.roomId = extra.room.id
        roomCard.gateway = extra.room.gateway
        roomCard.group = extra.room.group
        roomCard.chatStreamType = extra.room.chatStreamType
        roomCard.index = extra.room.index
        roomCard.onlinePeopleCount = extra.room.onlineCount
        roomCard.rInfo = extra.room.rInfo
        roomCard.roomMode = extra.room.roomMode
        roomCard.roomName = extra.room.name
        roomCard.subRoomMode = extra.room.subRoomMode
        return roomCard
    }

    /**
     * Builds the same card fields from a square entry, whose fields mostly share the card's names.
     */
    private fun partySquareToRoomCard(square:PartySquareRoomBean):OnlineRoomCardBean{
        val roomCard = OnlineRoomCardBean()
        roomCard.roomId = square.roomId
        roomCard.gateway = square.gateway
        roomCard.group = square.group
        roomCard.chatStreamType = square.chatStreamType
        roomCard.index = square.index
        roomCard.onlinePeopleCount = square.onlinePeopleCount
        roomCard.rInfo = square.rInfo
        roomCard.roomMode = square.roomMode
        roomCard.roomName = square.roomName
        roomCard.subRoomMode = square.subRoomMode
        return roomCard
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.pageStateLayout.setWarningClickListener{
            loadRooms()
        }
        loadRooms()
    }

    /**
     * Runs on every page change, looks up the fragment behind the page and hands the selection
     * from the old room fragment to the new one.
     */
    class PageSelectListener(
        private val adapter: TestRoomPageAdapter,
        private val activity: TestViewPager2Activity
    ) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val itemId = adapter.getItemId(position)
            // ViewPager2 tags its fragments with "f" + item id
            val fragment = activity.supportFragmentManager.findFragmentByTag("f$itemId")
            val isFeedRoom = fragment is FeedRoomContainerFragment
            if (fragment is RoomFragmentLifecycle) {
                // Selecting the same fragment again skips both calls, so onRoomSelected does not
                // run twice in a row.
                if (activity.currentRoomFragment != fragment) {
                    activity.currentRoomFragment?.onRoomUnselected()
                    fragment.onRoomSelected()
                    activity.currentRoomFragment = fragment
                } else {
                    FragmentFactory.log("已绑定，忽略:${fragment.javaClass.simpleName}")
                }
            } else {
                // On a page without a RoomFragmentLifecycle, the previous room is unselected, but
                // currentRoomFragment is not cleared here.
                activity.currentRoomFragment?.onRoomUnselected()
            }
        }
    }

    /**
     * Clearing the field after unselecting makes a second call do nothing, so finish followed by
     * onDestroy unselects the fragment only once.
     */
    private fun releaseFragment() {
        currentRoomFragment?.onRoomUnselected()
        currentRoomFragment = null
    }

    override fun finish() {
        super.finish()
        releaseFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseFragment()
    }

    /**
     * Pause unselects without clearing the field, so onResume can select the same fragment again.
     */
    override fun onPause() {
        super.onPause()
        currentRoomFragment?.onRoomUnselected()
    }

    override fun onResume() {
        super.onResume()
        currentRoomFragment?.onRoomSelected()
    }
}
