/*
 * Shows a bottom sheet for buying or renewing a seat emoji pack, built from a room id and a
 * SeatEmojiListBean that newInstance stores in the fragment arguments. initData first sets the
 * title and the validity row and sends a show event. It then fills a horizontal preview list and a
 * grid of SKU models, and the first SKU starts out selected. Picking a SKU goes through onSelect,
 * which moves the selected flag and refreshes the gold price; tapping buy opens a confirm dialog
 * whose confirm button asks the activity-scoped SeatEmojiViewModel to buy. Its buyStatus and
 * buyMessage results close this sheet on success or open a deep link.
 */
package com.lorrenia.ktvlib.dialog.seatemoji.buy

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.dialog.seatemoji.SeatEmojiManager
import com.lorrenia.ktvlib.dialog.seatemoji.SeatEmojiViewModel
import com.lorrenia.ktvlib.dialog.seatemoji.buy.RoomSeatEmojiBuySkuComponent.SeatEmojiSkuModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.SeatEmojiListBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import dialogs.DialogHelper
import databinding.RoomSeatEmojiBuyDialogBinding as AlbumDayViewModel
import router.DeepLinkRouter
import decoration.SpacingItemDecoration
import zq0.ImageSpan2

/**
 * SelectListener is implemented so that the SKU cells, which receive this fragment as their
 * listener, report taps back through onSelect.
 */
