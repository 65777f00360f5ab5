/*
 * Shows a purchase dialog for one shop goods item, where the user picks a SKU and a quantity, then
 * buys it or sends it to a friend. The goods arrive as a parcel in the arguments, and
 * refreshContent redraws every section from goodsBean, which refresh events or a successful
 * purchase reply can later replace. The SkuSelector callback and the quantity field both lead to
 * price texts computed as the selected SKU's unit prices times the quantity. Purchases go through
 * the view model's buy call, and its purchaseStatus LiveData drives the loading dialog, toasts,
 * error dialogs, the success listener and EventBus posts. skuSelector and skuAdapter come from
 * initRecyclerViews; if refreshContent runs while they are null, the SKU selection and list are
 * skipped without error.
 */
package com.lorrenia.shoplib.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.shoplib.component.ShopGoodProductInfoComponent
import com.lorrenia.shoplib.component.ShopGoodSkuComponent
import com.lorrenia.shoplib.data.ReqState
import com.lorrenia.shoplib.data.RequestStatusBean
import com.lorrenia.shoplib.data.ShopBuyResp
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopGoodsSku
import com.lorrenia.shoplib.utils.ShopUtil
import com.lorrenia.shoplib.viewmodel.ShopGoodPurchaseViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.moveCursorToEnd
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.share.friend.ui.ShareSelectFriendsDialog
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.user.UserManager
import dialogs.DialogUtils
import commonui.LoadingDialog
import widget.ThemedDialog
import databinding.DialogShopGoodPurchaseBinding
import eventbus.EventBus
import router.DeepLinkRouter
import router.RouteUrls
import shape.CornerGradientDrawable
import friend.ShareFriendModel
import shopevent.ShopBuyEvent
import shopevent.ShopGoodsRefreshEvent
import wallet.WalletManager
import kotlin.math.max

class ShopGoodPurchaseDialog : MVVMBaseDialogFragment<DialogShopGoodPurchaseBinding>() {

    /**
     * Goods being shown. Every update method reads it through safe calls, so a null value hides or
     * blanks sections rather than throwing.
     */
    private var goodsBean: ShopGoodsBean? = null
    private val viewModelLazy: ShopGoodPurchaseViewModel by viewModels()
    private var canGiftOthers: Boolean = true
    private var isSameGender: Boolean = true
    private var skuAdapter: LegoAdapter? = null
    /**
     * Holds the selected SKU and its position. Its callback receives the old and new positions, so
     * only those two rows are rebound.
     */
    private var skuSelector: SkuSelector<ShopGoodsSku>? = null

    private var productInfoAdapter: LegoAdapter = LegoAdapter()

    private var loadingDialog: LoadingDialog? = null

    /**
     * Called for a purchase reply without renewReason. It receives this dialog, the selected SKU,
     * the goods, the reply's popDescription, and whether the response code was 10086. It is set
     * only by newInstance.
     */
    private var purchaseSuccessListener: ((ShopGoodPurchaseDialog, ShopGoodsSku, ShopGoodsBean, String?, Boolean) -> Unit)? = null

    private var dialogSource: String? = null

    private fun getViewModel(): ShopGoodPurchaseViewModel {
        return viewModelLazy
    }

    private fun initRecyclerViews() {
        skuSelector = SkuSelector { oldPos, newPos ->
            skuAdapter?.notifyItemChanged(oldPos)
            skuAdapter?.notifyItemChanged(newPos)
            // Recomputes the totals, button opacity and SKU label for the new selection.
            // updatePriceInfo runs the same three calls after it selects the first SKU.
            updateSkuPrices()
            updateButtonAlpha()
            updateSkuName()
        }
        binding.rvBuyPrice.run {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            val adapter = LegoAdapter().apply {
                x(ShopGoodSkuComponent(skuSelector))
                skuAdapter = this
            }
            this.adapter = adapter
        }
        binding.rvLimitedInfo.run {
            layoutManager = LinearLayoutManager(context)
            productInfoAdapter.x(ShopGoodProductInfoComponent())
            adapter = productInfoAdapter
        }
    }

