/*
 * Shows a five-column grid of seat emojis taken from a list bean passed in the fragment arguments,
 * and reports what the user does to the parent through fragment results under three request keys.
 * Each time the fragment becomes visible again it redraws the remaining validity time and rebinds
 * the emoji list. Tapping an emoji sends a use result if the emoji is free or the whole list is
 * unlocked, and a buy result otherwise. A long press opens a popup for that emoji. The countdown
 * is stopped in onDestroyView and the popup is dismissed in onDestroyView and onDestroy.
 */
package com.lorrenia.ktvlib.dialog.seatemoji

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.SeatEmojiItemBean
import com.lorrenia.quasato.ktv.bean.SeatEmojiListBean
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentRoomSeatEmojiDisplayBinding
import decoration.SpacingItemDecoration
import n71.o_2
import r71.b_2
import java.util.concurrent.TimeUnit

/**
 * 麦位表情数据展示的fragment
 * KTV座位表情 - 展示用的fragment
 */
class RoomSeatEmojiDisplayFragment :
    BaseFragment<FragmentRoomSeatEmojiDisplayBinding>(),
    RoomSeatEmojiComponent.SeatEmojiListener {

    /**
     * Built on the first long press and reused while it stays alive; its dismiss listener sets it
     * back to null, so the next long press builds a fresh one.
     */
    private var popup: SeatEmojiPopup? = null
    /**
     * Handle of the running countdown; it is disposed before a new countdown starts and in
     * onDestroyView, so no more than one countdown writes the label at a time.
     */
    private var countdownDisposable: b_2? = null

    private val roomId: Long by lazy { readRoomId() }
    /**
     * Read once from the arguments written by newInstance; when the argument is missing this stays
     * null, and both bindEmojiList and updateRemainingTime then do nothing.
     */
    private val bean: SeatEmojiListBean? by lazy { readBeanArgument() }
    private val adapter: LegoAdapter by lazy { createAdapter() }

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRoomSeatEmojiDisplayBinding {
        return FragmentRoomSeatEmojiDisplayBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        initExtra()
    }

    private fun bindEmojiList() {
        // Every wrapper takes its unlocked flag from the list-level isUnlock, not from the item; a
        // null emojiList binds an empty list.
        bean?.let { it ->
            val list = it.emojiList?.map {
                RoomSeatEmojiComponent.SeatEmojiItemWrapper(it).apply {
                    unlocked = this@RoomSeatEmojiDisplayFragment.bean?.isUnlock ?: false
                }
            } ?: arrayListOf()
            adapter.q(list)
        }
    }

    private fun setupRecyclerView() {
        adapter.x(RoomSeatEmojiComponent(this))
        binding.rvEmoji.layoutManager = GridLayoutManager(
            binding.rvEmoji.context,
            5
        )
        binding.rvEmoji.adapter = adapter
        binding.rvEmoji.addItemDecoration(SpacingItemDecoration(0, 0, 0, 5.dpToPx()))
        binding.rvEmoji.itemAnimator = null
        // The renew button always leads to the buy request, whatever the unlock state.
        binding.tvRenewBtn.setOnDebouncedClick {
            sendBuyRequest()
        }
    }

    //region Countdown
    private fun disposeCountdown() {
        countdownDisposable?.dispose()
    }

    @SuppressLint("SetTextI18n")
    private fun updateRemainingTime() {
        if (bean == null) return
        // Resuming again restarts the countdown, so the old one is disposed first.
        disposeCountdown()
        if (bean?.isUnlock == true) {
            binding.llRemainingValidityPeriod.visibility = View.VISIBLE
            // The server clock is in milliseconds and expireTime is compared in seconds; a missing
            // expireTime counts as 0, which gives a negative value and the early return below,
            // with the label text left unchanged.
            val currentTime = ServerClock.currentTimeMillis() / 1000
            val totalLockTime = (bean?.expireTime ?: 0L) - currentTime
            if (totalLockTime <= 0) {
                return
            }
            binding.tvEmojiDuration.text = "${ResourceUtils.getString(R.string.lw)} : ${SeatEmojiManager.formatDuration(totalLockTime)}"
            // Integer division drops leftover seconds: 150 s left gives time = 2.
            val time = totalLockTime / 60 //秒转分钟
            // Each callback value it is subtracted from time and turned back into seconds; with
            // time = 2, values 0, 1 and 2 give 120 s, 60 s and 0 s, and the 0 s case is skipped so
            // the last shown value stays on screen.
            countdownDisposable = o_2.intervalRange(0L, time + 1, 0L, 1L, TimeUnit.MINUTES).observeOn(q71.a_2.a())
                .subscribe({
                    (time - it).let { remain ->
                        // 售卖时间 -- 当前时间 = 剩余时间
                        val remainTime = remain * 60
                        if (remainTime > 0) {
                            // 判断剩余时间大于0
                            binding.tvEmojiDuration.text = "${ResourceUtils.getString(R.string.lw)} : ${SeatEmojiManager.formatDuration(remainTime)}"
                        }
                    }

                }, {
                }, {
                    // When the countdown completes, the parent is asked to refresh so it can load
                    // the new state.
                    notifyRefresh()
                })
        } else {
            // A locked list hides the validity row altogether.
            binding.llRemainingValidityPeriod.visibility = View.GONE
        }
    }
    //endregion

    //region 业务逻辑
    private fun initExtra() {

    }
    //endregion

    //region 需要刷新的handle
    private fun notifyRefresh() {
        AppLogger
        setFragmentResult(REQUEST_KEY_REFRESH, bundleOf())
    }

    // 跳转购买页
    private fun sendBuyRequest() {
        AppLogger
        // tab_id is null when no bean was passed.
        setFragmentResult(REQUEST_KEY_BUY, bundleOf("tab_id" to bean?.tabId))
    }
    //endregion

    //region SeatEmojiListener
    override fun onClick(model: SeatEmojiItemBean) {
        AppLogger
        // isFree is nullable, and only an explicit true counts as free.
        if(model.isFree == true) {
            // 判断是否是免费表情
            sendUseEvent(model)
        } else {
            if(bean?.isUnlock == true) {
                // 已解锁
                sendUseEvent(model)
            } else {
                // 未解锁 跳转购买页
               sendBuyRequest()
            }
        }
    }

    override fun onLongClick(view: View, model: SeatEmojiItemBean) {
        AppLogger
        // Errors while building or showing the popup are caught and printed, so a long press never
        // crashes the fragment.
        try {
            if (popup == null) {
                popup = SeatEmojiPopup(requireContext()).also {
                    it.setOnDismissListener { onPopupDismissed() }
                }
            }
            popup?.show(view, model)
        } catch (e: Exception) {
            AppLogger
            e.printStackTrace()
        }
    }
    //endregion



    //region BaseFragment条件
    override fun onResumeVisible() {
        super.onResumeVisible()
        updateRemainingTime()
        bindEmojiList()
    }
    // endregion

    private fun readRoomId() = arguments?.getLong(ROOM_ID_ARG) ?: 0L

    private fun readBeanArgument() = arguments?.getParcelable<SeatEmojiListBean>(BEAN_ARG)

    private fun sendUseEvent(seatEmojiItem: SeatEmojiItemBean) {
        AppLogger
        setFragmentResult(REQUEST_KEY_USE, bundleOf("emoji_model" to seatEmojiItem))
    }

    private fun onPopupDismissed() {
        clearPopup()
    }

    private fun clearPopup() {
        AppLogger
        popup = null
    }

    private fun dismissPopup() {
        // Only a popup that is showing is dismissed, and a failing dismiss is swallowed.
        popup?.takeIf { it.isShowing }?.let {
            try {
                it.dismiss()
            } catch (e: Exception) {
                AppLogger
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissPopup()
        // Set to null here as well, since the reference must not outlive the fragment even when
        // the popup was not showing.
        popup = null
    }


    override fun onDestroyView() {
        // The countdown is stopped before the view goes away, so no later callback writes into the
        // destroyed layout.
        disposeCountdown()
        super.onDestroyView()
        dismissPopup()
    }
    companion object {

        /**
         * Request keys the parent listens on: buy carries tab_id, use carries emoji_model, and
         * refresh carries an empty bundle.
         */
        const val REQUEST_KEY_BUY = "room_seat_emoji_buy"

        const val REQUEST_KEY_REFRESH = "room_seat_emoji_refresh"

        const val REQUEST_KEY_USE = "room_seat_emoji_use"

        private const val ROOM_ID_ARG = "room_id"

        private const val BEAN_ARG = "data"

        /**
         * A null roomId is stored as 0, and bean may be null, which leaves the fragment with no
         * list and no countdown.
         */
        fun newInstance(roomId : Long?, bean: SeatEmojiListBean?): RoomSeatEmojiDisplayFragment {
            val fragment = RoomSeatEmojiDisplayFragment()
            fragment.arguments = Bundle().apply {
                putLong(ROOM_ID_ARG, roomId ?: 0)
                putParcelable(BEAN_ARG, bean)
            }
            return fragment
        }
    }
}