class RoomSeatEmojiBuyDialog : MVVMBaseDialogFragment<AlbumDayViewModel>(),
    RoomSeatEmojiBuySkuComponent.SelectListener {

    /**
     * onFinished is called both from onDismiss and after a successful purchase.
     */
    interface BuyListener {
        fun onFinished()
    }

    /**
     * Missing arguments give room id 0, and that value is passed to buyEmoji unchanged.
     */
    private val roomId by lazy { arguments?.getLong(KEY_ROOM_ID) ?: 0L }
    /**
     * A null bean makes trackPanelShow and bindSkus return at once, so both lists stay empty and
     * nothing can be bought.
     */
    private val bean by lazy { arguments?.getParcelable<SeatEmojiListBean>(KEY_DATA) }
    private val tabAdapter by lazy { LegoAdapter() }
    private val skuAdapter by lazy { LegoAdapter() }

    /**
     * activityViewModels returns the instance owned by the host activity, so other fragments of
     * that activity share the same buy state.
     */
    private val viewModel by activityViewModels<SeatEmojiViewModel>()

    /**
     * selectedItem always points at an element of skuItems, and onSelect keeps the selected flag
     * on at most one of them.
     */
    private var selectedItem: SeatEmojiSkuModel? = null
    private val skuItems = arrayListOf<SeatEmojiSkuModel>()

    /**
     * The listener is set only in newInstance and is not kept in the arguments, so a fragment the
     * system recreates has none.
     */
    private var listener: BuyListener? = null

    /**
     * The drawable is scaled to an 18dp square so the coin matches the size of the text around it.
     */
    private fun createIconSpan(drawableId: Int): ImageSpan {
        val drawable = ResourceUtils.getDrawable(drawableId)
        val drawableSize = DensityUtils.dpToPx(18f)
        drawable.setBounds(0, 0, drawableSize, drawableSize)
        return ImageSpan2(drawable, -1)
    }

    /**
     * With gold 30 and expireDur 7, {num1} becomes 30 and {num2} becomes 7. The {coinicon} text
     * stays in the string but is drawn as the coin icon. Its index is searched after the
     * replacements, so it matches positions in res.
     */
    private fun buildMsg(): SpannableString {
        val num1 = selectedItem?.sku?.gold?.toString() ?: "0"
        val num2 = selectedItem?.sku?.expireDur?.toString() ?: "0"
        // 占位符替换
        val text = ResourceUtils.getString(R.string.seat_emoji_buy_confirm_tip)!!
            .replace("{num1}", num1)
            .replace("{num2}", num2)

        val res = SpannableString(text)
        val coinIndex = text.indexOf("{coinicon}")
        // This check skips the span when the tip string has no {coinicon}, so setSpan never gets
        // an out-of-range index.
        if (coinIndex >= 0 && (coinIndex + "{coinicon}".length) <= res.length) {
            res.setSpan(
                createIconSpan(com.lorrenia.quasato.ad.R.drawable.minigame_coin_icon_light),
                coinIndex,
                coinIndex + "{coinicon}".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return res
    }

    @SuppressLint("SetTextI18n")
    private fun trackPanelShow() {
        // Besides tracking, this method sets the title and the validity row, which is why initData
        // calls it before bindSkus.
        bean ?: return
        if (bean?.isUnlock == true) {
            binding.llRemainingValidityPeriod.visibility = View.VISIBLE
            binding.tvBuyTitle.text = ResourceUtils.getString(R.string.seat_emoji_renew)
            // expireTime is compared in seconds: with expireTime 1000600 and a server time of
            // 1000000 s, leftSeconds is 600 and goes to formatDuration.
            val current = ServerClock.now() / 1000
            val expired = bean?.expireTime ?: 0L
            val leftSeconds = expired - current
            if (leftSeconds > 0) {
                binding.tvRemainingTime.text =
                    "${ResourceUtils.getString(R.string.seat_emoji_remaining_validity)} : ${SeatEmojiManager.formatDuration(leftSeconds)}"
            } else {
                // For an expired pack this returns before writing the remaining time and before
                // the analytics event is sent.
                return
            }
        } else {
            binding.llRemainingValidityPeriod.visibility = View.GONE
            binding.tvBuyTitle.text = ResourceUtils.getString(R.string.seat_emoji_buy)
        }
        // pannel_type is "renew" for an unlocked bean and "buy" otherwise, matching the title set
        // above.
        AnalyticsTracker2.track(
            "voice_voiceroom_onmicemoji_pannel_show",
            AnalyticsTracker2.EventBuilder()
                .param("pannel_type", if (bean?.isUnlock == true) "renew" else "buy")
                .param("tab_id", bean?.tabId)
        )
    }

    private fun bindSkus() {
        bean ?: return
        // Only emojis whose isFree is false are previewed, and a null emojiList leaves tabAdapter
        // untouched.
        bean?.emojiList?.filter { it.isFree == false }?.let { tabAdapter.q(it) }

        skuItems.clear()
        // 将 sku 映射到 SkuModel
        val models =
            bean?.skuList?.map { SeatEmojiSkuModel(it) } ?: emptyList()
        // Three or more SKUs give three columns, and one or two give two, replacing whatever
        // manager rvSkus held before, including the one from setupRecyclerViews.
        val spanCount = if (models.size > 2) 3 else 2
        binding.rvSkus.layoutManager = GridLayoutManager(context, spanCount)
        skuItems.addAll(models)
        // 默认选中第一个
        selectedItem = skuItems.firstOrNull()
        selectedItem?.selected = true
        // A copy of skuItems is handed to the adapter, while skuItems itself stays the list that
        // onSelect edits.
        skuAdapter.q(skuItems.toList())

        updateGoldText()
    }

    private fun setupRecyclerViews() {
        // 标签（预览）
        tabAdapter.x(RoomSeatEmojiBuyComponent())
        binding.rvTabs.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(SpacingItemDecoration(8, 8, 0, 8))
            adapter = tabAdapter
            itemAnimator = null
        }

        // 套餐列表（选择）
        skuAdapter.x(RoomSeatEmojiBuySkuComponent(this))
        binding.rvSkus.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = skuAdapter
            itemAnimator = null
        }
    }

    private fun onConfirmBuyClick() {
        if (selectedItem == null) return
        showConfirmDialog()
    }

    private fun requestBuy() {
        if (selectedItem == null) return
        viewModel.buyEmoji(
            roomId,
            bean?.tabId ?: 0,
            selectedItem?.sku?.packageId ?: 0
        )
    }

    private fun updateGoldText() {
        if (selectedItem == null) return
        binding.tvGold.text = (selectedItem?.sku?.gold ?: 0).toString()
    }

    private fun showConfirmDialog() {
        // If the context is no longer alive, no confirm dialog is shown.
        if (!ActivityUtils.isAlive(context)) return
        DialogHelper.showDialog(
            context,
            null,
            buildMsg(),
            ResourceUtils.getString(R.string.confirm),
            { dialog, _ ->
                requestBuy()
            },
            ResourceUtils.getString(R.string.cancel),
            { dialog, _ ->
                dialog?.dismiss()
            })?.apply {
            // Because it is not cancelable, the confirm dialog closes only through its buttons.
            setCancelable(false)
        }?.show()
    }

    /**
     * Matching uses packageId, not object identity. With SKUs of ids 1 and 2 and id 2 chosen, only
     * the second model ends selected. If no id matches, every flag is cleared but selectedItem
     * keeps the old model. The adapter's w is called with the old selection before the loop and
     * with the new one after it.
     */
    override fun onSelect(selectedModel: SeatEmojiSkuModel) {
        selectedItem?.selected = false
        skuAdapter.w(selectedItem)
        skuItems.forEach {
            if (it.sku.packageId == selectedModel.sku.packageId) {
                it.selected = true
                selectedItem = it
            } else {
                it.selected = false
            }
        }
        skuAdapter.w(selectedItem)
        updateGoldText()
    }

    override fun initData() {
        super.initData()
        // trackPanelShow sets the title and validity row, and bindSkus then fills the lists and
        // gold text.
        trackPanelShow()
        bindSkus()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        setupRecyclerViews()
        // Debouncing stops quick repeated taps from stacking several confirm dialogs.
        binding.llBuy.setOnDebouncedClick {
            onConfirmBuyClick()
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.buyStatus.observe(viewLifecycleOwner) {
            // Only SUCCESS is acted on, and every other state, null included, is ignored.
            when (it?.state) {
                ReqState.SUCCESS -> {
                    dismissAllowingStateLoss()
                    // This listener call comes on top of the one fired when the dismiss reaches
                    // onDismiss.
                    listener?.onFinished()
                    viewModel.resetState()
                }

                else -> {

                }
            }
        }
        viewModel.buyMessage.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                // A non-empty buyMessage is treated as a deep link, and resetState runs after it
                // opens.
                DeepLinkRouter.open(context, it)
                viewModel.resetState()
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): AlbumDayViewModel {
        return AlbumDayViewModel.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Unlike the confirm dialog, this sheet closes on back or on a touch outside it.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onFinished()
    }

    override fun onStart() {
        super.onStart()
        // 宽度填满屏幕，高度自适应，底部显示
        dialog?.window?.let { window ->
            val params = window.attributes
            // No dim is drawn behind the sheet, and the transparent window background leaves only
            // the layout visible.
            params.dimAmount = 0f
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = android.view.Gravity.BOTTOM
            window.attributes = params
            window.setLayout(params.width, params.height)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }


    companion object {
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_DATA = "data"

        fun newInstance(
            roomId: Long?,
            seatEmojiListBean: SeatEmojiListBean?,
            listener: BuyListener?
        ): RoomSeatEmojiBuyDialog {
            val fragment = RoomSeatEmojiBuyDialog()
            val bundle = Bundle()
            // A null roomId is stored as 0.
            bundle.putLong(KEY_ROOM_ID, roomId ?: 0)
            bundle.putParcelable(KEY_DATA, seatEmojiListBean)
            fragment.arguments = bundle
            fragment.listener = listener
            return fragment
        }
    }
}
