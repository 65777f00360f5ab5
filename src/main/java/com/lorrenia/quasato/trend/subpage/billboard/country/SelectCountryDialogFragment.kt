/*
 * Bottom sheet that lists countries with a letter side bar and hands the chosen country back to
 * its caller through sendResult. onViewCreated ties the LetterSideBar to a floating letter hint, a
 * short vibration on each letter change, and a jump of the list to that letter's position. Picking
 * a supported country sends its code and name under the select_country_dialog result key and
 * closes the sheet; an unsupported code only shows a toast. The adapter and vibrator are created
 * lazily from the fragment's context, so both are null if it has none.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.sendResult
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.starmakerapp.R

class SelectCountryDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager) {
            SelectCountryDialogFragment().showDialogFragment(fragmentManager, TAG)
        }

        private const val TAG = "SelectCountryDialogFragment"

        private fun onCloseClicked(fragment: SelectCountryDialogFragment, view: View) {
            fragment.dismissAllowingStateLoss()
        }

        /**
         * Returns null when the fragment has no context, which leaves the list without an adapter
         * and turns every adapter call below into a no-op.
         */
        private fun createCountryAdapter(fragment: SelectCountryDialogFragment): CountryAdapter? {
            return fragment.context?.let {
                CountryAdapter(it, "select_country_dialog")
            }
        }

        private fun createVibrator(fragment: SelectCountryDialogFragment): Vibrator? {
            return (fragment.context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_country, container, false)
    }

    private val imgClose: ImageView by bindView(R.id.img_close)
    private val tvLetter: TextView by bindView(R.id.tv_letter)
    private val countryList: RecyclerView by bindView(R.id.countryList)
    private val letterView: LetterSideBar by bindView(R.id.letterView)

    private val countryAdapter: CountryAdapter? by lazy { createCountryAdapter(this) }
    private val vibrator: Vibrator? by lazy { createVibrator(this) }

    /**
     * The last letter that triggered a vibration, so moving within one letter's slot vibrates
     * once.
     */
    private var selectedLetter = ""
    /**
     * Fixed figures for placing the hint: halfItemHeight is 44 and totalHeight is (88 + 44) × 2 =
     * 264.
     */
    private var itemHeight = 88
    private var halfItemHeight = itemHeight / 2
    private var totalHeight = (itemHeight + halfItemHeight) * 2

    override fun onStart() {
        super.onStart()
        // Peek height is set to 70% of the screen width, so a screen 1080 wide first opens the
        // sheet 756 tall; the sheet's own background is made transparent.
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.also { sheet ->
            BottomSheetBehavior.from(sheet).setPeekHeight((ScreenUtils.getScreenWidth() * 0.7).toInt())
            sheet.setBackgroundColorRes(android.R.color.transparent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imgClose.setOnClickListener { onCloseClicked(this, it) }
        countryList.layoutManager = LinearLayoutManager(context)
        countryList.adapter = countryAdapter
        letterView.setOnTouchLetterListener(object : LetterSideBar.OnTouchLetterListener {
            override fun onTouchLetter(letter: String, isTouch: Boolean, pointY: Int) {
                if (isTouch) {
                    // An index of -1, which is also the fallback when the adapter is null, skips
                    // the scroll further down.
                    val index = countryAdapter?.positionOf(letter) ?: -1
                    // An empty letter leaves the hint unchanged but still reaches the scroll step.
                    if (TextUtils.isEmpty(letter).not()) {
                        // The hint sits its own height above the finger, or 264 above it before it
                        // has been laid out, and never goes above -220. pointY 100 with an
                        // unmeasured hint gives -164, while pointY 30 gives -234 and is clamped to
                        // -220.
                        val totalHeight = totalHeight
                        // keep the letter hint from moving above the sheet's visible area
                        (pointY.toFloat() - (if (tvLetter.height > 0) tvLetter.height else totalHeight))
                            .takeIf { it > -(totalHeight - halfItemHeight) }
                            ?.let {
                                tvLetter.translationY = it
                            } ?: run {
                            tvLetter.translationY = -(totalHeight - halfItemHeight).toFloat()
                        }
                        tvLetter.text = letter
                        tvLetter.visibility = View.VISIBLE
                        if (selectedLetter != letter) {
                            selectedLetter = letter
                            // Vibration lasts 50 ms and uses VibrationEffect on API 26 and up and
                            // the older duration call below that; devices without a vibrator skip
                            // it.
                            vibrator?.takeIf { it.hasVibrator() }
                                ?.also {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        it.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                                    } else {
                                        it.vibrate(50)
                                    }
                                }
                        }
                    }
                    // scrollToPositionWithOffset with offset 0 puts the letter's row at the top of
                    // the list.
                    if (index != -1) {
                        (countryList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
                    }
                } else {
                    // A release or a touch outside the bar hides the hint.
                    tvLetter.visibility = View.GONE
                }
            }
        })
        countryAdapter?.setListener(object : CountryAdapter.ItemClickListener {
            override fun onItemSelected(item: AreaItem?) {
                item?.let {
                    // A null code ends the handler; an empty code falls through and does nothing,
                    // leaving the sheet open.
                    it.countryCode ?: return
                    if (!TextUtils.isEmpty(it.countryCode)) {
                        // An unsupported code shows a toast and keeps the sheet open.
                        if (BillboardCountryHelper.isUnsupported(it.countryCode)) {
                            ToastUtils.showToast(com.lorrenia.quasato.shared.resource.R.string.unspot_country)
                            return
                        }
                        val bundle = Bundle().apply {
                            putString("select_country_dialog_country_code", item.countryCode)
                            putString("select_country_dialog_country_name", item.countryName)
                        }
                        // The result carries the code and name under fixed bundle keys;
                        // dismissAllowingStateLoss lets the sheet close even after state has been
                        // saved.
                        sendResult("select_country_dialog_on_select_country", bundle)
                        dismissAllowingStateLoss()
                    }
                }
            }

            // Name and area code picks are ignored in this sheet.
            override fun onNameCodeSelected(countryName: String?, areaCode: String?) {}
        })
    }
}
