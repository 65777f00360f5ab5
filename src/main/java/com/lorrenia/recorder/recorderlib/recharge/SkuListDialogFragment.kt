/*
 * Shows a bottom-sheet purchase dialog that lists price options for an audio effect and a
 * template, lets the user pick one option for each, and sends the pair to the recharge call in
 * SkuListDFVM. The effect and template beans arrive as JSON strings in the fragment arguments and
 * are parsed lazily. Each one feeds bindPriceItem, which fills a LegoAdapter, marks one option
 * selected and refreshes the combined price label. Row clicks update both the view model's
 * selected id and the adapter's selection flags, so the confirm button and the total price read
 * the same choice. As a stack fragment, it writes its inputs and current selections into a bundle
 * in onRestoreStack and reapplies the saved selections in onStackReady.
 */
package com.lorrenia.recorder.recorderlib.recharge

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.recharge.component.SkuListItemComponent
import com.lorrenia.recorder.recorderlib.recharge.component.SkuListItemComponent.Model
import com.lorrenia.recorder.recorderlib.recharge.stack.AbsStackDf
import com.lorrenia.recorder.recorderlib.recharge.stack.StackBean
import com.lorrenia.recorder.recorderlib.ui.view.effect.RecordPreviewEffectComponent
import com.lorrenia.quasato.audio.PriceConfBean
import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.sendFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.SkuListDialogBinding
import databinding.TeamFightDetailFormatter
import dialogs.LoadingDialog
import dialogs.ThemedDialog
import richtext.ColoredText
import richtext.DrawableSpan
import richtext.RichSpan

class SkuListDialogFragment : AbsStackDf<SkuListDialogBinding>() {

    companion object {

        /**
         * Rebuilds the dialog from a StackBean by reusing its arguments bundle, which is expected
         * to carry the keys written by onRestoreStack.
         */
        fun create(stackBean: StackBean): SkuListDialogFragment {
            return SkuListDialogFragment().apply {
                arguments = stackBean.arguments
            }
        }

        /**
         * Returns null without showing anything when fm is null. A null effect or template is
         * serialized by Gson as the text "null", which parses back to null and hides that section.
         * A null or empty from is stored as an empty string, so analytics then omit the source
         * field.
         */
        fun show2(fm: FragmentManager?, effect: RecordPreviewEffectComponent.AudioEffect?, template: SMAudioTemplateBean?, isRunNext: Boolean, from: String?): SkuListDialogFragment? {
            if (fm == null) {
                return null
            }

            return SkuListDialogFragment().apply {
                this.arguments = bundleOf("effect" to Gsons.gson.toJson(effect),
                    "template" to Gsons.gson.toJson(template),
                    "is_run_next" to isRunNext,
                    "key_from" to if (from.isNullOrEmpty()) "" else from)
            }.also {
                it.showFragment(fm, "javaClass")
            }
        }
    }

    /**
     * Stack name returned by getStackName.
     */
    private val skuType = "sku"

    /**
     * Returned by isRetainOnDestroy.
     */
    private val stackable = true

    private val viewModel: SkuListDFVM by viewModels()

    /**
     * On each row click, the clicked sku id goes to the view model first; then updateSelectedSku
     * sets the flags in this same adapter and recomputes the total.
     */
    private val effectAdapter: LegoAdapter by lazy {
        LegoAdapter().apply {

            x(
                SkuListItemComponent { skuItem, _ ->
                    viewModel.selectEffectSku(skuItem.priceConfBean.skuId.toString())
                    updateSelectedSku(this, skuItem)
                }
            )
        }
    }

    private val templateAdapter: LegoAdapter by lazy {
        LegoAdapter().apply {
            x(
                SkuListItemComponent { skuItem, _ ->
                    viewModel.selectTemplateSku(skuItem.priceConfBean.skuId.toString())
                    updateSelectedSku(this, skuItem)
                }
            )
        }
    }

