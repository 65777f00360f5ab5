/*
 * Shows what a lucky gift won. show() packs the result's gold, its optional times and its icon
 * into the fragment's arguments. onViewCreated reads them back to fill the icon, the gold line and
 * the times line. The OK button closes the dialog.
 */
package com.lorrenia.live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.live.R
import com.lorrenia.live.model.LuckyResultModel
import imageloader.ImageLoader

/** What a lucky gift won: the gift, the gold that came back and how many times its price. */
class LuckyResultDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_lucky_result, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is filled from the arguments, which survive the dialog being recreated. This
        // throws if the dialog was built without show() setting them.
        val args = requireArguments()
        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.lucky_result_icon), args.getString(KEY_ICON))
        view.findViewById<TextView>(R.id.lucky_result_gold).text =
            getString(R.string.lucky_result_gold, args.getInt(KEY_GOLD))
        val times = view.findViewById<TextView>(R.id.lucky_result_times)
        // The key exists only when prizeTimes was non-null. Testing for it keeps a missing
        // multiplier from showing as 0, which is what getLong returns for an absent key.
        if (args.containsKey(KEY_TIMES)) {
            times.text = getString(R.string.lucky_result_times, args.getLong(KEY_TIMES))
        } else {
            times.visibility = View.GONE
        }
        // Allowing state loss lets a tap that comes after the host saved its state close the
        // dialog without an exception.
        view.findViewById<View>(R.id.lucky_result_ok).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val KEY_GOLD = "prize_gold"
        private const val KEY_TIMES = "prize_times"
        private const val KEY_ICON = "gift_icon"

        fun show(fm: FragmentManager, result: LuckyResultModel) {
            val dialog = LuckyResultDialogFragment()
            dialog.arguments = Bundle().apply {
                putInt(KEY_GOLD, result.prizeGold)
                // A null prizeTimes leaves the key out, which hides the times line.
                result.prizeTimes?.let { putLong(KEY_TIMES, it) }
                putString(KEY_ICON, result.giftIcon)
            }
            // The tag is the class name, so the dialog can be found in the FragmentManager.
            dialog.show(fm, "LuckyResultDialogFragment")
        }
    }
}
