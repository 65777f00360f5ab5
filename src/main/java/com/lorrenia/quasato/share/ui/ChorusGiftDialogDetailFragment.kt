/*
 * Shows a bottom sheet where the user picks how many gifts to send and how many users receive
 * them, using a ProInvitePrivilegeModel passed in the fragment arguments, then reports the choice
 * to a listener and closes. The gift and user TextViews hold the current values; refreshCounts
 * reads them back into giftNum and userNum and resets the plus and minus icons. Gifts stay between
 * 1 and maxGift, and users between 2 and maxUser. maxUser is recomputed from the gift count shown,
 * so changing gifts moves the user limit. Values change through the icon buttons or through
 * ChorusGiftDialogInputFragment, opened by tapping a number; the fragment should be built with
 * newInstance, since onViewCreated dismisses it when the model is missing.
 */
package com.lorrenia.quasato.share.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.showFragmentDialog as showFragment
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.share.bean.ProInvitePrivilegeModel
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.dialog.BaseBottomSheetDialogFragment
import databinding.ChorusGiftDialogDetailBinding
import systembar.setSystemBarStyle as setupStatusBar

class ChorusGiftDialogDetailFragment : BaseBottomSheetDialogFragment() {
    /**
     * Set in onCreateView; members that use it return early or dismiss when it is still null.
     */
    private var binding: ChorusGiftDialogDetailBinding? = null

    /**
     * Read lazily from the arguments on first access; null when newInstance was not used to supply
     * them.
     */
    private val model by lazy { arguments?.getParcelable<ProInvitePrivilegeModel>(KEY_DATA) }

    /**
     * Start values: 1 gift and 5 users when the model has no local choice.
     */
    private val initialGift by lazy { model?.localData?.chooseGift ?: 1 }
    private val initialUser by lazy { model?.localData?.chooseUser ?: 5 }

    /**
     * Copies of the shown numbers, written by refreshCounts and the icon handlers; the icon
     * handlers step from these instead of parsing the text.
     */
    private var giftNum = 0
    private var userNum = 0

    private val giftValue by lazy { model?.privilege?.giftValue ?: 0 }
    private val maxGift by lazy { model?.privilege?.count ?: 0 }
    /**
     * Derived on every read from the gift count shown, e.g. 2 gifts with giftValue 30 and
     * oneGiftValue 10 give (2 × 30) / 10 = 6 users; integer division truncates, and a price of 0
     * or a missing price divides by 3.
     */
    private val maxUser: Int
        get() {
            val binding = binding ?: return 0
            val currentGift = binding.tvGiftNum.text.toString().toIntOrNull() ?: 0
            val giftPrice = model?.privilege?.oneGiftValue ?: 3
            val divisor = if (giftPrice == 0) 3 else giftPrice
            val giftTotal = model?.privilege?.giftValue ?: 0
            return (currentGift * giftTotal) / divisor
        }

    private fun refreshCounts() {
        val binding = binding ?: return
        // Falls back to the start values when the text is not a number.
        val currentGift = binding.tvGiftNum.text.toString().toIntOrNull() ?: initialGift
        val currentUser = binding.tvUserNum.text.toString().toIntOrNull() ?: initialUser
        giftNum = currentGift
        userNum = currentUser
        // Add icons are disabled at the maximum, and subtract icons at 1 for gifts or 2 for users.
        updateIcon(binding.ivGiftAdd, currentGift, 1, maxGift, isSub = false)
        updateIcon(binding.ivGiftSub, currentGift, 1, maxGift, isSub = true)
        updateIcon(binding.ivUserSub, currentUser, 2, maxUser, isSub = true)
        updateIcon(binding.ivUserAdd, currentUser, 2, maxUser, isSub = false)
    }

    /**
     * Receives (giftValue × gift count, gift count, user count); e.g. giftValue 30 and 3 gifts
     * gives (90, 3, users).
     */
    private var onConfirmed: ((Triple<Int, Int, Int>) -> Unit)? = null

    fun setOnConfirmedListener(listener: ((Triple<Int, Int, Int>) -> Unit)?) {
        onConfirmed = listener
    }