    /**
     * A missing argument or a JSON parse failure yields null, which skips the effect section, the
     * effect analytics fields and the effect part of the tip choice.
     */
    private val effectBean: RecordPreviewEffectComponent.AudioEffect? by lazy {
        arguments?.getString("effect")?.let {
            try {
                Gsons.gson.fromJson(it, RecordPreviewEffectComponent.AudioEffect::class.java)
            } catch (e: Throwable) {
                null
            }
        }
    }

    private val templateBean: SMAudioTemplateBean? by lazy {
        arguments?.getString("template")?.let {
            try {
                Gsons.gson.fromJson(it, SMAudioTemplateBean::class.java)
            } catch (e: Throwable) {
                null
            }
        }
    }

    /**
     * Returned to the parent fragment in the success result under sku_recharge_result_next_run.
     */
    private val runNext: Boolean by lazy { arguments?.getBoolean("is_run_next") ?: false }

    /**
     * Empty when absent, which tells buildAnalyticsParams to leave out the source field.
     */
    private val fromKey by lazy { arguments?.getString("key_from") ?: "" }

    /**
     * Holds the loader opened by showLoading; hideLoading dismisses it and clears the reference.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SkuListDialogBinding {
        return SkuListDialogBinding.inflate(inflater, container, false)
    }

    /**
     * Both sections are bound before the tip text is set. Each bindPriceItem call recomputes the
     * total, so the second call sees the selections in both adapters.
     */
    override fun onStackViewCreated(savedInstanceState: Bundle?) {
        super.onStackViewCreated(savedInstanceState)
        expandBottomSheet()
        bindEffectItem()
        bindTemplateItem()
        bindConfirmButton()
        bindCloseButton()
        updateConfirmText()
        // Popup-shown event, carrying the same source and pricing fields as the confirm events.
        AnalyticsTracker2.track(
            analytics = "sing_recordingfinishpage_chargepopup_show",
            builder = AnalyticsTracker2.EventBuilder()
                .putAll(buildAnalyticsParams()),
        )
    }

    override fun isRetainOnDestroy(): Boolean {
        return stackable
    }

    override fun getStackName(): String {
        return skuType
    }

    /**
     * Reapplies the selections saved by onRestoreStack; an empty string is passed when no
     * selection was saved.
     */
    override fun onStackReady() {
        super.onStackReady()
        viewModel.selectEffectSku(arguments?.getString("save_bundle_effect") ?: "")
        viewModel.selectTemplateSku(arguments?.getString("save_bundle_template") ?: "")
    }

