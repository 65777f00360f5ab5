/*
 * Displays the screen shown before a number bomb round: a title, a grid of up to five waiting
 * players and a countdown to a server-given show time. newInstance sets the notify bean and
 * listener directly on the instance. initData does nothing without a bean; otherwise it binds the
 * title, fills the player grid, starts the countdown and loads a bubble background that follows
 * layout direction. In round one the title shows the game-start text and then the seconds
 * remaining. In later rounds it shows the next player's avatar and name. When the countdown
 * completes the listener is told, and the countdown is disposed in onDestroyView.
 */
package com.lorrenia.ktvlib.feature.numberbomb.dialog

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoAdapter
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.numberbomb.component.NumberBombWaitPlayerComponent
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.user.UserManager
import databinding.NumberBombStartCountDownBinding
import formatter.NicknameFormatter
import java.util.concurrent.TimeUnit
import n71.o_2
import q71.a_2
import r71.b_2

class NumberBombStartCountDownFragment : BaseFragment<NumberBombStartCountDownBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): NumberBombStartCountDownBinding {
        return NumberBombStartCountDownBinding.inflate(layoutInflater)
    }

    interface CountDownListener {
        fun onCountDownFinished()
    }

    /**
     * Created on first use, which is setupRecyclerView during initView.
     */
    private val adapter: LegoAdapter by lazy { createAdapter() }

    private var notifyBean: NumberBombNotifyBean? = null
    private var countDownListener: CountDownListener? = null
    /**
     * Handle for the running countdown; it is disposed before a new countdown starts and when the
     * view is destroyed.
     */
    private var countDownDisposable: b_2? = null

    /**
     * A missing bean or round counts as 0, so only round == 1 is treated as round one.
     */
    private fun isRoundOne() = (notifyBean?.round ?: 0) == 1

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRecyclerView()
    }

    override fun initData() {
        if (notifyBean == null) return
        bindTitle()
        refreshPlayers()
        startCountDown()
        // Right-to-left layouts get a mirrored bubble drawable.
        val resId = if (ResourceUtils.isRtl()) {
            R.drawable.number_bomb_bubble_rtl
        } else {
            R.drawable.number_bomb_bubble
        }
        val context = context
        // The bubble is only loaded when a context exists and isAlive reports true; otherwise
        // tvBubble keeps no loaded background.
        val requestManager = if (context != null && context.isAlive()) Glide.with(context) else null
        requestManager?.asBitmap()?.load(resId)?.into(NinePatchTransformation(binding.tvBubble.context, binding.tvBubble))
    }


    private fun bindTitle() {
        if (notifyBean == null) return
        if (isRoundOne()) {
            binding.tvTitle.text = ResourceUtils.getString(SharedR.string.number_bomb_game_start)
            return
        }
        // The uid is turned into a string before comparing, so a missing uid becomes "null" and
        // does not match a normal user id.
        val isCurrentUser = (notifyBean?.player?.user?.uid.toString() == UserManager.currentUserId())
        var showName = notifyBean?.player?.user?.avatars

        val rawNickName = NicknameFormatter.format(notifyBean?.player?.user?.nickName ?: "")
        // 头像占位符，之后替换为头像图片
        val tagReplacement = "{avatar_tag}"
        // The placeholder and the name are padded with spaces and put into the turn string; for
        // the nickname Ann the argument is " {avatar_tag} Ann ".
        val fullText = ResourceUtils.getString(SharedR.string.number_bomb_player_turn, " $tagReplacement $rawNickName ")
        val spannable = SpannableString(fullText)
        val tagIndex = spannable.indexOf(tagReplacement)
        // The bounds check covers a template that drops the argument. When the placeholder is
        // found, its characters are drawn as a 20 dp round avatar from the avatars value, with a
        // placeholder image while it loads.
        if (tagIndex >= 0 && tagIndex + tagReplacement.length <= spannable.length) {
            val emojiDrawableSpan = EmojiSpanDrawable(binding.tvTitle, showName ?: "")
            emojiDrawableSpan.setSize(dp(20), dp(20))
            emojiDrawableSpan.setRadius(dp(20))
            emojiDrawableSpan.setRequestOptions(RequestOptions.placeholderOf(SharedViewR.drawable.avatar_placeholder))
            spannable.setSpan(emojiDrawableSpan, tagIndex, tagIndex + tagReplacement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The first match of the name in the full text is made bold and coloured by whether the
        // player is the current user.
        val nickIndex = spannable.indexOf(rawNickName, 0)
        if (nickIndex >= 0 && nickIndex + rawNickName.length <= spannable.length) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                nickIndex,
                nickIndex + rawNickName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val color = if (isCurrentUser) ResourceUtils.getColor(R.color.number_bomb_self_name) else ResourceUtils.getColor(R.color.number_bomb_other_name)
            spannable.setSpan(
                ForegroundColorSpan(color),
                nickIndex,
                nickIndex + rawNickName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvTitle.text = spannable
        binding.tvTitle.disableFallbackLineSpacing()
    }

    private fun refreshPlayers() {
        val notifyBean = notifyBean ?: return
        // Only the first five players are shown. With 8 players, items 0 to 4 are built and the
        // fifth gets moreCount 8 - 5 = 3; with 5 or fewer, every moreCount is 0.
        val originSize = notifyBean.playerList?.size ?: 0
        val displayItems = mutableListOf<Any>()

        // 只显示5个玩家，如果超过5个，显示有"更多"标签
        val displayPlayers = notifyBean.playerList?.take(5)
        displayPlayers?.forEachIndexed { index, playerBean ->
            val item = NumberBombWaitPlayerComponent.WaitPlayerModel(playerBean)
            // Only the first player carries a tag: the round-one label in round one, otherwise the
            // next-player label.
            item.tag = if (index == 0) {
                ResourceUtils.getString(
                    if (isRoundOne()) {
                        SharedR.string.number_bomb_tag_round_one
                    } else {
                        SharedR.string.number_bomb_tag_next
                    }
                )
            } else {
                null
            }
            item.moreCount = if (index == 4 && originSize > 5) originSize - 5 else 0
            displayItems.add(item)
        }

        adapter.q(displayItems)
    }

    private fun setupRecyclerView() {
        adapter.x(NumberBombWaitPlayerComponent())
        // Five columns fit the at most five items in a single row, and removing the item animator
        // turns off change animations.
        binding.rvPlayers.layoutManager = GridLayoutManager(binding.rvPlayers.context, 5)
        binding.rvPlayers.adapter = adapter
        binding.rvPlayers.itemAnimator = null
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown() {
        // showTimestamp is read as seconds, matching the server clock divided by 1000; a show time
        // 10 s ahead gives diff 10.
        val showTimestamp: Long = notifyBean?.showTimestamp ?: 0L
        val now = ServerClock.currentTimeMillis() / 1000
        val diff = showTimestamp - now
        // With no show time (0) or a time already reached, no countdown starts, so
        // onCountDownFinished is never called for this bean.
        if (diff <= 0) return
        if (now > showTimestamp) {
            return
        }

        // Any earlier countdown is disposed first so two never write to the title at once.
        cancelCountDown()
        // Each tick value goes to onTick with diff as the starting seconds, and completion goes to
        // onCountDownComplete.
        countDownDisposable = o_2.intervalRange(1L, diff, 1L, 1L, TimeUnit.SECONDS)
            .observeOn(a_2.a())
            .subscribe({ onTick(diff, it) }, { onCountDownError(it) }, { onCountDownComplete() })
    }

    private fun cancelCountDown() {
        countDownDisposable?.dispose()
    }

    private fun onTick(beginSec: Long, tick: Long) {
        if (isRoundOne()) {
            // The title shows the start value minus the tick, e.g. start 10 and tick 1 show 9;
            // later rounds keep the player title.
            binding.tvTitle.text = (beginSec - tick).toString()
        }
    }


    private fun onCountDownError(t: Throwable) {
        // 倒计时出错时不做处理
    }

    /**
     * The title ends at 0 only in round one, but the listener is notified in every round.
     */
    private fun onCountDownComplete() {
        if (isRoundOne()) {
            binding.tvTitle.text = "0"
        }
        countDownListener?.onCountDownFinished()
    }

    override fun onDestroyView() {
        // Disposing before super stops any further tick from writing to the binding once the view
        // is gone.
        cancelCountDown()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            notifyBean: NumberBombNotifyBean?,
            countDownListener: CountDownListener?
        ): NumberBombStartCountDownFragment {
            // Both values may be null; a null bean leaves the screen unbound and starts no
            // countdown.
            return NumberBombStartCountDownFragment().apply {
                this.notifyBean = notifyBean
                this.countDownListener = countDownListener
            }
        }
    }

}