    companion object {
        private const val KEY_DATA = "key_data"

        /**
         * Stores the given model under KEY_DATA, which the lazy model property reads back.
         */
        fun newInstance(recordId: ProInvitePrivilegeModel): ChorusGiftDialogDetailFragment {
            val fragment = ChorusGiftDialogDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_DATA, recordId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, so the dialog is built with the bottom sheet theme.
        setStyle(DialogFragment.STYLE_NORMAL, GeneralR.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            // Applies the imported system bar styling, with white as its colour, to the dialog
            // window.
            it.setupStatusBar(Color.WHITE, false, true, true)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ChorusGiftDialogDetailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        // Opens the sheet fully expanded, and dragging cannot hide it.
        dialog?.findViewById<View>(MaterialR.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // Configure the bottom sheet behaviour
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any missing prerequisite closes the dialog at once instead of showing an empty sheet.
        val binding = binding ?: let {
            dismissAllowingStateLoss()
            return
        }

        if (context == null) {
            dismissAllowingStateLoss()
            return
        }

        if (model == null) {
            dismissAllowingStateLoss()
            return
        }

        binding.tvTitle.text = model?.guide?.title
        binding.tvSubTitle.text = model?.guide?.subTitle
        binding.tvGiftNum.text = initialGift.toString()
        binding.tvUserNum.text = initialUser.toString()

        binding.tvSkuCount.text = run {
            // "month" and "year" pick their own formats; any other value, null included, uses the
            // week format, which is filled with countValue or 0.
            val monthString = when (model?.privilege?.skuValue) {
                "month" -> ResourceR.string.chorus_privilege_month_count
                "year" -> ResourceR.string.chorus_privilege_year_count
                else -> ResourceR.string.chorus_privilege_week_count
            }
            String.format(getString(monthString), model?.privilege?.countValue ?: 0)
        }

        // Highlights the first place where the gift value's digits occur in the formatted text.
        binding.tvGiftValue.text = colorize(
            String.format(getString(ResourceR.string.chorus_gift_value_format), model?.privilege?.giftValue ?: 0),
            (model?.privilege?.giftValue ?: 0).toString(),
            ResourceUtils.getColor(ResourceR.color.gift_value_highlight)
        )

        binding.tvCount.text = (model?.privilege?.count).toString()
        // Worked out once here from the start gift count set above; later gift changes do not
        // rewrite this tip in the code shown.
        binding.tvUserTip.text = String.format(getString(ResourceR.string.chorus_user_max_format), maxUser)

        // Must follow the text assignments above so giftNum, userNum and the icons match the shown
        // start values.
        refreshCounts()

        // Parses the text again when confirming; a non-numeric value counts as 0.
        binding.tvAdd.setOnDebouncedClick {
            onConfirmed?.invoke(
                Triple(
                    giftValue * (binding.tvGiftNum.text.toString().toIntOrNull() ?: 0),
                    binding.tvGiftNum.text.toString().toIntOrNull() ?: 0,
                    binding.tvUserNum.text.toString().toIntOrNull() ?: 0
                )
            )
            dismissAllowingStateLoss()
        }

        binding.tvGiftNum.setOnDebouncedClick {
            val current = binding.tvGiftNum.text.toString().toIntOrNull()
            // Opens the input dialog with the current count, or 1 if the text is not numeric,
            // capped at maxGift.
            ChorusGiftDialogInputFragment.newInstance(
                current ?: 1,
                maxGift,
                1,
                0,
            ).let {
                showFragment(it, childFragmentManager, ChorusGiftDialogInputFragment::class.java.simpleName)
                // The callback is set after showing and writes the new number into the text, then
                // refreshCounts syncs the state and icons.
                it.setOnNumberConfirmed { newNumber ->
                    binding.tvGiftNum.text = newNumber.toString()
                    refreshCounts()
                }
            }
        }

        binding.tvUserNum.setOnDebouncedClick {
            val current = binding.tvUserNum.text.toString().toIntOrNull()
            // maxUser is read at tap time, so the cap follows the gift count now shown.
            ChorusGiftDialogInputFragment.newInstance(
                current ?: 2,
                maxUser,
                2,
                1,
            ).let {
                showFragment(it, childFragmentManager, ChorusGiftDialogInputFragment::class.java.simpleName)
                it.setOnNumberConfirmed { newNumber ->
                    binding.tvUserNum.text = newNumber.toString()
                    refreshCounts()
                }
            }
        }

        binding.ivGiftAdd.setOnClickListener {
            val currentGift = giftNum
            // When maxGift is 0, as with a missing model count, every tap only shows the toast.
            if (currentGift >= maxGift) {
                ToastUtils.show(getString(ResourceR.string.chorus_gift_max_reached))
            } else {
                giftNum = currentGift + 1
                binding.tvGiftNum.text = giftNum.toString()
                refreshCounts()
            }
        }

        binding.ivGiftSub.setOnClickListener {
            val currentGift = giftNum
            if (currentGift <= 1) {
                ToastUtils.show(getString(ResourceR.string.chorus_gift_min_reached))
            } else {
                giftNum = currentGift - 1
                binding.tvGiftNum.text = giftNum.toString()
                refreshCounts()
            }
        }

        binding.ivUserAdd.setOnClickListener {
            val currentUserCount = userNum
            // maxUser is recomputed on each tap from the current gift text.
            if (currentUserCount >= maxUser) {
                ToastUtils.show(getString(ResourceR.string.chorus_user_max_reached))
            } else {
                userNum = currentUserCount + 1
                binding.tvUserNum.text = userNum.toString()
                refreshCounts()
            }
        }

        binding.ivUserSub.setOnClickListener {
            val currentUserCount = userNum
            // Two users is the lower bound, matching the min used for the subtract icon.
            if (currentUserCount <= 2) {
                ToastUtils.show(getString(ResourceR.string.chorus_user_min_reached))
            } else {
                userNum = currentUserCount - 1
                binding.tvUserNum.text = userNum.toString()
                refreshCounts()
            }
        }
    }

    /**
     * Colours only the first match of target; when target is absent, the text is returned without
     * a span.
     */
    private fun colorize(
        text: String,
        target: String,
        @ColorInt color: Int
    ): SpannableString {
        val spannableString = SpannableString(text)
        val index = text.indexOf(target)
        if (index != -1) {
            spannableString.setSpan(
                ForegroundColorSpan(color),
                index,
                index + target.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Subtract icons compare against the minimum and add icons against the maximum; reaching the
     * bound disables the icon, e.g. 1 gift with a minimum of 1 disables subtract.
     */
    private fun updateIcon(
        view: ImageView,
        currentNum: Int,
        minNum: Int,
        maxNum: Int,
        isSub: Boolean
    ) {
        if (isSub) {
            if (currentNum <= minNum) {
                view.setImageResource(ShareR.drawable.ic_chorus_gift_sub_disabled)
            } else {
                view.setImageResource(ShareR.drawable.ic_chorus_gift_sub)
            }
        } else {
            if (currentNum >= maxNum) {
                view.setImageResource(ShareR.drawable.ic_chorus_gift_add_disabled)
            } else {
                view.setImageResource(ShareR.drawable.ic_chorus_gift_add)
            }
        }
    }
}