    /**
     * Writes the same keys that the lazy readers and onStackReady read. A fragment built by create
     * from this bundle therefore gets back the same beans, selections, next-run flag and source.
     */
    override fun onRestoreStack(bundle: Bundle) {
        super.onRestoreStack(bundle)
        bundle.putString("effect", Gsons.gson.toJson(effectBean))
        bundle.putString("template", Gsons.gson.toJson(templateBean))
        bundle.putString("save_bundle_effect", viewModel.selectedEffectSku)
        bundle.putString("save_bundle_template", viewModel.selectedTemplateSku)
        bundle.putBoolean("is_run_next", runNext)
        bundle.putString("key_from", fromKey)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Tapping outside the sheet cancels the dialog.
        return ThemedDialog(requireContext(), com.lorrenia.recorder.recorderlib.R.style.SkuBottomSheetDialog).apply {
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideLoading()
    }

    override fun onStart() {
        super.onStart()
        makeBackgroundTransparent()
    }

    private fun bindEffectItem() {
        // Uses the remote cover URL only for non-local data with a non-empty URL; otherwise it
        // uses the bean's defaultCover.
        effectBean?.let { effectBean ->
            val cover: Any? = if (!effectBean.effectBean.isLocalData && !effectBean.effectBean.coverUrl.isNullOrEmpty()) {
                effectBean.effectBean.coverUrl.toString()
            } else {
                effectBean.effectBean.defaultCover
            }
            bindPriceItem(
                itemBinding = binding.effect,
                adapter = effectAdapter,
                title = ResourceUtils.getString(R.string.sku_effect_title),
                name = effectBean.effectBean.templateName ?: "",
                cover = cover,
                selectedSkuId = viewModel.selectedEffectSku,
                block = effectBean.proOnly,
                priceConf = effectBean.priceConfigs
            )
            // Syncs the view model with whichever row bindPriceItem marked selected. For example,
            // if the saved id is no longer in the list, that is the first row.
            viewModel.selectEffectSku(
                effectAdapter.data.filterIsInstance<Model>().firstOrNull { it.isSelected }?.priceConfBean?.skuId.toString()
            )
        }
    }

    private fun bindTemplateItem() {
        templateBean?.let { templateBean ->
            val cover: Any? = if (!templateBean.isLocalData && !templateBean.coverUrl.isNullOrEmpty()) {
                templateBean.coverUrl.toString()
            } else if (templateBean.templateId == 0L) {
                com.lorrenia.recorder.recorderlib.R.drawable.template_default_cover
            } else {
                R.drawable.cover_placeholder
            }

            bindPriceItem(
                itemBinding = binding.template,
                adapter = templateAdapter,
                title = ResourceUtils.getString(R.string.sku_template_title),
                name = templateBean.templateName ?: "",
                cover = cover,
                selectedSkuId = viewModel.selectedTemplateSku,
                block = templateBean.templateBlock,
                priceConf = templateBean.priceConf
            )
            viewModel.selectTemplateSku(
                templateAdapter.data.filterIsInstance<Model>().firstOrNull { it.isSelected }?.priceConfBean?.skuId.toString()
            )
        }
    }

    private fun bindCloseButton() {
        binding.close.setOnDebouncedClick {
            dismiss()
        }
    }

    private fun bindConfirmButton() {
        binding.confirm.setOnDebouncedClick {
            showLoading()
            // recharge takes two callbacks. The first receives a result, a code and a message, and
            // only code 0 counts as success. The second receives only a code and a message.
            viewModel.recharge(viewModel.selectedEffectSku, viewModel.selectedTemplateSku, { result, code, message ->
                hideLoading()
                when (code) {
                    0 -> {
                        trackPayResult("0")
                        ToastUtils.show(ResourceUtils.getString(R.string.sku_pay_success))
                        // With no parent fragment no result is sent, but the toast is still shown
                        // and the dialog still dismissed.
                        parentFragment?.sendFragmentResult(
                            key = "sku_recharge_result",
                            result = bundleOf(
                                "sku_recharge_result_code" to 0,
                                "sku_recharge_result_bean" to result,
                                "sku_recharge_result_next_run" to runNext
                            )
                        )
                    }
                    else -> handlePayError(code, message)
                }
                // Runs after every outcome of the first callback, including the error codes passed
                // to handlePayError. The second callback does not dismiss, so the dialog stays
                // open after it.
                dismiss()
            }, { code, message ->
                hideLoading()
                handlePayError(code, message)
            })
        }
    }

    /**
     * Codes 10006 and 20006 each record their own pay_result ("2" and "1"), call
     * setPopOnDestroy(false) and setSkipPop(true), open the recharge or exchange screen with the
     * message, and then dismiss. These calls come before dismiss so they are in place when the
     * dialog closes.
     */
    private fun handlePayError(code: Int, message: String?) {
        when (code) {
            10006 -> {
                trackPayResult("2")
                setPopOnDestroy(false)
                setSkipPop(true)
                showRechargeFragment(message ?: "")
                dismiss()
            }
            20006 -> {
                trackPayResult("1")
                setPopOnDestroy(false)
                setSkipPop(true)
                showExchangeFragment(message ?: "")
                dismiss()
            }
            else -> {
                // Any other code only shows the message, and the dialog stays as it is.
                ToastUtils.show(message.toString())
            }
        }
    }

    /**
     * Confirm-click event; pay_result is "0" on success, and "2" or "1" for the two hand-off error
     * codes.
     */
    private fun trackPayResult(pay_result: String) {
        AnalyticsTracker2.track(
            analytics = "sing_recordingfinishpage_chargepopupconfirm_click",
            builder = AnalyticsTracker2.EventBuilder()
                .put("pay_result", pay_result)
                .putAll(buildAnalyticsParams()),

        )
    }

    /**
     * Selects every row whose sku id equals the clicked one and clears all others. It then
     * refreshes the whole list and recomputes the total.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSelectedSku(adapter: LegoAdapter, skuItemModel: Model) {
        adapter.data.forEach { item ->
            (item as? Model)?.let {
                it.setSelected2(it.priceConfBean.skuId == skuItemModel.priceConfBean.skuId)
            }
        }
        adapter.notifyDataSetChanged()
        updateTotalPrice()
    }

    /**
     * Finds the Material bottom-sheet container, sets it to wrap its content and moves it to the
     * expanded state so the sheet opens fully. If the container is not found, nothing changes.
     */
    private fun expandBottomSheet() {
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val bottomSheetBehavior = (dialog as BottomSheetDialog).behavior
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Sums the prices of the selected option in each section, counting a section with no selection
     * as 0. Example: an effect at gold 30 and a template at gold 20 and silver 50 give a silver
     * icon with 50, two spaces, then a gold icon with 50. A currency with a total of 0 is left
     * out, so a free pair sets empty text.
     */
    private fun updateTotalPrice() {
        val effectSkuItem = (effectAdapter.data.firstOrNull { (it as Model).isSelected } as? Model)?.priceConfBean
        val templateSkuItem = (templateAdapter.data.firstOrNull { (it as Model).isSelected } as? Model)?.priceConfBean

        val goldPrice = (effectSkuItem?.goldPrice ?: 0) + (templateSkuItem?.goldPrice ?: 0)
        val silverPrice = (effectSkuItem?.silverPrice ?: 0) + (templateSkuItem?.silverPrice ?: 0)
        val richTexts = arrayListOf<RichSpan>()
        if (silverPrice > 0) {
            richTexts.add(DrawableSpan(requireContext(), com.lorrenia.quasato.shared.view.R.drawable.ic_coin_silver).apply {
                imgPaddingStart = 2.dpToPx()
                imgPaddingEnd = 2.dpToPx()
                imgWidthPx = 20.dpToPx()
                imgHeightPx = 20.dpToPx()
            })
            richTexts.add(ColoredText(silverPrice.toString()).apply {
                fontStyle = Typeface.DEFAULT_BOLD
                color = Color.parseColor("#32333B")
            })
            richTexts.add(ColoredText("  "))
        }
        if (goldPrice > 0) {
            richTexts.add(DrawableSpan(requireContext(), com.lorrenia.quasato.shared.view.R.drawable.ic_coin_gold).apply {
                imgPaddingStart = 2.dpToPx()
                imgPaddingEnd = 2.dpToPx()
                imgWidthPx = 20.dpToPx()
                imgHeightPx = 20.dpToPx()
            })
            richTexts.add(ColoredText(goldPrice.toString()).apply {
                fontStyle = Typeface.DEFAULT_BOLD
                color = Color.parseColor("#32333B")
            })
        }
        binding.totalPrice.setText(*richTexts.toTypedArray())
    }

    private fun updateConfirmText() {
        // Picks the combined tip only when both the template is blocked and the effect is
        // pro-only. The effect tip is the fallback, including when neither is locked.
        val textRes = if (templateBean?.templateBlock == true && effectBean?.proOnly == true) {
            R.string.sku_tip_effect_and_template
        } else if (templateBean?.templateBlock == true) {
            R.string.sku_tip_template
        } else {
            R.string.sku_tip_effect
        }
        binding.tips.text = ResourceUtils.getString(textRes)
    }

    /**
     * Shows the section only when priceConf is non-empty and block is true; otherwise the section
     * is hidden and the adapter is left untouched.
     */
    private fun bindPriceItem(
        itemBinding: TeamFightDetailFormatter,
        adapter: LegoAdapter,
        title: String,
        name: String,
        cover: Any?,
        selectedSkuId: String,
        block: Boolean,
        priceConf: List<PriceConfBean>?
    ) {
        val priceConfig = priceConf
        if (priceConfig?.isNotEmpty() == true && block) {
            itemBinding.root.isVisible = true
            itemBinding.title.text = title
            itemBinding.name.text = name
            itemBinding.skuList.adapter = adapter
            // Skips loading the cover when the view's context is no longer alive.
            itemBinding.cover.let { imageView ->
                if (imageView.context.isContextAlive()) Glide.with(imageView) else null
            }
                ?.asBitmap()
                ?.load(cover)
                ?.transform(l_2(), RoundedCorners(4.dpToPx()))
                ?.p0(R.drawable.cover_placeholder)
                ?.into(itemBinding.cover)
            // Builds fresh Model objects on every bind, all unselected, so any earlier flags are
            // discarded.
            val skuItems = priceConfig.map { Model(it, false) }
            var selectedPosition = -1
            if (selectedSkuId.isNotBlank()) {
                // stop at the first sku that matches the saved selection
                run loop@{
                    skuItems.forEachIndexed { index, skuItem ->
                        if (skuItem.priceConfBean.skuId == selectedSkuId) {
                            skuItem.setSelected2(true)
                            selectedPosition = index
                            return@loop
                        }
                    }
                }
                // The saved id is not among the options, so the first option is used instead.
                if (selectedPosition == -1) {
                    skuItems.first().setSelected2(true)
                    selectedPosition = 0
                }
            } else {
                // With no saved id the first option is selected and selectedPosition stays at -1,
                // so no scroll follows.
                skuItems.first().setSelected2(true)
            }
            adapter.q(skuItems)
            updateTotalPrice()
            // Scrolls only for an index above 0, since the first row is already in view. The post
            // defers the scroll until the list has been laid out.
            if (selectedPosition > 0) {
                itemBinding.skuList.post {
                    lifecycleScope.c {
                        itemBinding.skuList.smoothScrollToPosition(selectedPosition)
                    }
                }
            }
        } else {
            itemBinding.root.isVisible = false
        }
    }

    /**
     * Clears the background of the fragment view's parent so the dialog theme's background shows.
     * This runs on every onStart and does nothing without a dialog window.
     */
    private fun makeBackgroundTransparent() {
        val window = dialog?.window ?: return
        (view?.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
    }

    /**
     * The charge flags are 2 for the higher-tier price (coinPrice for the effect, goldPrice for
     * the template), 1 when only the other price is positive, and 0 when both are zero. For
     * example, a template with gold 0 and silver 50 gives 1.
     */
    private fun buildAnalyticsParams(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        if (fromKey.isNotEmpty()) {
            params["source"] = fromKey
        }
        effectBean?.let {
            params["effect_type"] = it.effectBean.effectType
            params["if_charge_effect"] = if (it.coinPrice > 0) 2 else if (it.diamondPrice > 0) 1 else 0
        }
        templateBean?.let {
            params["template_id"] = it.templateId
            params["if_charge_template"] = if (it.goldPrice > 0) 2 else if (it.silverPrice > 0) 1 else 0
        }
        return params
    }

    /**
     * The loader is built on the host activity rather than on this dialog.
     */
    private fun showLoading() {
        loadingDialog = LoadingDialog(requireActivity()).apply {
            show()
        }
    }

    /**
     * Does nothing beyond clearing the field when no loader is showing.
     */
    private fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

}
