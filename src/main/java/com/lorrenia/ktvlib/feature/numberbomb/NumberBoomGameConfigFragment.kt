/*
 * Config page for a number-bomb game: the seat-only switch, the agree mode with its gift, and the
 * failure penalty text. Switch taps, the eligibility dialog, the penalty input dialog and gift
 * selection from the bus all end in viewModel.updateConfig. The screen is written only in
 * bindNotify, from the bean passed to onNotify or already held when onDataRefresh runs. A tap
 * therefore never changes the views directly; they change when a notify arrives.
 */
package com.lorrenia.ktvlib.feature.numberbomb

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import bus.EventBus
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.numberbomb.dialog.NumberBombEligibilityDialogFragment
import com.lorrenia.ktvlib.feature.numberbomb.dialog.NumberBombInputDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.online.proto.ConfAgreeGift
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean
import com.lorrenia.quasato.shared.resource.R.string
import databinding.NumberBoomConfigBinding
import gift.GiftSelectEvent
import image.loadImage
import listener.CommentListener
import router.DeepLinkRouter

class NumberBoomGameConfigFragment : NumberBoomGameBaseFragment() {

    /**
     * Set in onCreateView. setupViews and bindNotify return early while it is null.
     */
    private var binding: NumberBoomConfigBinding? = null

    override val layoutId: Int
        get() = R.layout.number_boom_config

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return NumberBoomConfigBinding.inflate(inflater, container, false).also { _view ->
            binding = _view
        }.root
    }

    override fun onDataRefresh() {
        super.onDataRefresh()
        // Draws the value notifyData already holds; with no value yet, the page waits for
        // onNotify.
        viewModel.notifyData().value?.also { bean ->
            bindNotify(bean)
        }
    }

    override fun subscribeEvents() {
        super.subscribeEvents()
        // Runs after super, so gift selections are handled in addition to the base NumberBombEvent
        // subscription.
        addDisposable(
            EventBus.getDefault().toObservable(GiftSelectEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event ->
                    onGiftSelected(event)
                }
        )
    }

    override fun setupViews() {
        super.setupViews()
        val _binding = binding ?: return
        _binding.onlySeatSwitch.setOnClickListener { v ->
            toggleOnlySeat(_binding, v)
        }
        _binding.giftPickBtn.setOnClickListener { v ->
            openGiftPage(v)
        }
        _binding.agreeModeLay.setOnClickListener { v ->
            showEligibilityDialog(v)
        }
        _binding.failurePenaltyTv.setOnClickListener { v ->
            showInputDialog(v)
        }
    }

    override fun onNotify(bean: NumberBombNotifyBean?) {
        bean ?: return
        bindNotify(bean)
    }

    private fun toggleOnlySeat(_binding: NumberBoomConfigBinding, v: View) {
        // While the room config is locked, a toast is shown and nothing is sent.
        if (roomManager().isConfigLocked()) {
            ToastUtils.show(string.number_bomb_config_locked)
            return
        }
        // Sends the inverse of what the switch shows. The switch's selected state is not changed
        // here; bindNotify updates it from a later notify.
        val isSelected = _binding.onlySeatSwitch.isSelected
        viewModel.updateConfig(!isSelected)
    }

    private fun openGiftPage(v: View) {
        // A missing room extra, missing number-bomb info or an empty page URL makes the tap do
        // nothing.
        val h5GiftPickPage =
            roomManager().roomExtra()?.numberBombInfo?.h5GiftPickPage?.takeIf { it.isNotEmpty() } ?: return
        DeepLinkRouter.open(
            context,
            UrlParamUtils.appendParam(h5GiftPickPage, "fromSource", "JoinNumberBomb")
        )
    }

    private fun showEligibilityDialog(v: View) {
        // The chosen mode comes back through setOnSelected and is routed by onEligibilityResult.
        NumberBombEligibilityDialogFragment.show(childFragmentManager, roomId)
            .setOnSelected { agreeMode ->
                onEligibilityResult(agreeMode)
            }
    }

    private fun onEligibilityResult(agreeMode: Int) {
        when (agreeMode) {
            // agree mode 3 goes with a gift, preset to the room's default one
            3 -> {
                // If the room has no default gift, agreeGift is null and is passed to updateConfig
                // as null.
                val agreeGift =
                    roomManager().roomExtra()?.numberBombInfo?.defaultGift?.toConfAgreeGift()
                viewModel.updateConfig(
                    agreeMode = agreeMode,
                    agreeGift = agreeGift
                )
            }
            else -> {
                // Other modes send only the mode, so agreeGift is left to updateConfig's default.
                viewModel.updateConfig(
                    agreeMode = agreeMode
                )
            }
        }
    }

    private fun showInputDialog(v: View) {
        // The dialog opens prefilled with the current penalty comment.
        NumberBombInputDialogFragment
            .newInstance(viewModel.penaltyComment())
            .also { f ->
                f.setCallback(object : CommentListener {
                    override fun onCommentChanged(comment: String) {
                        // Text equal to the current comment is not sent, so returning unchanged
                        // text issues no update.
                        if (viewModel.penaltyComment() == comment) return
                        viewModel.updateConfig(comment = comment)
                    }
                })
                f.safeShow(childFragmentManager, "NumberBombInputDialogFragment")
            }
    }

    @SuppressLint("SetTextI18n")
    private fun bindNotify(bean: NumberBombNotifyBean) {
        val _binding = binding ?: return
        // A null configOnlySeat shows as not selected.
        _binding.onlySeatSwitch.isSelected = bean.configOnlySeat == true

        // The gift views appear only in mode 3, the same mode that onEligibilityResult and
        // sendGift attach a gift to.
        _binding.groupGift.isVisible = bean.agreeMode == 3
        // The mode label and the penalty text are read from the view model, not from bean.
        _binding.agreeModeTv.text = viewModel.agreeModeText()

        val comment: CharSequence? = viewModel.penaltyComment()
        _binding.failurePenaltyTv.text =
            if (comment.isNullOrEmpty()) ResourceUtils.getString(string.number_bomb_penalty_default) else comment
        // Uses 4dp while the gift group is visible and 10dp otherwise, so it must run after
        // groupGift's visibility is set.
        _binding.failurePenaltyLay.setTopMarginPx(if (_binding.groupGift.isVisible) 4.dpToPx() else 10.dpToPx())

        if (_binding.groupGift.isVisible) {
            // In mode 3 with no agreeGift, the gift views keep whatever they last showed.
            bean.agreeGift?.also { _gift ->
                _binding.giftIcon.let { iv ->
                    iv.loadImage(_gift.giftIcon)
                }
                _binding.giftNameTv.text = _gift.giftName
                _binding.giftPriceTv.text = "${_gift.giftGold} "
            }
        }
    }

    private fun sendGift(giftId: Int, giftIcon: String, giftName: String, giftPrice: Int) {
        // Always sends mode 3 with the gift, so picking a gift also switches the agree mode.
        viewModel.updateConfig(
            agreeMode = 3, agreeGift = ConfAgreeGift.newBuilder()
                .setGiftId(giftId)
                .setGiftIcon(giftIcon)
                .setGiftName(giftName)
                .setGiftGold(giftPrice)
                .build()
        )
    }

    private fun onGiftSelected(event: GiftSelectEvent) {
        sendGift(event.giftId, event.giftIcon, event.giftName, event.giftPrice)
    }
}