    /**
     * Applies an event only when it asks for a refresh and carries goods. Events posted with null
     * goods are ignored here.
     */
    private fun onGoodUpdated(d: ShopGoodsRefreshEvent) {
        if (d.needRefresh && d.goods != null) {
            goodsBean = d.goods
            refreshContent()
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        goodsBean = arguments?.getParcelable("ARG_GOOD_DATA")
        // Bundle.getBoolean returns false for a missing or null entry, so the ?: fallbacks on the
        // boolean reads apply only when arguments itself is null. For example, passing null for
        // isSameGender in newInstance gives false, not true.
        canGiftOthers = arguments?.getBoolean("ARG_GOOD_CAN_GIFT_OTHERS") ?: false
        dialogSource = arguments?.getString("ARG_DIALOG_SOURCE") ?: ""
        isSameGender = arguments?.getBoolean("ARG_IS_SAME_GENDER") ?: true
        // Without goods the dialog closes at once, before any content is drawn or any subscription
        // is made.
        if (goodsBean == null) {
            dismissAllowingStateLoss()
            return
        }
        refreshContent()
        // Every ShopGoodsRefreshEvent taken from the bus is routed to onGoodUpdated, which decides
        // whether to redraw.
        addDisposable(
            EventBus.getInstance()
                .toObservable(ShopGoodsRefreshEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe(::onGoodUpdated)
        )
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        initRecyclerViews()
        // The send-to-friends button goes through onBuyClick, which checks canGiven and picks the
        // noble or friend-picker flow. The buy-now button calls sendGift with no recipient.
        binding.tvSendToFriends.setOnDebouncedClick {
            onBuyClick()
        }
        binding.tvBuyNow.setOnDebouncedClick {
            sendGift()
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Uses viewLifecycleOwner, so status updates stop being delivered once the dialog's view
        // is destroyed.
        getViewModel().purchaseStatus.observe(viewLifecycleOwner, ::onRequestStatusChanged)
    }

    private fun onRequestStatusChanged(it: RequestStatusBean<*>) {
        when (it.state) {
            ReqState.LOADING -> showLoadingDialog()
            ReqState.SUCCESS -> {
                hideLoadingDialog()
                // A reply with a non-empty renewReason is toasted and broadcast as a refresh. The
                // dialog then redraws with updateCurrentGoodsInfo, or closes when that is null.
                // Only replies without renewReason reach notifyPurchaseResult.
                val data = (it.data as ShopBuyResp?)?.updateCurrentGoodsInfo
                val successMessage = (it.data as ShopBuyResp?)?.renewReason
                if (!successMessage.isNullOrEmpty()) {
                    ToastUtils.show(successMessage)
                    EventBus.getInstance().post(
                        ShopGoodsRefreshEvent(
                            data,
                            true,
                            productId = goodsBean?.id,
                            goodsType = goodsBean?.goodsType,
                        )
                    )
                    if (data != null) {
                        goodsBean = data
                        refreshContent()
                    } else {
                        dismissAllowingStateLoss()
                    }
                } else {
                    notifyPurchaseResult(it.data as ShopBuyResp?, it.code)
                }
            }
            ReqState.FAIL -> {
                hideLoadingDialog()
                handlePurchaseError(it.code, it.message)
            }
            else -> {
                // Any state other than LOADING, SUCCESS and FAIL shows a non-blank message and
                // closes the loading dialog.
                if (!it.message.isNullOrBlank()) {
                    ToastUtils.show(it.message)
                }
                hideLoadingDialog()
            }
        }
    }

    private fun notifyPurchaseResult(data: ShopBuyResp?, rspCode: Int?) {
        // Returns quietly if no SKU is selected or the goods are null. In that case neither the
        // listener nor ShopBuyEvent fires.
        val sku = skuSelector?.selectedItem ?: return
        val bean = goodsBean ?: return
        purchaseSuccessListener?.invoke(
            this,
            sku,
            bean,
            data?.popDescription,
            rspCode == 10086
        )
        // The event key joins id and name with an underscore; for example, id 12 and name Crown
        // give "12_Crown".
        EventBus.getInstance().post(
            ShopBuyEvent(
                "${bean.id}_${bean.name}",
                data
            )
        )
    }

    private fun handlePurchaseError(code: Int?, msg: String?) {
        // Codes 10006, 20006 and 20010 each get their own handling. Any other code only toasts a
        // non-blank message.
        when (code) {
            10006 -> {
                // 金币不足
                DialogUtils.showTwoButtonDialog(
                    context,
                    null,
                    ResourceUtils.getString(ResR.string.mo),
                    ResourceUtils.getString(ResR.string.k00),
                    ::onRechargeConfirm,
                    ResourceUtils.getString(ResR.string.h2),
                    ::onDismissClick
                )?.show()
                // Logged after the prompt is shown, with the goods id and type.
                AnalyticsTracker.track(
                    "shop_shoppage_popup_coin_shortage_show",
                    AnalyticsTracker.EventBuilder()
                        .putInt("product_id", goodsBean?.id)
                        .putString("goods_type", goodsBean?.goodsType)
                )
            }
            20006 -> {
                // A single-button alert whose button only dismisses it.
                DialogUtils.createAlertDialog(
                    context,
                    null,
                    ResourceUtils.getString(ResR.string.no),
                    ResourceUtils.getString(ResR.string.h2)
                ) { p0, p1 ->
                    onCancelClick(p0, p1)
                }?.show()
            }
            20010 -> {
                ToastUtils.show(msg)
                // Posts a refresh with null goods and then closes this dialog. onGoodUpdated would
                // skip such an event, because it needs goods.
                EventBus.getInstance().post(
                    ShopGoodsRefreshEvent(
                        null,
                        true,
                        productId = goodsBean?.id,
                        goodsType = goodsBean?.goodsType
                    )
                )
                dismissAllowingStateLoss()
            }
            else -> {
                if (!msg.isNullOrBlank()) {
                    ToastUtils.show(msg)
                }
            }
        }
    }

    /**
     * Dismisses the prompt first, then opens the recharge page with its source tag. It also logs
     * the selected SKU's sell price, the cost type and the current coin balance.
     */
    private fun onRechargeConfirm(p0: DialogInterface, p1: Int) {
        p0.dismiss()
        DeepLinkRouter.open(
            requireContext(),
            RouteUrls.getRechargeUrl("shop_goods_gold_purchase")
        )

        AnalyticsTracker.track(
            "shop_shoppage_click_recharge_click",
            AnalyticsTracker.EventBuilder()
                .putInt("product_id", goodsBean?.id)
                .putString("goods_type", goodsBean?.goodsType)
                .putInt("show_price", skuSelector?.selectedItem?.sellPrice)
                .putInt("subscription", skuSelector?.selectedItem?.costType)
                .putNumber("coin_remain", WalletManager.getCoinBalance())
        )
    }

    private fun onDismissClick(p0: DialogInterface, p1: Int) {
        p0.dismiss()
    }

    private fun onCancelClick(p0: DialogInterface, p1: Int) {
        p0.dismiss()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogShopGoodPurchaseBinding {
        return DialogShopGoodPurchaseBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the base dialog when there is no context. In that case the peek height and
        // drag settings are not applied.
        val dialog = context?.let { context ->
            ThemedDialog(
                context,
                theme
            ).apply {
                setOnShowListener { p0 ->
                    behavior.run {
                        // The peek height is 90% of the screen height; for example, 2000 px gives
                        // 1800. Dragging is turned off.
                        setPeekHeight((ScreenUtils.getScreenHeight() * 0.9f).toInt())
                        isDraggable = false
                    }
                }
            }
        } ?: super.onCreateDialog(savedInstanceState)
        // The view with this id and the window both get transparent backgrounds.
        dialog.findViewById<View>(com.google.android.material.R.id.e)
            ?.setBackgroundResource(android.R.color.transparent)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }

    override fun onDestroyView() {
        // Dismisses any loading dialog before the view goes away, so a pending request cannot
        // leave it on screen.
        hideLoadingDialog()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Repeats the background clearing from onCreateDialog against the fragment's dialog once
        // the view exists.
        setTransparentBackground()
    }

    private fun showShareFriendsDialog() {
        // The friend picker's callback leads to a confirm dialog. The analytics event is logged as
        // soon as the picker opens, before any friend is chosen.
        ShareSelectFriendsDialog.show(
            childFragmentManager
        ) { friend -> onFriendSelected(friend) }
        AnalyticsTracker.track(
            "shop_shoppage_click_send_gift_click",
            AnalyticsTracker.EventBuilder()
                .putInt("product_id", goodsBean?.id)
                .putString("goods_type", goodsBean?.goodsType)
                .putInt("init_price", skuSelector?.selectedItem?.price)
                .putString("discount", skuSelector?.selectedItem?.discount)
                .putInt("show_price", skuSelector?.selectedItem?.sellPrice)
                .putInt("subscription", skuSelector?.selectedItem?.costType)
        )
    }

    private fun setTransparentBackground() {
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.e)
        bottomSheet?.setBackgroundResource(android.R.color.transparent)
    }

    private fun onFriendSelected(friend: ShareFriendModel) {
        showGiftFriendConfirm(friend)
    }

    private fun showGiftFriendConfirm(friend: ShareFriendModel) {
        // The description is formatted with the price text currently shown, which is the total for
        // the current quantity.
        ShopGoodGiftFriendConfirmDialog.show(
            childFragmentManager,
            userName = friend.nickname,
            userId = friend.userId,
            description = ResourceUtils.getString(ResR.string.FZ, binding.tvPrice.text?.toString()),
            avatar = friend.avatar,
            actionPositive = { dialog ->
                onGiftConfirm(friend, dialog)
            },
            actionNegative = { dialog ->
                onGiftCancel(dialog)
            }
        )
    }

    private fun onGiftConfirm(
        friend: ShareFriendModel,
        dialog: ShopGoodGiftFriendConfirmDialog,
    ) {
        // A userId that is not a valid Long becomes null, which sendGift handles as a purchase
        // with no recipient. The confirm dialog is dismissed after sendGift returns, whether or
        // not a request was made.
        sendGift(friend.userId?.toLongOrNull())
        dialog.dismissAllowingStateLoss()
    }

    private fun onGiftCancel(dialog: ShopGoodGiftFriendConfirmDialog) {
        dialog.dismissAllowingStateLoss()
    }

    private fun onBuyClick() {
        // Blocks unless canGiven is exactly true. Null goods or a null canGiven count as not
        // giftable, and a toast appears only when a reason is present.
        if (goodsBean?.canGiven != true) {
            if (!goodsBean?.notGivenReason.isNullOrEmpty()) {
                ToastUtils.show(goodsBean?.notGivenReason)
            }
            return
        }
        if (goodsBean?.isNoble == true) {
            showSendNobleGoodsDialog()
        } else {
            showShareFriendsDialog()
        }
    }

    private fun sendGift(toUserId: Long? = null) {
        // Empty or non-numeric text gives 0, which is rejected with a toast before any SKU or
        // permission check.
        val quantity = binding.etNumber.text.toString().toIntOrNull() ?: 0
        if (quantity <= 0) {
            ToastUtils.show(ResR.string.oa0)
            return
        }
        val sku = skuSelector?.selectedItem ?: return
        // isNoble holds only when there is a recipient other than the current user and the goods
        // can be given. For example, with canBuy false and canGiven true, gifting to another user
        // passes, while buying for oneself is refused.
        val isSelf = toUserId?.toString() == UserManager.getUserId()
        val isNoble = !isSelf && toUserId != null && (goodsBean?.canGiven ?: false)
        if (!(goodsBean?.canBuy == true || isNoble)) {
            // Prefers the goods-level disBuyReason and falls back to the SKU's refuseReason.
            ToastUtils.show(
                if (goodsBean?.disBuyReason.isNullOrEmpty()) sku.refuseReason else goodsBean?.disBuyReason
            )
            return
        }
        // The quantity text is parsed again here. It is the same text that passed the check above,
        // so the 1 fallback is not reached in practice.
        getViewModel().buy(sku, goodsBean, toUserId, binding.etNumber.text.toString().toIntOrNull() ?: 1)
    }

    private fun showSendNobleGoodsDialog() {
        // newInstance can return null, in which case nothing is shown.
        ShopSendNobleGoodsDialog.newInstance(
            goodsBean,
            null,
            skuSelector?.selectedItem
        )?.let {
            it.showSafely(childFragmentManager, "ShopSendNobleGoodsDialog")
        }
    }

    /**
     * Opacity only signals state. Clicks still reach sendGift and onBuyClick, which check canBuy
     * and canGiven again.
     */
    private fun updateButtonAlpha() {
        val canBuyNoble = goodsBean?.canGiven ?: false
        val hasSku = goodsBean?.canBuy ?: false
        binding.tvBuyNow.alpha = if (hasSku) 1f else 0.5f
        if (canBuyNoble) {
            binding.tvSendToFriends.alpha = 1f
        } else {
            binding.tvSendToFriends.alpha = 0.5f
        }
    }

    private fun updateSkuName() {
        // Shows a fixed string when no SKU is selected.
        binding.tvSkuName.text = skuSelector?.selectedItem?.skuName ?: ResourceUtils.getString(ResR.string.fb)
    }

    private fun showExperienceTime(experienceTime: String?) {
        if (experienceTime.isNullOrEmpty()) {
            binding.tvExperienceTime.visibility = View.GONE
        } else {
            binding.tvExperienceTime.visibility = View.VISIBLE
            binding.tvExperienceTime.text = experienceTime
        }
    }

    private fun updatePurchaseStatus() {
        if (goodsBean?.boughtInfo?.isHaving == true) {
            // The background is a rounded shape built from createCornerRadii.
            binding.tvPurchaseStatus.background = CornerGradientDrawable(dpToPx(2)).apply {
                cornerRadii = createCornerRadii()
                color = ColorStateList.valueOf(Color.parseColor("#199197A3"))
            }
            binding.tvPurchaseStatus.setText(ResR.string.uP)
            binding.tvPurchaseStatus.setVisible()
        } else {
            binding.tvPurchaseStatus.setGone()
        }
        // The expiry label formats expireDate into a string resource. The owned count below
        // appears only when haveNum is above zero.
        if (!goodsBean?.boughtInfo?.expireDate.isNullOrBlank()) {
            binding.tvExpireDate.text = ResourceUtils.getString(ResR.string.ih, goodsBean?.boughtInfo?.expireDate)
            binding.tvExpireDate.setVisible()
        }
        if ((goodsBean?.boughtInfo?.haveNum ?: 0) > 0) {
            binding.tvOwnedCount.text =
                ResourceUtils.getString(ResR.string.Ea0, goodsBean?.boughtInfo?.haveNum ?: 0)
            binding.tvOwnedCount.setVisible()
        }
        // The status row is shown while any of its three labels is visible
        binding.lytPurchaseStatus.visibility =
            if ((binding.tvPurchaseStatus.isVisible
                        || binding.tvExpireDate.isVisible
                        || binding.tvOwnedCount.isVisible)
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun refreshContent() {
        // Order matters here. goods desc is written to tvSkuName first, and updatePriceInfo then
        // replaces it with the first SKU's name when a SKU list exists.
        binding.tvGoodsName.text = goodsBean?.name
        binding.tvSkuName.text = goodsBean?.desc
        updatePurchaseStatus()
        updatePriceInfo()
        updateProductInfo()
        showStarLevel(goodsBean?.starLevel ?: 0)
        setupBuyNumberControls()
        showExperienceTime(goodsBean?.experienceTime)
    }

    private fun updateProductInfo() {
        // A null productDesc hides the list. Otherwise each entry becomes a ProductInfo with its
        // text, data and two colors, is handed to the adapter, and the list is shown.
        goodsBean?.productDesc?.let {
            productInfoAdapter.u().clear()
            productInfoAdapter.q(
                it.map {
                    ShopGoodProductInfoComponent.ProductInfo(
                        it.descText,
                        it.descData,
                        it.bgColor,
                        it.dataColor
                    )
                }
            )
            binding.rvLimitedInfo.setVisible()
        } ?: kotlin.run {
            binding.rvLimitedInfo.setGone()
        }
    }

    private fun updatePriceInfo() {
        binding.tvValidityTitle.run {
            // notShowValidityPeriod hides both the title and the SKU price list, but the first SKU
            // is still selected below.
            if (goodsBean?.notShowValidityPeriod == true) {
                setGone()
                binding.rvBuyPrice.setGone()
            } else {
                // The four card and keepsake flags share one title string, and all other goods use
                // the second string.
                text = when {
                    goodsBean?.isPropCard == true -> {
                        ResourceUtils.getString(ResR.string.wa0)
                    }
                    goodsBean?.isPropKtvExpCard == true -> {
                        ResourceUtils.getString(ResR.string.wa0)
                    }
                    goodsBean?.isIntimateKeepsake == true -> {
                        ResourceUtils.getString(ResR.string.wa0)
                    }
                    goodsBean?.isIntimateKeepsakeCard == true -> {
                        ResourceUtils.getString(ResR.string.wa0)
                    }
                    else -> {
                        ResourceUtils.getString(ResR.string.ra0)
                    }
                }
                setVisible()
                binding.rvBuyPrice.setVisible()
            }
        }
        // Always resets the selection to index 0, so a refresh drops any SKU the user had picked.
        // An empty list leaves the previous selection untouched.
        goodsBean?.skuList?.let { skuList ->
            skuList.firstOrNull()?.let { sku ->
                skuSelector?.select(0, sku)
                updateSkuPrices()
                updateButtonAlpha()
                updateSkuName()
            }
        }
        goodsBean?.skuList?.let { skuList ->
            skuAdapter?.q(skuList)
        }
    }

    private fun updateSkuPrices() {
        val sku = skuSelector?.selectedItem ?: return
        // Totals are unit price times quantity. For example, sellPrice 30, price 40 and quantity 3
        // show 90 and a struck-through 120. Empty quantity text gives 0, so every total reads 0.
        val quantity = binding.etNumber.text.toString().toIntOrNull() ?: 0
        binding.run {
            lytVipDiscount.visibility = if (sku.vipDiscount > 0) View.VISIBLE else View.GONE
            tvVipPrice.text = (sku.vipDiscount * quantity).toString()
            tvPrice.text = (sku.sellPrice * quantity).toString()
            tvOriginalPrice.text = (sku.price * quantity).toString()
            // Assigning flags replaces every paint flag with strike-through alone.
            tvOriginalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginalPrice.visibility = if (sku.price > 0 && sku.price != sku.sellPrice) View.VISIBLE else View.GONE
            // costType 1 selects one currency icon for both price rows, and every other value
            // selects the other icon.
            if (sku.costType == 1) {
                imgCurrency.setImageResource(ViewR.drawable.c2)
                imgVipCurrency.setImageResource(ViewR.drawable.c2)
            } else {
                imgCurrency.setImageResource(ViewR.drawable.d2)
                imgVipCurrency.setImageResource(ViewR.drawable.d2)
            }
        }
    }

    private fun showStarLevel(starLevel: Int) {
        // A non-null result supplies the image drawable first and the background drawable second.
        // A null result hides the star view.
        val res = ShopUtil.getStarLevelDrawables(starLevel)
        if (res != null) {
            binding.imgStarView.setImageResource(res.first)
            binding.imgStarView.setBackgroundResource(res.second)
        } else {
            binding.imgStarView.setGone()
        }
    }

    private fun setupBuyNumberControls() {
        // A null canBuyNum allows up to 999.
        val maxNumber = goodsBean?.canBuyNum ?: 999
        binding.run {
            // Without batch buying, the number row is hidden and the rest of the block is skipped.
            // That leaves the input without the filter, the watcher or the button listeners.
            if (goodsBean?.isBatchBuy == true) {
                lytBuyNumber.setVisible()
            } else {
                lytBuyNumber.setGone()
                return@run
            }

            // Sets the initial button opacity. Decrease is dimmed at 1 or below, and increase is
            // dimmed at the maximum.
            val currentNumber = etNumber.text.toString().toIntOrNull() ?: 1
            btnDecrease.alpha = if (currentNumber <= 1) 0.5f else 1f
            btnIncrease.alpha = if (currentNumber >= maxNumber) 0.5f else 1f

            etNumber.filters = arrayOf<InputFilter>(createNumberFilter())

            etNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Every edit, including the setText made inside setBuyNumber, arrives here, so
                    // setBuyNumber's tag check is what ends the cycle.
                    setBuyNumber(s.toString().toIntOrNull() ?: 0, maxNumber)
                }
            })

            btnDecrease.setOnClickListener {
                val currentNumber = etNumber.text.toString().toIntOrNull() ?: 0
                // The buttons step by one within 1..maxNumber, while typed values are clamped by
                // setBuyNumber to 0..maxNumber.
                if (currentNumber > 1) {
                    setBuyNumber(currentNumber - 1, maxNumber)
                }
            }

            btnIncrease.setOnClickListener {
                val currentNumber = etNumber.text.toString().toIntOrNull() ?: 0
                if (currentNumber < maxNumber) {
                    setBuyNumber(currentNumber + 1, maxNumber)
                }
            }
        }
    }

    private fun setBuyNumber(number: Int, maxNumber: Int) {
        binding.run {
            // The tag keeps the last requested number so the text change caused by setText stops here
            if (etNumber.tag as? Int != number) {
                // Example with maxNumber 5: typing 9 stores tag 9 and writes 5. That edit arrives
                // as 5, differs from the tag, stores 5 and writes 5 again. The third pass matches
                // the tag and stops. A negative value becomes 0.
                val newNumber = max(number, 0).coerceAtMost(maxNumber)
                btnDecrease.alpha = if (newNumber <= 1) 0.5f else 1f
                btnIncrease.alpha = if (newNumber >= maxNumber) 0.5f else 1f
                // Only the three price texts are updated here. The VIP row visibility, the
                // original-price visibility and the icons stay as updateSkuPrices last set them.
                skuSelector?.let { selector ->
                    val sku = selector.selectedItem
                    sku?.let {
                        tvVipPrice.text = (it.vipDiscount * newNumber).toString()
                        tvPrice.text = (it.sellPrice * newNumber).toString()
                        tvOriginalPrice.text = (it.price * newNumber).toString()
                    }
                }
                etNumber.tag = number
                etNumber.setText(newNumber.toString())
                etNumber.moveCursorToEnd()
            }
        }
    }

    // Rejects input that would start the quantity with a zero
    private fun createNumberFilter(): InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        try {
            // Only insertions at position 0 are checked. A 0 typed into an empty field or before
            // the existing digits is dropped by returning empty, while a 0 after other digits, as
            // in 10, is kept. Returning null accepts the input unchanged.
            if (dstart == 0) {
                if (source.startsWith("0")) ""
                else null
            } else null
        } catch (nfe: NumberFormatException) {
            ""
        }
    }

    private fun createCornerRadii(): FloatArray {
        // All eight entries hold the same 4dp radius converted to pixels.
        val radius = dpToPx(4).toFloat()
        return floatArrayOf(
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius
        )
    }

    private fun showLoadingDialog() {
        // Hiding first leaves loadingDialog null, so each call replaces any dialog on screen with
        // a fresh one that cannot be cancelled.
        hideLoadingDialog()
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext())
            loadingDialog?.setCancelable(false)
            loadingDialog?.show()
        }
    }

    private fun hideLoadingDialog() {
        // Clearing the field lets showLoadingDialog build a new dialog next time.
        loadingDialog?.also {
            it.dismiss()
            loadingDialog = null
        }
    }

    companion object {
        fun newInstance(
            shopGood: ShopGoodsBean?,
            showPreview: Boolean?,
            dialogSource: String?,
            isSameGender: Boolean?,
            purchaseSuccess: ((ShopGoodPurchaseDialog, ShopGoodsSku, ShopGoodsBean, String?, Boolean) -> Unit)?,
        ): ShopGoodPurchaseDialog {
            return ShopGoodPurchaseDialog().apply {
                // These keys must match the ones read in onViewReady, and null values are stored
                // as given.
                arguments = bundleOf(
                    "ARG_GOOD_DATA" to shopGood,
                    "ARG_SHOW_PREVIEW" to showPreview,
                    "ARG_DIALOG_SOURCE" to dialogSource,
                    "ARG_IS_SAME_GENDER" to isSameGender
                )
                // The listener is held only in a field and not in the arguments, so a dialog
                // rebuilt from its arguments has no listener.
                purchaseSuccessListener = purchaseSuccess
            }
        }
    }
}
